/*
 * Runs a form screen where the user fills in a demand and publishes it to a work circle. Each
 * picker field opens a ChooseDialog or a time chooser popup. The chosen id goes into the field's
 * tag and the display name into its text, and these tags are the shared state that checkInputs
 * tests and createPublishBean reads. The publish control on tv_right checks the network, then
 * checkInputs, then shows and closes a progress dialog. A customer can only be picked after a work
 * circle, because the circle's id is passed to the customer dialog.
 */
package com.renrirex.commerceonline.workworld.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ChooseDialog;
import com.renrirex.commerceonline.com.DateUtils;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.workworld.dataMgr.ChooseItem;
import com.renrirex.commerceonline.workworld.dataMgr.PublishSearchBean;
import com.velnevik.email.R;

//发布需求
public class DemandPublishAct extends BaseNaviBarActivity implements View.OnClickListener {
    private final String TAG = "DemandPublishAct";
    /**
     * For the picker TextViews a null tag means nothing has been chosen yet, while tv_right is the
     * visible publish control.
     */
    private TextView tv_work_world,tv_demand_kind,tv_species_code,tv_customer,tv_right,tv_company_code,tv_finish_time;
    private EditText et_customer_name,et_customer_phone,et_informationAbstract;
    /**
     * Holds the most recent finish-time popup so onBackPressed can dismiss it; it stays null until
     * the finish-time field is clicked.
     */
    private PopupWindow popupWindow;
    //需求分类布局
    private LinearLayout ll_demand_kind;


    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public void setLeftButton(TextView btn_left) {
        // Closes the screen at once without validating or keeping what was typed.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView btn_right) {
        btn_right.setBackgroundResource(R.color.transparent);
        btn_right.setText("发布");
        // This listener does nothing; setViewsShow hides btn_right and wires tv_right as the
        // publish control instead.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        // The layout, like every view id and style here, comes from the com.renrirex.baoxiaodi R
        // class rather than the imported one.
        return com.renrirex.baoxiaodi.R.layout.gzq_demand_publish;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    public String getWinTitle() {
        return "发布需求";
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void saveLog() {
        // Records an operation entry through dbHelper with module 工作圈 and action 发布需求 and an empty
        // third argument.
        dbHelper.insertOperation("工作圈", "发布需求", "");
    }

    @Override
    protected void findViews() {
        // Every field bound here is used by setViews, setViewsShow, checkInputs and
        // createPublishBean, so those throw NullPointerException if they run before this method.
        ll_demand_kind = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_demand_kind);
        //需求分类
        tv_demand_kind= (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_demand_kind);
        //联系人姓名
        et_customer_name= (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_customer_name);
        //联系人电话
        et_customer_phone= (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_customer_phone);
        //品种代码
        tv_species_code= (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_species_code);
        //工作圈
        tv_work_world = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_work_world);
        //客户
        tv_customer= (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_customer);
        //右上发布
        tv_right= (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_right);
        //公司代码
        tv_company_code= (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_company_code);
        //需求简要
        et_informationAbstract= (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_informationAbstract);
        //需求完成时间
        tv_finish_time= (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_finish_time);

    }

    /**
     * All six picker fields share this activity as listener, and onClick tells them apart by view
     * id.
     */
    @Override
    protected void setViews() {
        //工作圈
        tv_work_world.setOnClickListener(this);
        //需求分类
        tv_demand_kind.setOnClickListener(this);
        //品种代码
        tv_species_code.setOnClickListener(this);
        //客户
        tv_customer.setOnClickListener(this);
        //公司代码
        tv_company_code.setOnClickListener(this);
        //需求完成时间
        tv_finish_time.setOnClickListener(this);

    }

