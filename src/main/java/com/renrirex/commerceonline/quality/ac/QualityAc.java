/*
 * Shows the after-sales request form titled "申请售后" as a navigation-bar activity whose left button
 * closes it. findViews binds the form's text fields, photo grid and commit button. None of the
 * other hooks fill, read or submit these views, and they are all empty. The list field is not used
 * anywhere in this class.
 */
package com.renrirex.commerceonline.quality.ac;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.MyGridView;

import java.util.ArrayList;

/**
 * Function描述: 质量异议申请售后
 */

public class QualityAc extends BaseNaviBarActivity {

  /**
   * The TextView and EditText fields below are all assigned by QualityAc_ViewBinding during
   * findViews and set back to null on unbind.
   */
  TextView tv_objection_number;
  EditText ed_contract_number;
  EditText ed_the_end_user;
  TextView tv_type_of_problem;
  TextView tv_defect_classification;
  TextView tv_defect_location;
  TextView tv_put_forward_the_time;
  EditText ed_designated_area;
  EditText ed_complain_about_the_number;
  EditText ed_claim_amount;
  EditText ed_detail_info;
  MyGridView gv_phonto;
  // 请将以下信息留给我，我会及时联系您！
  EditText ed_customer_contact;
  EditText ed_customer_calls;
  EditText ed_unit_contacts_is_put_forward;
  EditText ed_proposed_work_telephone;
  TextView tv_commit;
  /**
   * Not read or written anywhere else in this class.
   */
  ArrayList<String> list = new ArrayList<String>();

  @Override public boolean onlyTitle() {
    return false;
  }

  @Override public boolean onlyLeftNaviButton() {
    return true;
  }

  @Override public void setLeftButton(TextView tv) {
    tv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The left button only closes the form; nothing entered is kept.
        finish();
      }
    });
  }

  @Override public void setRightButton(TextView tv) {

  }

  @Override protected void getParentParas() {

  }

  @Override protected boolean setWindowOrientation() {
    return false;
  }

  @Override public String getWinTitle() {
    return "申请售后";
  }

  @Override protected int getLayoutId() {
    return R.layout.ac_quality;
  }

  @Override protected void findViews() {
    // After this call every view field above is non-null until the binding is unbound.
    ButterKnife.bind(this);
  }

  @Override protected void initViewDataMgr() {

  }

  @Override protected void getShowData() {

  }

  @Override protected void setViews() {

  }

  @Override protected void setViewsShow() {

  }

  @Override protected void saveLog() {

  }
}
