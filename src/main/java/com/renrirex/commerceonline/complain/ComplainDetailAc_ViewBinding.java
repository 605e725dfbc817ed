/*
 * Connects a ComplainDetailAc's layout to its fields and event handlers, and later tears that link
 * down. The constructor finds each view by id under a root view and casts it into the matching
 * target field. Interactive views get one of three kinds of listener: debouncing click listeners,
 * text watchers whose onTextChanged forwards the current text, or item click listeners that pass
 * only the row position. Each view that has a listener is also held in a private field, and each
 * text watcher is stored beside its view, because unbind needs that exact watcher to remove it.
 * unbind clears the target's fields, detaches every listener, and may run only once.
 */
package com.renrirex.commerceonline.complain;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.MyGridView;

public class ComplainDetailAc_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to reject a repeat call.
   */
  private ComplainDetailAc target;

  /**
   * Kept only so unbind can detach this view's listener; the other plain view fields below serve
   * the same purpose.
   */
  private View view2131296550;

  private View view2131296552;

  private View view2131296542;

  /**
   * The watcher instance is stored because removeTextChangedListener matches by instance; a fresh
   * watcher in unbind would leave this one attached.
   */
  private TextWatcher view2131296542TextWatcher;

  private View view2131296543;

  private View view2131296541;

  private TextWatcher view2131296541TextWatcher;

  private View view2131296540;

  private TextWatcher view2131296540TextWatcher;

  private View view2131296605;

  private View view2131296528;

  private View view2131296514;

  private View view2131296517;

  private View view2131296380;

  private View view2131296411;

  private View view2131296503;

  private View view2131296426;

  private View view2131298351;

  private View view2131297360;

  private View view2131298370;

  public ComplainDetailAc_ViewBinding(ComplainDetailAc target) {
    // Uses the window decor view as the search root, so call this after the activity's content
    // view is set; a missing id throws rather than leaving a null field.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainDetailAc_ViewBinding(final ComplainDetailAc target, View source) {
    this.target = target;

    View view;
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", LinearLayout.class);
    // The description names both the field and the handler, so a failed lookup or cast reports
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.iv_grid_image, "field 'iv_grid_image' and method 'firstImage'");
    // castView throws if the view found under this id is not an ImageView.
    target.iv_grid_image = Utils.castView(view, R.id.iv_grid_image, "field 'iv_grid_image'", ImageView.class);
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firstImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_grid_image_, "field 'iv_grid_image_' and method 'secondImage'");
    target.iv_grid_image_ = Utils.castView(view, R.id.iv_grid_image_, "field 'iv_grid_image_'", ImageView.class);
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondImage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_company_name, "field 'ed_company_name' and method 'ed_company_name'");
    target.ed_company_name = Utils.castView(view, R.id.ed_company_name, "field 'ed_company_name'", EditText.class);
    view2131296542 = view;
    view2131296542TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Fires on every edit, including text set from code, and passes the whole new text, so
        // typing "ab" calls ed_company_name first with "a" and then with "ab".
        target.ed_company_name(p0);
      }

      // Left empty because TextWatcher requires all three methods, and only the change callback is
      // forwarded.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296542TextWatcher);
    // The click calls getCompanyName with no view argument; tv_defect below triggers the same
    // method.
    view = Utils.findRequiredView(source, R.id.tv_company_name, "field 'tv_company_name' and method 'getCompanyName'");
    target.tv_company_name = Utils.castView(view, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCompanyName();
      }
    });
    // The target method here is named onTextChanged, but it receives only the text, not the start,
    // before or count values.
    view = Utils.findRequiredView(source, R.id.ed_choose_type, "field 'ed_choose_type' and method 'onTextChanged'");
    target.ed_choose_type = Utils.castView(view, R.id.ed_choose_type, "field 'ed_choose_type'", EditText.class);
    view2131296541 = view;
    view2131296541TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296541TextWatcher);
    // aboutNumbber runs on every change to the number field, including clearing it, in which case
    // p0 is empty.
    view = Utils.findRequiredView(source, R.id.ed_complain_about_the_number, "field 'ed_complain_about_the_number' and method 'aboutNumbber'");
    target.ed_complain_about_the_number = Utils.castView(view, R.id.ed_complain_about_the_number, "field 'ed_complain_about_the_number'", EditText.class);
    view2131296540 = view;
    view2131296540TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.aboutNumbber(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296540TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_company_choose, "field 'tv_company_choose' and method 'choose'");
    target.tv_company_choose = Utils.castView(view, R.id.tv_company_choose, "field 'tv_company_choose'", TextView.class);
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    target.lv_new = Utils.findRequiredViewAsType(source, R.id.lv_new, "field 'lv_new'", HuyListView.class);
    // lv_search is bound as a ListView and gets an item click listener instead of a click
    // listener, so handling is per row.
    view = Utils.findRequiredView(source, R.id.lv_search, "field 'lv_search' and method 'search'");
    target.lv_search = Utils.castView(view, R.id.lv_search, "field 'lv_search'", ListView.class);
    view2131296528 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded, so tapping the third row calls search(2); the adapter,
        // row view and row id are dropped.
        target.search(p2);
      }
    });
    target.et_constituent = Utils.findRequiredViewAsType(source, R.id.et_constituent, "field 'et_constituent'", EditText.class);
    target.et_base = Utils.findRequiredViewAsType(source, R.id.et_base, "field 'et_base'", EditText.class);
    // lv_company is cast to HuyListView and then to AdapterView for the item listener, so both
    // casts must hold or construction fails.
    view = Utils.findRequiredView(source, R.id.lv_company, "field 'lv_company' and method 'company'");
    target.lv_company = Utils.castView(view, R.id.lv_company, "field 'lv_company'", HuyListView.class);
    view2131296514 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The tapped position is passed straight through, so the first row gives company(0).
        target.company(p2);
      }
    });
    // Views with no listener are only looked up and cast; they get no private field because unbind
    // has nothing to detach from them.
    target.gv_quexian_imge = Utils.findRequiredViewAsType(source, R.id.gv_quexian_imge, "field 'gv_quexian_imge'", MyGridView.class);
    target.tv_img_desc = Utils.findRequiredViewAsType(source, R.id.tv_img_desc, "field 'tv_img_desc'", TextView.class);
    target.tv_content_desc = Utils.findRequiredViewAsType(source, R.id.tv_content_desc, "field 'tv_content_desc'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_input_desc = Utils.findRequiredViewAsType(source, R.id.tv_input_desc, "field 'tv_input_desc'", TextView.class);
    target.tv_hetong_number = Utils.findRequiredViewAsType(source, R.id.tv_hetong_number, "field 'tv_hetong_number'", TextView.class);
    target.tv_lianxiren_name = Utils.findRequiredViewAsType(source, R.id.tv_lianxiren_name, "field 'tv_lianxiren_name'", TextView.class);
    target.tv_lianxiren_way = Utils.findRequiredViewAsType(source, R.id.tv_lianxiren_way, "field 'tv_lianxiren_way'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_huifuyonghu, "field 'tv_huifuyonghu' and method 'showHuiFu'");
    target.tv_huifuyonghu = Utils.castView(view, R.id.tv_huifuyonghu, "field 'tv_huifuyonghu'", TextView.class);
    view2131296503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHuiFu();
      }
    });
    // Bound as a plain View, so no cast check applies and any view type with this id is accepted.
    target.v_div = Utils.findRequiredView(source, R.id.v_div, "field 'v_div'");
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.gv_complain_imge = Utils.findRequiredViewAsType(source, R.id.gv_complain_imge, "field 'gv_complain_imge'", GridView.class);
    target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", ScrollView.class);
    // Ids bound only to a method set no target field; the view reference exists solely so unbind
    // can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_go_next, "method 'goNext'");
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_new, "method 'newAdd'");
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newAdd(p0);
      }
    });
    // Uses the same handler as tv_company_name, so tapping either view calls getCompanyName.
    view = Utils.findRequiredView(source, R.id.tv_defect, "method 'getCompanyName'");
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCompanyName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_complain_detail, "method 'goDetail'");
    view2131298351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_go, "method 'iv_scan_go'");
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_scan_go(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'iv_add'");
    view2131297360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_add(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_image_describe, "method 'describe'");
    view2131298370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.describe(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplainDetailAc target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields ensures that no bound view is reachable through the activity
    // after teardown.
    target.ll_img = null;
    target.iv_grid_image = null;
    target.iv_grid_image_ = null;
    target.ed_company_name = null;
    target.tv_company_name = null;
    target.ed_choose_type = null;
    target.ed_complain_about_the_number = null;
    target.tv_company_choose = null;
    target.lv_new = null;
    target.lv_search = null;
    target.et_constituent = null;
    target.et_base = null;
    target.lv_company = null;
    target.gv_quexian_imge = null;
    target.tv_img_desc = null;
    target.tv_content_desc = null;
    target.tv_content = null;
    target.tv_input_desc = null;
    target.tv_hetong_number = null;
    target.tv_lianxiren_name = null;
    target.tv_lianxiren_way = null;
    target.tv_huifuyonghu = null;
    target.v_div = null;
    target.rl_main = null;
    target.gv_complain_imge = null;
    target.sl = null;

    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    ((TextView) view2131296542).removeTextChangedListener(view2131296542TextWatcher);
    // Cleared only after removal, since removeTextChangedListener needs this exact watcher
    // instance to find and drop it.
    view2131296542TextWatcher = null;
    view2131296542 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    ((TextView) view2131296541).removeTextChangedListener(view2131296541TextWatcher);
    view2131296541TextWatcher = null;
    view2131296541 = null;
    ((TextView) view2131296540).removeTextChangedListener(view2131296540TextWatcher);
    view2131296540TextWatcher = null;
    view2131296540 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    ((AdapterView<?>) view2131296528).setOnItemClickListener(null);
    // The list views had item click listeners, so they are cleared with
    // setOnItemClickListener(null) to match how they were attached; lv_company follows the same
    // pattern.
    view2131296528 = null;
    ((AdapterView<?>) view2131296514).setOnItemClickListener(null);
    view2131296514 = null;
    view2131296503.setOnClickListener(null);
    view2131296503 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131298351.setOnClickListener(null);
    view2131298351 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131297360.setOnClickListener(null);
    view2131297360 = null;
    // This is the last listener cleared, so after unbind returns none of the bound views calls
    // back into the target through these bindings.
    view2131298370.setOnClickListener(null);
    view2131298370 = null;
  }
}