    /**
     * Builds the request bean from the current form state. Each picker value is read from its
     * view's tag and falls back to "" when no choice was made, so no tag-based field is null.
     * InformationKind is fixed to "X" and InfoType to "XQ", several fields are always blank, and
     * the creator fields come from the logged-in user.
     */
    public PublishSearchBean createPublishBean(){
        PublishSearchBean publishSearchBean = new PublishSearchBean();
        publishSearchBean.setAssign("");//指派内容
        publishSearchBean.setAssignName("");//指派名称
        if (tv_company_code.getTag()!=null){
            publishSearchBean.setCompanyCode(tv_company_code.getTag().toString());//公司代码
        }else {
            publishSearchBean.setCompanyCode("");//公司代码
        }
        publishSearchBean.setComplainRequireWt("");//涉诉吨数
        publishSearchBean.setContactPerson(et_customer_name.getText().toString());//联系人姓名
        publishSearchBean.setContactTlphNum(et_customer_phone.getText().toString());//联系人电话
        publishSearchBean.setContent("");//需求内容

        if (tv_work_world.getTag() != null) {
            publishSearchBean.setGroupId(tv_work_world.getTag().toString());//工作圈id
        } else {
            publishSearchBean.setGroupId("");//工作圈id
        }
        publishSearchBean.setInformationAbstract(et_informationAbstract.getText().toString());//需求简要
        // The demand date is the date when this method is called, not when the form was opened.
        publishSearchBean.setInformationDate(DateUtils.curDateStr8());//需求日期
        publishSearchBean.setInformationKind("X");//需求分类标识
        if (tv_demand_kind.getTag()!=null){
            publishSearchBean.setInformationType(tv_demand_kind.getTag().toString());//需求分类
        }else {
            publishSearchBean.setInformationType("");//需求分类
        }
        publishSearchBean.setInfoType("XQ");//消息标号
        publishSearchBean.setInputPersonDept(Utils.getUserDept());//录入人部门代码
        publishSearchBean.setInputPersonId(Utils.getUserId(context));//录入人id
        publishSearchBean.setInputPersonName(Utils.getUserName(context));//录入人姓名
        publishSearchBean.setOrderNum("");//申请单号
        // Customer text is split on "-" and the second piece is taken as the name, so "C001-Acme"
        // gives "Acme", "Acme" alone gives "", and "A-B-C" gives only "B".
        String[] o_c_name_array = tv_customer.getText().toString().split("-");
        if (o_c_name_array.length > 1) {
            publishSearchBean.setOrdUserName(o_c_name_array[1]);//客户名称
        } else {
            publishSearchBean.setOrdUserName("");//客户名称
        }
        // The customer code comes from the tag set by the customer dialog, not from the text
        // before the dash.
        if (tv_customer.getTag() != null) {
            publishSearchBean.setOrdUserNum(tv_customer.getTag().toString());//客户代码
        } else {
            publishSearchBean.setOrdUserNum("");//客户代码
        }
        // The region contact name and phone are the logged-in user's own values, separate from the
        // contact fields typed into the form.
        publishSearchBean.setRegionContactPerson(Utils.getUserName(context));//地区联系人
        publishSearchBean.setRegionContactTel(Utils.getUserMobile(context));//地区联系人电话
        publishSearchBean.setRemark("");//备注
        publishSearchBean.setRmaRequireAmt("");//退货吨数
        // Staff id and input person id both take the same Utils.getUserId value.
        publishSearchBean.setStaffId(Utils.getUserId(context));//员工id
        publishSearchBean.setStorePlace("");//堆存地点
        publishSearchBean.setTitle("");//标题
        if (tv_species_code.getTag()!=null){
            publishSearchBean.setProdCode(tv_species_code.getTag().toString());//品种代码
        }else {
            publishSearchBean.setProdCode("");//品种代码
        }
        if (tv_finish_time.getTag()!=null){
            publishSearchBean.setReqFinishTime(tv_finish_time.getTag().toString());//需求完成时间
        }else {
            publishSearchBean.setReqFinishTime("");//需求完成时间
        }
        return publishSearchBean;
    }

