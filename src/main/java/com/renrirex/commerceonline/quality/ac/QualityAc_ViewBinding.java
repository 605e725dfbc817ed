/*
 * Connects each of QualityAc's seventeen view fields to the layout view with the same id, and sets
 * them all back to null on unbind. Each lookup uses findRequiredViewAsType, which throws an
 * IllegalStateException naming the quoted field if the id is missing or the view has a different
 * class. The layout must therefore contain every id below with a matching class. Adding a field to
 * the activity means adding a line here and a matching null assignment in unbind.
 */
package com.renrirex.commerceonline.quality.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.MyGridView;

public class QualityAc_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private QualityAc target;

  public QualityAc_ViewBinding(QualityAc target) {
    // With no explicit root, the lookups search from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public QualityAc_ViewBinding(QualityAc target, View source) {
    this.target = target;

    // Lines follow the field order in QualityAc; each quoted string is used only in the lookup's
    // error message.
    target.tv_objection_number = Utils.findRequiredViewAsType(source, R.id.tv_objection_number, "field 'tv_objection_number'", TextView.class);
    target.ed_contract_number = Utils.findRequiredViewAsType(source, R.id.ed_contract_number, "field 'ed_contract_number'", EditText.class);
    target.ed_the_end_user = Utils.findRequiredViewAsType(source, R.id.ed_the_end_user, "field 'ed_the_end_user'", EditText.class);
    target.tv_type_of_problem = Utils.findRequiredViewAsType(source, R.id.tv_type_of_problem, "field 'tv_type_of_problem'", TextView.class);
    target.tv_defect_classification = Utils.findRequiredViewAsType(source, R.id.tv_defect_classification, "field 'tv_defect_classification'", TextView.class);
    target.tv_defect_location = Utils.findRequiredViewAsType(source, R.id.tv_defect_location, "field 'tv_defect_location'", TextView.class);
    target.tv_put_forward_the_time = Utils.findRequiredViewAsType(source, R.id.tv_put_forward_the_time, "field 'tv_put_forward_the_time'", TextView.class);
    target.ed_designated_area = Utils.findRequiredViewAsType(source, R.id.ed_designated_area, "field 'ed_designated_area'", EditText.class);
    target.ed_complain_about_the_number = Utils.findRequiredViewAsType(source, R.id.ed_complain_about_the_number, "field 'ed_complain_about_the_number'", EditText.class);
    target.ed_claim_amount = Utils.findRequiredViewAsType(source, R.id.ed_claim_amount, "field 'ed_claim_amount'", EditText.class);
    target.ed_detail_info = Utils.findRequiredViewAsType(source, R.id.ed_detail_info, "field 'ed_detail_info'", EditText.class);
    // Bound as the MyGridView class, so the layout element must be that class or a subclass of it.
    target.gv_phonto = Utils.findRequiredViewAsType(source, R.id.gv_phonto, "field 'gv_phonto'", MyGridView.class);
    // The four contact inputs come after the grid, matching their declaration order in the
    // activity.
    target.ed_customer_contact = Utils.findRequiredViewAsType(source, R.id.ed_customer_contact, "field 'ed_customer_contact'", EditText.class);
    target.ed_customer_calls = Utils.findRequiredViewAsType(source, R.id.ed_customer_calls, "field 'ed_customer_calls'", EditText.class);
    target.ed_unit_contacts_is_put_forward = Utils.findRequiredViewAsType(source, R.id.ed_unit_contacts_is_put_forward, "field 'ed_unit_contacts_is_put_forward'", EditText.class);
    target.ed_proposed_work_telephone = Utils.findRequiredViewAsType(source, R.id.ed_proposed_work_telephone, "field 'ed_proposed_work_telephone'", EditText.class);
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
  }

  @Override
  public void unbind() {
    QualityAc target = this.target;
    // Stops a second unbind from nulling fields on an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every field is null, so the activity must not touch its views once unbind
    // has run.
    target.tv_objection_number = null;
    target.ed_contract_number = null;
    target.ed_the_end_user = null;
    target.tv_type_of_problem = null;
    target.tv_defect_classification = null;
    target.tv_defect_location = null;
    target.tv_put_forward_the_time = null;
    target.ed_designated_area = null;
    target.ed_complain_about_the_number = null;
    target.ed_claim_amount = null;
    target.ed_detail_info = null;
    target.gv_phonto = null;
    target.ed_customer_contact = null;
    target.ed_customer_calls = null;
    target.ed_unit_contacts_is_put_forward = null;
    target.ed_proposed_work_telephone = null;
    target.tv_commit = null;
  }
}
