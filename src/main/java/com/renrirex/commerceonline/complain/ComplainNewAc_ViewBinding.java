/*
 * Binds the views of a ComplainNewAc screen to the activity's fields, wires their events to its
 * methods, and undoes all of it in unbind. The constructor looks up each view by resource ID under
 * a root view, stores it on the target and attaches a listener that calls a target method. The
 * views that carry listeners are also kept here, so unbind can detach exactly those listeners. The
 * target's layout must already be set before construction, and unbind may run only once.
 */
package com.renrirex.commerceonline.complain;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class ComplainNewAc_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private ComplainNewAc target;

 private View 
     ed_chooseTypeView;

  /**
   * Kept so unbind can remove this same watcher instance; a different TextWatcher object would not
   * match and the original would stay attached.
   */
  private TextWatcher 
	     edchooseTypeWatcher;

 private View 
     mTv_companyChooseView;

 private View 
     mLvSearchView;

 private View 
     mrlGoNextView;

 private View 
     mIvScanGoView;

 private View 
     mIvAddView;

 private View 
     mrlImageDescribeView;

 /**
  * Uses the activity window's decor view as the lookup root, so views anywhere in the activity's
  * layout can be found.
  */
 public ComplainNewAc_ViewBinding(ComplainNewAc target) {
    this(target, target.getWindow().getDecorView());
  }

 public ComplainNewAc_ViewBinding(final ComplainNewAc target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws with a message naming the field if the ID is missing under
    // source, so a layout without one of these IDs stops construction at that point.
    target. ed_company_name=Utils.findRequiredViewAsType(source, R.id.ed_company_name, "field 'ed_company_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ed_choose_type, "field 'ed_choose_type' and method 'onTextChanged'");
    target. ed_choose_type = Utils.castView(view, R.id.ed_choose_type, "field 'ed_choose_type'", EditText.class);
    ed_chooseTypeView = view;
    // Only onTextChanged forwards, and it passes just the new text; the start, before and count
    // values and the other two callbacks are dropped.
    edchooseTypeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edchooseTypeWatcher);
    target. ed_complain_about_the_number = Utils.findRequiredViewAsType(source, R.id.ed_complain_about_the_number, "field 'ed_complain_about_the_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_company_choose, "field 'tv_company_choose' and method 'choose'");
    target. tv_company_choose = Utils.castView(view, R.id.tv_company_choose, "field 'tv_company_choose'", TextView.class);
    mTv_companyChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choose(v);
      }
    });
    target. lv_new = Utils.findRequiredViewAsType(source, R.id.lv_new, "field 'lv_new'", HuyListView.class);
    view = Utils.findRequiredView(source, R.id.lv_search, "field 'lv_search' and method 'search'");
    target. lv_search = Utils.castView(view, R.id.lv_search, "field 'lv_search'", ListView.class);
    mLvSearchView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.search(position);
      }
    });
    // Bound only for its click, so the target has no field for this view and the stored reference
    // here is the only handle unbind has to clear its listener.
    view = Utils.findRequiredView(source, R.id.rl_go_next, "method 'goNext'");
    mrlGoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNext(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_go, "method 'iv_scan_go'");
    mIvScanGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_scan_go(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'iv_add'");
    mIvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_add(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_image_describe, "method 'describe'");
    mrlImageDescribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.describe(v);
      }
    });
  }

  @Override
 public void unbind() {
    ComplainNewAc target = this.target;
    // The target is cleared before any view is touched, so a second call throws instead of working
    // on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_company_name = null;
    target.ed_choose_type = null;
    target. ed_complain_about_the_number= null;
    target.tv_company_choose = null;
    target.lv_new = null;
    target.lv_search = null;

    ((TextView) ed_chooseTypeView  ).removeTextChangedListener(edchooseTypeWatcher );
    edchooseTypeWatcher  = null;
    ed_chooseTypeView = null;
    mTv_companyChooseView.setOnClickListener(null);
    mTv_companyChooseView = null;
    ((AdapterView<?>) mLvSearchView).setOnItemClickListener(null);
    mLvSearchView = null;
    mrlGoNextView.setOnClickListener(null);
    mrlGoNextView = null;
    mIvScanGoView.setOnClickListener(null);
    mIvScanGoView = null;
    mIvAddView.setOnClickListener(null);
    mIvAddView = null;
    mrlImageDescribeView.setOnClickListener(null);
    mrlImageDescribeView = null;
    }
}