    @Override
    protected void setViewsShow() {
        // The publish action is moved to tv_right, and btn_right is hidden along with its empty
        // listener.
        tv_right.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.GONE);
        tv_right.setText("发布");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked before validation, so an offline user sees only the network
                // toast and no field prompts.
                boolean net = BaseTools.checkNetWork(context);
                if (!net) {
                    MyToast.showToast(context, "当前网络不可用,请稍后再试");
                    return;
                }
                // checkInputs has already shown the reason, so the click just stops here.
                if (!checkInputs()) {
                    return;
                }
                // The progress dialog is shown and then closed in the same click handler.
                showProgressDlgNoReturn("加载中...");
                closeProgressDlg();
            }
        });
    }


    /**
     * Checks the fields in form order and returns false at the first gap, showing only that
     * field's toast. For example, with a circle and kind chosen but an empty abstract, only
     * "请输入需求简要" appears. Picker fields are tested by null tag and text fields by exact equality
     * with "", so a field holding only spaces passes.
     */
    public boolean checkInputs(){
        if (tv_work_world.getTag() == null){
            MyToast.showToast(context,"请选择发送至哪个工作圈");
            return false;
        }
        if (tv_demand_kind.getTag() == null){
            MyToast.showToast(context,"请选择需求分类");
            return false;
        }
        if ("".equals(et_informationAbstract.getText().toString())){
            MyToast.showToast(context,"请输入需求简要");
            return false;
        }
        if (tv_customer.getTag() == null){
            MyToast.showToast(context,"请选择客户");
            return false;
        }
        if ("".equals(et_customer_name.getText().toString())){
            MyToast.showToast(context,"请输入联系人姓名");
            return false;
        }
        if ("".equals(et_customer_phone.getText().toString())){
            MyToast.showToast(context,"请输入联系人电话");
            return false;
        }
        if (tv_species_code.getTag() == null){
            MyToast.showToast(context,"请选择品种代码");
            return false;
        }
        if (tv_company_code.getTag() == null){
            MyToast.showToast(context,"请选择公司代码");
            return false;
        }
        if (tv_finish_time.getTag() == null){
            MyToast.showToast(context,"请选择需求完成时间");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.renrirex.baoxiaodi.R.id.tv_work_world) {// 选择工作圈
            // The int argument picks the list for each field: 2 for work circle, 4 for species, 5
            // for company, 0 for demand kind and 1 for customer.
            ChooseDialog chooseDialog = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 2, "工作圈");
            chooseDialog.setChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
                @Override
                public void onChoose(ChooseItem item) {
                    // Choosing again overwrites both text and tag, so the last choice wins.
                    tv_work_world.setText(item.getmName());
                    tv_work_world.setTag(item.getmId());
                }
            });
            chooseDialog.show();
        } else if (id == com.renrirex.baoxiaodi.R.id.tv_species_code) {// 选择品种代码
            ChooseDialog chooseKskh = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 4, "品种分类");
            chooseKskh.setChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
                @Override
                public void onChoose(ChooseItem item) {
                    tv_species_code.setText(item.getmName());
                    tv_species_code.setTag(item.getmId());
                }
            });
            chooseKskh.show();
        }else if (id == com.renrirex.baoxiaodi.R.id.tv_company_code) {// 选择公司代码
            ChooseDialog chooseKskh = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 5, "公司代码");
            chooseKskh.setChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
                @Override
                public void onChoose(ChooseItem item) {
                    tv_company_code.setText(item.getmName());
                    tv_company_code.setTag(item.getmId());
                }
            });
            chooseKskh.show();
        }else if (id == com.renrirex.baoxiaodi.R.id.tv_demand_kind) {// 选择需求分类
            ChooseDialog chooseKskh = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 0, "需求分类");
            chooseKskh.setChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
                @Override
                public void onChoose(ChooseItem item) {
                    tv_demand_kind.setText(item.getmName());
                    tv_demand_kind.setTag(item.getmId());
                }
            });
            chooseKskh.show();
        }else if (id == com.renrirex.baoxiaodi.R.id.tv_customer) {// 选择客户
            // A customer cannot be picked until a work circle is chosen. Changing the circle
            // afterwards does not clear a customer that was already picked.
            if (tv_work_world.getTag() == null){
                MyToast.showToast(context,"请先选择发送至哪个工作圈");
                return;
            }

            ChooseDialog chooseKskh = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 1, "客户");
            chooseKskh.setChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
                @Override
                public void onChoose(ChooseItem item) {
                    tv_customer.setText(item.getmName());
                    tv_customer.setTag(item.getmId());
                }
            });
            // The chosen circle's id is passed to the dialog as its query string.
            chooseKskh.setQueryString((String) tv_work_world.getTag());
            chooseKskh.show();
        }else if (id == com.renrirex.baoxiaodi.R.id.tv_finish_time) {// 选择需求完成时间
            // The popup reference is kept for onBackPressed, and each click replaces it with a new
            // popup.
            popupWindow = PopupWindowUtils.showTimeChooserPopupWindow(context, v, new PopupWindowUtils.TimerChooserListener() {
                @Override
                public void onTimerChoosed(String timeStr) {
                    // Text and tag both get the same time string, and createPublishBean sends the
                    // tag as ReqFinishTime.
                    tv_finish_time.setText(timeStr);
                    tv_finish_time.setTag(timeStr);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The check only skips the dismiss when no finish-time popup was ever opened; once set,
        // the field is never cleared back to null.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
