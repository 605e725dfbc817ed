/*
 * Wires a ComplainContractAc's views to its fields and click handlers, and later undoes that
 * wiring. The constructor looks up each view by id under a root view, stores the two check boxes
 * and two list views in the target's fields, and attaches debouncing click listeners that forward
 * to the target's methods. The same view references are kept in private fields so that unbind can
 * detach those listeners later. Construction must come after the target's layout exists, because
 * every lookup is required, and unbind works once only.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class ComplainContractAc_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which treats null as "already unbound".
   */
  private ComplainContractAc target;

  /**
   * Held only so unbind can clear the click listener on cb_same; the other view fields below serve
   * the same purpose for their views.
   */
  private View view2131296529;

  private View view2131296532;

  private View view2131296418;

  private View view2131296739;

  private View view2131296740;

  private View view2131296738;

  public ComplainContractAc_ViewBinding(ComplainContractAc target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainContractAc_ViewBinding(final ComplainContractAc target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming this field and method if the id is missing from source, instead
    // of leaving cb_same null.
    view = Utils.findRequiredView(source, R.id.cb_same, "field 'cb_same' and method 'setCb_same'");
    target.cb_same = Utils.castView(view, R.id.cb_same, "field 'cb_same'", CheckBox.class);
    view2131296529 = view;
    // The debouncing listener drops a second click that arrives before the first has been fully
    // handled, so a fast double tap reaches setCb_same once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCb_same(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_other, "field 'cb_other' and method 'setCb_other'");
    target.cb_other = Utils.castView(view, R.id.cb_other, "field 'cb_other'", CheckBox.class);
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCb_other(p0);
      }
    });
    target.lv_same = Utils.findRequiredViewAsType(source, R.id.lv_same, "field 'lv_same'", HuyListView.class);
    target.lv_other = Utils.findRequiredViewAsType(source, R.id.lv_other, "field 'lv_other'", HuyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'save'");
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_had_used, "method 'had_used'");
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.had_used(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_had_no_used, "method 'had_no_used'");
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.had_no_used(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_has_complain, "method 'has_complain'");
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.has_complain(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ComplainContractAc target = this.target;
    // A second call throws here because the first call nulled target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_same = null;
    target.cb_other = null;
    target.lv_same = null;
    target.lv_other = null;

    // Listeners are detached before the references are dropped, so views that outlive this binding
    // no longer call into the released target.
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
  }
}
