/*
 * Connects ComplainModifyAc's views to its fields and routes their events to its methods; unbind
 * undoes the same connections. The constructor looks up each required id under the source view,
 * casts it, stores it on the target and attaches a listener. The two edit fields get text watchers
 * that call companyChange and onTextChanged. Three views get debounced click handlers for choose,
 * complainOk and rl_complain. The two lists pass the tapped row position to search and company.
 * Each view and watcher is also kept in a view2131… field, so unbind can detach exactly those
 * listeners even after the target's fields are nulled.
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

public class ComplainModifyAc_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private ComplainModifyAc target;

  private View view2131296914;

  private TextWatcher view2131296914TextWatcher;

  private View view2131296915;

  private TextWatcher view2131296915TextWatcher;

  private View view2131298837;

  private View view2131298847;

  private View view2131297871;

  private View view2131297813;

  private View view2131298350;

  public ComplainModifyAc_ViewBinding(ComplainModifyAc target) {
    // Uses the activity window's decor view as the root, so the ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainModifyAc_ViewBinding(final ComplainModifyAc target, View source) {
    this.target = target;

    View view;
    // Fails with the given description when the id is missing; castView fails the same way when
    // the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ed_company_name, "field 'ed_company_name' and method 'companyChange'");
    target.ed_company_name = Utils.castView(view, R.id.ed_company_name, "field 'ed_company_name'", EditText.class);
    view2131296914 = view;
    // Only onTextChanged forwards the change, and it passes the field's whole current text (p1),
    // not just the changed range.
    view2131296914TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.companyChange(p1);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296914TextWatcher);
    view = Utils.findRequiredView(source, R.id.ed_company_type, "field 'ed_company_type' and method 'onTextChanged'");
    target.ed_company_type = Utils.castView(view, R.id.ed_company_type, "field 'ed_company_type'", EditText.class);
    view2131296915 = view;
    view2131296915TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.onTextChanged(p1);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296915TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_company_choose, "field 'tv_company_choose' and method 'choose'");
    target.tv_company_choose = Utils.castView(view, R.id.tv_company_choose, "field 'tv_company_choose'", TextView.class);
    view2131298837 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not run choose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complain_ok, "field 'tv_complain_ok' and method 'complainOk'");
    target.tv_complain_ok = Utils.castView(view, R.id.tv_complain_ok, "field 'tv_complain_ok'", TextView.class);
    view2131298847 = view;
    // The same debouncing keeps a fast double tap on confirm from sending the update request
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complainOk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_search, "field 'lv_search' and method 'search'");
    target.lv_search = Utils.castView(view, R.id.lv_search, "field 'lv_search'", ListView.class);
    view2131297871 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.search(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_company, "field 'lv_company' and method 'company'");
    target.lv_company = Utils.castView(view, R.id.lv_company, "field 'lv_company'", ListView.class);
    view2131297813 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.company(p2);
      }
    });
    // No field is bound here; this view only gets a click listener.
    view = Utils.findRequiredView(source, R.id.rl_complain, "method 'rl_complain'");
    view2131298350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_complain(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplainModifyAc target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are cleared first. The listeners are then removed through the separately
    // kept view references, which are still set.
    target.ed_company_name = null;
    target.ed_company_type = null;
    target.tv_company_choose = null;
    target.tv_complain_ok = null;
    target.lv_search = null;
    target.lv_company = null;

    ((TextView) view2131296914).removeTextChangedListener(view2131296914TextWatcher);
    view2131296914TextWatcher = null;
    view2131296914 = null;
    ((TextView) view2131296915).removeTextChangedListener(view2131296915TextWatcher);
    view2131296915TextWatcher = null;
    view2131296915 = null;
    view2131298837.setOnClickListener(null);
    view2131298837 = null;
    view2131298847.setOnClickListener(null);
    view2131298847 = null;
    ((AdapterView<?>) view2131297871).setOnItemClickListener(null);
    view2131297871 = null;
    ((AdapterView<?>) view2131297813).setOnItemClickListener(null);
    view2131297813 = null;
    view2131298350.setOnClickListener(null);
    view2131298350 = null;
  }
}
