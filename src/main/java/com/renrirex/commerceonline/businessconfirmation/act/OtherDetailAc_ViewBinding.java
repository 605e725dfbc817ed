/*
 * Connects an OtherDetailAc screen to its layout by looking up each required view by resource id,
 * storing it in the activity's fields, and attaching click listeners that forward to the
 * activity's handler methods. All lookups and listener setup happen once, in the constructor. The
 * binding then keeps the target and the seven clickable views until unbind. unbind clears every
 * field and listener it set, and may be called only once per binding.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class OtherDetailAc_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null from construction until unbind, and unbind checks it
   * to refuse a second call.
   */
  private OtherDetailAc target;

  /**
   * This field and the six below hold the views that got click listeners, so unbind can detach the
   * listeners later. They are filled in a different order than declared: ll_area_company,
   * tv_commit, tv_go_image, rl_message, tv_send, ll_lead, then ll_record.
   */
  private View view2131297555;

  private View view2131298831;

  private View view2131298376;

  private View view2131299093;

  private View view2131298918;

  private View view2131297657;

  private View view2131297694;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs, or the required lookups find nothing.
   */
  public OtherDetailAc_ViewBinding(OtherDetailAc target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Source may be any view whose subtree holds every id below. Each required lookup throws
   * IllegalStateException if an id is missing, so one absent view fails the whole binding.
   */
  public OtherDetailAc_ViewBinding(final OtherDetailAc target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the error message when the view is missing or has the
    // wrong type.
    target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", HuyListView.class);
    target.rl_discuss_complementary = Utils.findRequiredViewAsType(source, R.id.rl_discuss_complementary, "field 'rl_discuss_complementary'", RelativeLayout.class);
    target.lv_discuss_complementary = Utils.findRequiredViewAsType(source, R.id.lv_discuss_complementary, "field 'lv_discuss_complementary'", HuyListView.class);
    target.tv_dissentAbstract = Utils.findRequiredViewAsType(source, R.id.tv_dissentAbstract, "field 'tv_dissentAbstract'", TextView.class);
    target.lv_content_message = Utils.findRequiredViewAsType(source, R.id.lv_content_message, "field 'lv_content_message'", HuyListView.class);
    target.tv_message_arrow = Utils.findRequiredViewAsType(source, R.id.tv_message_arrow, "field 'tv_message_arrow'", TextView.class);
    target.ll_note_message = Utils.findRequiredViewAsType(source, R.id.ll_note_message, "field 'll_note_message'", LinearLayout.class);
    // This view serves both a field and the company handler, so it is found once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.ll_area_company, "field 'll_area_company' and method 'company'");
    target.ll_area_company = Utils.castView(view, R.id.ll_area_company, "field 'll_area_company'", LinearLayout.class);
    // Kept only so unbind can remove the listener set just below.
    view2131297555 = view;
    // The debouncing base class filters rapid repeated clicks before doClick runs, then passes the
    // clicked view on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The final target parameter is captured here, so the listener keeps the activity
        // reachable until unbind removes it.
        target.company(p0);
      }
    });
    target.tv_area_company = Utils.findRequiredViewAsType(source, R.id.tv_area_company, "field 'tv_area_company'", TextView.class);
    target.ll_sentence = Utils.findRequiredViewAsType(source, R.id.ll_sentence, "field 'll_sentence'", LinearLayout.class);
    target.ed_commit_info = Utils.findRequiredViewAsType(source, R.id.ed_commit_info, "field 'ed_commit_info'", EditText.class);
    // Like ll_area_company, tv_commit is both a field and the trigger for commitDetail.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tv_commit' and method 'commitDetail'");
    target.tv_commit = Utils.castView(view, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    view2131298831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitDetail(p0);
      }
    });
    target.ll_chat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'll_chat'", LinearLayout.class);
    target.ed_push_message = Utils.findRequiredViewAsType(source, R.id.ed_push_message, "field 'ed_push_message'", EditText.class);
    target.rg_check = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'rg_check'", RadioGroup.class);
    target.rb_back = Utils.findRequiredViewAsType(source, R.id.rb_back, "field 'rb_back'", RadioButton.class);
    target.rb_normal = Utils.findRequiredViewAsType(source, R.id.rb_normal, "field 'rb_normal'", RadioButton.class);
    target.rb_fast = Utils.findRequiredViewAsType(source, R.id.rb_fast, "field 'rb_fast'", RadioButton.class);
    target.rl_record = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rl_record'", RelativeLayout.class);
    target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
    target.tv_area_company_person_department = Utils.findRequiredViewAsType(source, R.id.tv_area_company_person_department, "field 'tv_area_company_person_department'", TextView.class);
    target.tv_area_company_person = Utils.findRequiredViewAsType(source, R.id.tv_area_company_person, "field 'tv_area_company_person'", TextView.class);
    target.ll_show_ = Utils.findRequiredViewAsType(source, R.id.ll_show_, "field 'll_show_'", LinearLayout.class);
    target.tv_line_lead = Utils.findRequiredViewAsType(source, R.id.tv_line_lead, "field 'tv_line_lead'", TextView.class);
    target.rl_lead = Utils.findRequiredViewAsType(source, R.id.rl_lead, "field 'rl_lead'", RelativeLayout.class);
    target.tv_lead = Utils.findRequiredViewAsType(source, R.id.tv_lead, "field 'tv_lead'", TextView.class);
    // This view is bound only to goImage and has no activity field, so this reference is the only
    // handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.tv_go_image, "method 'goImage'");
    view2131298918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goImage(p0);
      }
    });
    // rl_message has no field either; it is reached only through its click handler.
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'showMessage'");
    view2131298376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMessage(p0);
      }
    });
    // tv_send forwards clicks to sendMessage and is otherwise unreferenced.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendMessage'");
    view2131299093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage(p0);
      }
    });
    // ll_lead feeds the lead handler; the lead text views above are separate fields.
    view = Utils.findRequiredView(source, R.id.ll_lead, "method 'lead'");
    view2131297657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lead(p0);
      }
    });
    // ll_record is the last listener set. Its view is distinct from the rl_record and tv_record
    // fields.
    view = Utils.findRequiredView(source, R.id.ll_record, "method 'record'");
    view2131297694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local first so the instance field can be cleared before the activity's fields
    // are touched.
    OtherDetailAc target = this.target;
    // A second call lands here because the field below was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to its views, so they do not outlive
    // the layout.
    target.lv_content = null;
    target.rl_discuss_complementary = null;
    target.lv_discuss_complementary = null;
    target.tv_dissentAbstract = null;
    target.lv_content_message = null;
    target.tv_message_arrow = null;
    target.ll_note_message = null;
    target.ll_area_company = null;
    target.tv_area_company = null;
    target.ll_sentence = null;
    target.ed_commit_info = null;
    target.tv_commit = null;
    target.ll_chat = null;
    target.ed_push_message = null;
    target.rg_check = null;
    target.rb_back = null;
    target.rb_normal = null;
    target.rb_fast = null;
    target.rl_record = null;
    target.tv_record = null;
    target.tv_area_company_person_department = null;
    target.tv_area_company_person = null;
    target.ll_show_ = null;
    target.tv_line_lead = null;
    target.rl_lead = null;
    target.tv_lead = null;

    // Removing each listener breaks the chain from view to listener to activity that the captured
    // target created. Each held view is then dropped from this binding.
    view2131297555.setOnClickListener(null);
    view2131297555 = null;
    view2131298831.setOnClickListener(null);
    view2131298831 = null;
    view2131298918.setOnClickListener(null);
    view2131298918 = null;
    view2131298376.setOnClickListener(null);
    view2131298376 = null;
    view2131299093.setOnClickListener(null);
    view2131299093 = null;
    view2131297657.setOnClickListener(null);
    view2131297657 = null;
    view2131297694.setOnClickListener(null);
    view2131297694 = null;
  }
}
