/*
 * Attaches a ComplainFaceAc activity to the views of its layout and detaches them again. The
 * constructor looks up each id under a root view, casts it and stores it straight into the
 * activity's fields. For eight ids it also installs a click listener that calls the matching
 * method on the activity. Those eight views are also kept in fields of this binding, so unbind can
 * remove their listeners after it has nulled the activity's fields. unbind may run only once per
 * binding, and a second call throws.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.MyGridView;

public class ComplainFaceAc_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ComplainFaceAc target;

  /**
   * Each clickable view is held here as well as in an activity field (except tv_send, which has
   * none), because unbind must still reach the view to clear its listener.
   */
  private View viewEdModelStatusChanged;
  private View viewEdProcessEptParamChanged;
  private View viewEdMaterialLotChanged;
  private View viewTvComplainSignForBill;
  private View viewTvBack;
  private View viewTvChange;
  private View viewTvSave;
  private View viewTvSend;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the first required lookup fails.
   */
  public ComplainFaceAc_ViewBinding(ComplainFaceAc target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and assign as they go. If an id is missing or its view has the wrong
   * type, ButterKnife throws, the fields assigned before that point stay set and the later ones
   * stay unset.
   */
  public ComplainFaceAc_ViewBinding(final ComplainFaceAc target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted text
    // names the field in the exception message when either step fails.
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.gv_cailiao = Utils.findRequiredViewAsType(source, R.id.gv_cailiao, "field 'gv_cailiao'", MyGridView.class);
    target.gv_same_mother = Utils.findRequiredViewAsType(source, R.id.gv_same_mother, "field 'gv_same_mother'", MyGridView.class);
    target.gv_goods_one = Utils.findRequiredViewAsType(source, R.id.gv_goods_one, "field 'gv_goods_one'", MyGridView.class);
    target.lv_goods_one = Utils.findRequiredViewAsType(source, R.id.lv_goods_one, "field 'lv_goods_one'", HuyListView.class);
    target.gv_goods_two = Utils.findRequiredViewAsType(source, R.id.gv_goods_two, "field 'gv_goods_two'", MyGridView.class);
    target.lv_goods_two = Utils.findRequiredViewAsType(source, R.id.lv_goods_two, "field 'lv_goods_two'", HuyListView.class);
    target.lv_performance_one = Utils.findRequiredViewAsType(source, R.id.lv_performance_one, "field 'lv_performance_one'", HuyListView.class);
    target.lv_performance_two = Utils.findRequiredViewAsType(source, R.id.lv_performance_two, "field 'lv_performance_two'", HuyListView.class);
    target.lv_performance_info_one = Utils.findRequiredViewAsType(source, R.id.lv_performance_info_one, "field 'lv_performance_info_one'", HuyListView.class);
    target.lv_performance_info_two = Utils.findRequiredViewAsType(source, R.id.lv_performance_info_two, "field 'lv_performance_info_two'", HuyListView.class);
    target.ed_title = Utils.findRequiredViewAsType(source, R.id.ed_title, "field 'ed_title'", EditText.class);
    target.ed_user_message = Utils.findRequiredViewAsType(source, R.id.ed_user_message, "field 'ed_user_message'", EditText.class);
    target.ed_input_other_message = Utils.findRequiredViewAsType(source, R.id.ed_input_other_message, "field 'ed_input_other_message'", EditText.class);
    target.tv_defect_name = Utils.findRequiredViewAsType(source, R.id.tv_defect_name, "field 'tv_defect_name'", TextView.class);
    target.lv_image = Utils.findRequiredViewAsType(source, R.id.lv_image, "field 'lv_image'", HuyListView.class);
    target.tv_shape = Utils.findRequiredViewAsType(source, R.id.tv_shape, "field 'tv_shape'", TextView.class);
    target.iv_shape = Utils.findRequiredViewAsType(source, R.id.iv_shape, "field 'iv_shape'", ImageView.class);
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.tv_three = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tv_three'", TextView.class);
    target.ed_one = Utils.findRequiredViewAsType(source, R.id.ed_one, "field 'ed_one'", TextView.class);
    target.ed_two = Utils.findRequiredViewAsType(source, R.id.ed_two, "field 'ed_two'", TextView.class);
    target.ed_three = Utils.findRequiredViewAsType(source, R.id.ed_three, "field 'ed_three'", TextView.class);
    target.gv_input = Utils.findRequiredViewAsType(source, R.id.gv_input, "field 'gv_input'", MyGridView.class);
    target.iv_image_ = Utils.findRequiredViewAsType(source, R.id.iv_image_, "field 'iv_image_'", ImageView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.ed_change_complain = Utils.findRequiredViewAsType(source, R.id.ed_change_complain, "field 'ed_change_complain'", EditText.class);
    target.ed_same_mother = Utils.findRequiredViewAsType(source, R.id.ed_same_mother, "field 'ed_same_mother'", EditText.class);
    target.ed_order_info_change = Utils.findRequiredViewAsType(source, R.id.ed_order_info_change, "field 'ed_order_info_change'", EditText.class);
    target.ll_performance = Utils.findRequiredViewAsType(source, R.id.ll_performance, "field 'll_performance'", LinearLayout.class);
    target.tv_title_six = Utils.findRequiredViewAsType(source, R.id.tv_title_six, "field 'tv_title_six'", TextView.class);
    target.tv_title_seven = Utils.findRequiredViewAsType(source, R.id.tv_title_seven, "field 'tv_title_seven'", TextView.class);
    // For views that are both a field and a click source, the view is found once as a plain View,
    // then cast for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.ed_modelStatusChanged, "field 'ed_modelStatusChanged' and method 'ed_modelStatusChanged'");
    target.ed_modelStatusChanged = Utils.castView(view, R.id.ed_modelStatusChanged, "field 'ed_modelStatusChanged'", EditText.class);
    viewEdModelStatusChanged = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind clears the listener. DebouncingOnClickListener drops clicks from any such listener
    // until a runnable posted by the first click has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ed_modelStatusChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_processEptParamChanged, "field 'ed_processEptParamChanged' and method 'ed_processEptParamChanged'");
    target.ed_processEptParamChanged = Utils.castView(view, R.id.ed_processEptParamChanged, "field 'ed_processEptParamChanged'", EditText.class);
    viewEdProcessEptParamChanged = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ed_processEptParamChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_materialLotChanged, "field 'ed_materialLotChanged' and method 'ed_materialLotChanged'");
    target.ed_materialLotChanged = Utils.castView(view, R.id.ed_materialLotChanged, "field 'ed_materialLotChanged'", EditText.class);
    viewEdMaterialLotChanged = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ed_materialLotChanged(p0);
      }
    });
    // Back to plain field lookups with no click handler attached.
    target.ed_usedInfoRemarks = Utils.findRequiredViewAsType(source, R.id.ed_usedInfoRemarks, "field 'ed_usedInfoRemarks'", EditText.class);
    target.ed_other_input = Utils.findRequiredViewAsType(source, R.id.ed_other_input, "field 'ed_other_input'", EditText.class);
    target.ll_ed_componentRemarks = Utils.findRequiredViewAsType(source, R.id.ll_ed_componentRemarks, "field 'll_ed_componentRemarks'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // The click handler here is the activity's Sign method, whose name differs from the field's.
    view = Utils.findRequiredView(source, R.id.tv_complain_sign_for_bill, "field 'tv_complain_sign_for_bill' and method 'Sign'");
    target.tv_complain_sign_for_bill = Utils.castView(view, R.id.tv_complain_sign_for_bill, "field 'tv_complain_sign_for_bill'", TextView.class);
    viewTvComplainSignForBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Sign(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    // tv_change and tv_save each call an activity method with the same name as the field.
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tv_change' and method 'tv_change'");
    target.tv_change = Utils.castView(view, R.id.tv_change, "field 'tv_change'", TextView.class);
    viewTvChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_change(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'tv_save'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_save(p0);
      }
    });
    // tv_send has no field on the activity and only its click handler is bound, so this binding
    // holds the only reference kept for it.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'tv_send'");
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_send(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplainFaceAc target = this.target;
    // A second call finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields sees null, and the activity no longer
    // holds the views.
    target.rl_main = null;
    target.gv_cailiao = null;
    target.gv_same_mother = null;
    target.gv_goods_one = null;
    target.lv_goods_one = null;
    target.gv_goods_two = null;
    target.lv_goods_two = null;
    target.lv_performance_one = null;
    target.lv_performance_two = null;
    target.lv_performance_info_one = null;
    target.lv_performance_info_two = null;
    target.ed_title = null;
    target.ed_user_message = null;
    target.ed_input_other_message = null;
    target.tv_defect_name = null;
    target.lv_image = null;
    target.tv_shape = null;
    target.iv_shape = null;
    target.tv_one = null;
    target.tv_two = null;
    target.tv_three = null;
    target.ed_one = null;
    target.ed_two = null;
    target.ed_three = null;
    target.gv_input = null;
    target.iv_image_ = null;
    target.iv_image = null;
    target.ed_change_complain = null;
    target.ed_same_mother = null;
    target.ed_order_info_change = null;
    target.ll_performance = null;
    target.tv_title_six = null;
    target.tv_title_seven = null;
    target.ed_modelStatusChanged = null;
    target.ed_processEptParamChanged = null;
    target.ed_materialLotChanged = null;
    target.ed_usedInfoRemarks = null;
    target.ed_other_input = null;
    target.ll_ed_componentRemarks = null;
    target.ll_bottom = null;
    target.tv_complain_sign_for_bill = null;
    target.tv_back = null;
    target.tv_change = null;
    target.tv_save = null;

    // Setting each listener to null breaks the chain from view to listener to activity, and then
    // the stored view reference is dropped too.
    viewEdModelStatusChanged.setOnClickListener(null);
    viewEdModelStatusChanged = null;
    viewEdProcessEptParamChanged.setOnClickListener(null);
    viewEdProcessEptParamChanged = null;
    viewEdMaterialLotChanged.setOnClickListener(null);
    viewEdMaterialLotChanged = null;
    viewTvComplainSignForBill.setOnClickListener(null);
    viewTvComplainSignForBill = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    // viewTvSend is cleared like the others even though no activity field was ever set for it.
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
  }
}
