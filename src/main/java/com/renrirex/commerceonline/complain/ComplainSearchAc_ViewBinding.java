/*
 * Binds a complaint search screen's views to fields of ComplainSearchAc and routes their events to
 * its methods. The constructor looks up each view by id. It either assigns the view to an activity
 * field, attaches a listener that forwards to one activity method, or both, and keeps every
 * listener-bearing view in its own fields. unbind() reverses this: it clears the activity's
 * fields, detaches every listener and drops its own references, and it can succeed only once.
 */
package com.renrirex.commerceonline.complain;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainSearchAc_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the binding as already released.
   */
  private ComplainSearchAc target;

  private View chooseTypeView;
  /**
   * Kept so unbind() can remove this exact watcher instance, since removeTextChangedListener needs
   * the same object that was added.
   */
  private TextWatcher chooseTypeTextWatcher;
  private View beginView;
  private View endView;
  private View okView;
  private View searchView;
  private View companyView;
  private View companyChooseView;
  private View contentView;

  public ComplainSearchAc_ViewBinding(ComplainSearchAc target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view tree
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainSearchAc_ViewBinding(final ComplainSearchAc target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent or the view has another type, so a layout change fails at bind time instead of later.
    target.ed_company_name = Utils.findRequiredViewAsType(source, R.id.ed_company_name, "field 'ed_company_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_type, "field 'tv_choose_type' and method 'onTextChanged'");
    target.tv_choose_type = Utils.castView(view, R.id.tv_choose_type, "field 'tv_choose_type'", TextView.class);
    chooseTypeView = view;
    // Only onTextChanged forwards, and only the new text; the start, before and count arguments
    // are dropped, so the activity sees the full current text on every change, including changes
    // made from code.
    chooseTypeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(chooseTypeTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_begin, "field 'tv_begin' and method 'begin'");
    target.tv_begin = Utils.castView(view, R.id.tv_begin, "field 'tv_begin'", TextView.class);
    beginView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs, so a fast double tap calls begin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.begin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tv_end' and method 'end'");
    target.tv_end = Utils.castView(view, R.id.tv_end, "field 'tv_end'", TextView.class);
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.end(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'setTv_ok'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTv_ok(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_search, "field 'lv_search' and method 'search'");
    target.lv_search = Utils.castView(view, R.id.lv_search, "field 'lv_search'", ListView.class);
    searchView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.search(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_company, "field 'lv_company' and method 'company'");
    target.lv_company = Utils.castView(view, R.id.lv_company, "field 'lv_company'", ListView.class);
    companyView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.company(p2);
      }
    });
    // rl_name and ed_person_name are bound as fields only, with no listener.
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
    target.ed_person_name = Utils.findRequiredViewAsType(source, R.id.ed_person_name, "field 'ed_person_name'", EditText.class);
    // tv_company_choose and rl_content get click handlers but no activity field, so the activity
    // has no direct reference to these views.
    view = Utils.findRequiredView(source, R.id.tv_company_choose, "method 'choose'");
    companyChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'content'");
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.content(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplainSearchAc target = this.target;
    // Nulling target before anything else makes a second unbind() call hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_company_name = null;
    target.tv_choose_type = null;
    target.tv_begin = null;
    target.tv_end = null;
    target.tv_ok = null;
    target.lv_search = null;
    target.lv_company = null;
    target.rl_name = null;
    target.ed_person_name = null;

    ((TextView) chooseTypeView).removeTextChangedListener(chooseTypeTextWatcher);
    chooseTypeTextWatcher = null;
    chooseTypeView = null;
    beginView.setOnClickListener(null);
    beginView = null;
    endView.setOnClickListener(null);
    endView = null;
    okView.setOnClickListener(null);
    okView = null;
    ((AdapterView<?>) searchView).setOnItemClickListener(null);
    searchView = null;
    ((AdapterView<?>) companyView).setOnItemClickListener(null);
    companyView = null;
    companyChooseView.setOnClickListener(null);
    companyChooseView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
