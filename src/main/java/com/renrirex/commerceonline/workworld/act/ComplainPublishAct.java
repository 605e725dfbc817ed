/*
 * Collects a customer complaint on one screen and publishes it. Pick-list fields (work circle,
 * complaint kind, customer, company code, required finish time) show a chosen name as text and
 * keep the chosen id or value in the view's tag. The other fields are typed into EditTexts. The
 * tags are the state shared between the onClick pickers, checkInputs and createPublishBean.
 * Tapping tv_right checks the network, validates, builds a PublishSearchBean and sends it through
 * PublishDataMgr. The screen closes on success and stays open with an error toast on failure.
 */
package com.renrirex.commerceonline.workworld.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ChooseDialog;
import com.renrirex.commerceonline.com.DateUtils;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.workworld.dataMgr.ChooseItem;
import com.renrirex.commerceonline.workworld.dataMgr.PublishDataMgr;
import com.renrirex.commerceonline.workworld.dataMgr.PublishSearchBean;
import com.velnevik.email.R;

/**
 * 描述:发布投诉抱怨界面
 */
public class ComplainPublishAct extends BaseNaviBarActivity implements View.OnClickListener {

	private static String TAG = ComplainPublishAct.class.getSimpleName();
	private TextView tv_right;
	private TextView tv_work_world;
	private TextView tv_customer;//客户
	private TextView tv_complain_kind;//抱怨分类
	private LinearLayout ll_complain_kind;
	private EditText et_complain;//抱怨内容
	private EditText et_contract_number;//合同编号
	private EditText et_place;//存放地点
	private EditText et_complain_num;//抱怨提出量
	private EditText et_complain_money;//要求理赔金额
	private EditText et_customer_name;//联系人名字
	private EditText et_customer_phone;//联系人电话
	private TextView tv_company_code; //公司代码
	private TextView tv_finish_time; //要求解决时间

	/**
	 * Holds the most recent time-chooser popup so onBackPressed can dismiss it. It is reassigned
	 * on each tap of tv_finish_time and stays null until the first tap.
	 */
	private PopupWindow popupWindow;

	@Override
	public void setLeftButton(TextView leftTextView) {
		leftTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView rightTextView) {
		rightTextView.setBackgroundResource(R.color.transparent);
		rightTextView.setText("发布");
		// This listener does nothing; publishing is wired to tv_right in setViewsShow.
		rightTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void saveLog() {
		// Records one operation row through the inherited dbHelper, with module and action labels
		// and an empty detail.
		dbHelper.insertOperation("工作圈", "发布抱怨", "");
	}

	@Override
	protected int getLayoutId() {
		return com.renrirex.baoxiaodi.R.layout.gzq_complain_publish;
	}


	@Override
	protected void getParentParas() {

	}

	@Override
	protected void findViews() {
		// setViews, setViewsShow and the validation and bean-building methods all dereference
		// these fields, so they must be bound before any of those run.
		ll_complain_kind = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_complain_kind);
		et_complain = (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_complain);
		et_place = (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_place);
		et_complain_num = (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_complain_num);
		et_complain_money = (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_complain_money);
		et_customer_name = (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_customer_name);
		et_customer_phone = (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_customer_phone);
		tv_work_world = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_work_world);
		tv_customer = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_customer);
		tv_right = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_right);
		tv_complain_kind = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_complain_kind);
		et_contract_number = (EditText) findViewById(com.renrirex.baoxiaodi.R.id.et_contract_number);
		tv_company_code = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_company_code);
		tv_finish_time = (TextView) findViewById(com.renrirex.baoxiaodi.R.id.tv_finish_time);
	}

	@Override
	protected void setViews() {
		// Only the five pick-list TextViews route to onClick; the EditTexts take typed input
		// directly.
		tv_work_world.setOnClickListener(this);
		tv_customer.setOnClickListener(this);
		tv_complain_kind.setOnClickListener(this);
		tv_company_code.setOnClickListener(this);
		tv_finish_time.setOnClickListener(this);
	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void setViewsShow() {
		// The inherited btn_right is hidden and the layout's tv_right becomes the publish button.
		tv_right.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.GONE);
		tv_right.setText("发布");
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The network check and validation both run before the progress dialog is shown,
				// so an early return never leaves a dialog open.
				if (!BaseTools.checkNetWork(context)) {
					MyToast.showToast(context,"当前网络不可用,请稍后再试");
					return;
				}

				if(!checkInputs()){
					return;
				}

				showProgressDlgNoReturn("加载中...");

				//组建发布投诉使用的数据bean
				PublishSearchBean bean = createPublishBean();

				// Both callbacks close the progress dialog. Only success finishes the activity; on
				// failure the user's input is kept so they can tap publish again.
				PublishDataMgr.getInstance(context).publish(bean, new NetCallBack() {
					@Override
					public void onSucess(Object returnObj) {
						closeProgressDlg();
						MyToast.showToast(context, "发布成功");
						finish();
					}

					@Override
					public void onFail(AppErr err) {
						closeProgressDlg();
						MyToast.showToast(context, err.getErrMsg());
					}
				});

			}
		});
	}

	@Override
	protected void initViewDataMgr() {

	}

	/**
	 * 输入框检查
	 */
	public boolean checkInputs() {

		//所属工作圈
		if (tv_work_world.getTag() == null) {
			// Checks run in screen order and stop at the first missing field, so the user sees
			// only one toast at a time. Pick-lists are tested by a null tag and text fields by an
			// exact empty string, so input of only spaces such as "  " passes.
			MyToast.showToast(ComplainPublishAct.this.context, "请选择发送至哪个工作圈");
			return false;
		}
		//抱怨分类
		if(tv_complain_kind.getTag() == null){
			MyToast.showToast(ComplainPublishAct.this.context,"请选择抱怨分类");
			return false;
		}
		//抱怨简要
		if("".equals(et_complain.getText().toString())){
			MyToast.showToast(context,"请输入抱怨简要");
			return false;
		}

		//合同编号
		if("".equals(et_contract_number.getText().toString())){
			MyToast.showToast(context,"请输入合同号");
			return false;
		}

		//货物存放地点
		if("".equals(et_place.getText().toString())){
			MyToast.showToast(context,"请输入货物存放地点");
			return false;
		}


		// 抱怨提出量
		if ("".equals(et_complain_num.getText().toString())) {
			MyToast.showToast(context, "请输入抱怨提出量");
			return false;
		}
		// 要求理赔金额
		if ("".equals(et_complain_money.getText().toString())) {
			MyToast.showToast(context, "请输入要求理赔金额");
			return false;
		}

		//客户
		if(tv_customer.getTag()==null){
			MyToast.showToast(context,"请选择客户");
			return false;
		}
		//联系人
		if ("".equals(et_customer_name.getText().toString())) {
			MyToast.showToast(context, "请输入联系人姓名");
			return false;
		}
		// 联系人电话
		if ("".equals(et_customer_phone.getText().toString())) {
			MyToast.showToast(context, "请输入联系人电话");
			return false;
		}

		//公司代码
		if(tv_company_code.getTag()==null){
			MyToast.showToast(context,"请选择公司代码");
			return false;
		}

		//要求完成时间
		if(tv_finish_time.getTag() == null){
			MyToast.showToast(context,"请选择完成时间");
			return false;
		}

		// Reached only when all twelve fields are filled, which is the precondition
		// createPublishBean relies on for the finish-time tag.
		return true;
	}


	/**
	 * 包含发布时所需参数
	 * @return
	 */
	public PublishSearchBean createPublishBean() {
		// Assign, assignName, content, remark, title and prodCode are always sent as empty strings
		// from this screen.
		PublishSearchBean publishSearchBean = new PublishSearchBean();
		publishSearchBean.setAssign("");
		publishSearchBean.setAssignName("");

		// The null-tag fallbacks to an empty string only matter if this method is called without
		// checkInputs having passed first.
		if(tv_company_code.getTag() != null){
			publishSearchBean.setCompanyCode(tv_company_code.getTag().toString());
		}else{
			publishSearchBean.setCompanyCode("");
		}

		// Quantity, claim amount and phone are passed as raw text with no numeric parsing or
		// trimming.
		publishSearchBean.setComplainRequireWt(et_complain_num.getText().toString());
		publishSearchBean.setContactPerson(et_customer_name.getText().toString());
		publishSearchBean.setContactTlphNum(et_customer_phone.getText().toString());
		publishSearchBean.setContent("");
		//工作圈
		if(tv_work_world.getTag() != null){
			publishSearchBean.setGroupId(tv_work_world.getTag().toString());
		}else{
			publishSearchBean.setGroupId("");
		}

		publishSearchBean.setInformationAbstract(et_complain.getText().toString());
		// The information date is taken when the bean is built at publish time, not when the form
		// was opened.
		publishSearchBean.setInformationDate(DateUtils.curDateStr8());
		// Fixed codes "B" and "BY" are sent for every item published from this screen.
		publishSearchBean.setInformationKind("B");
		//抱怨分类
		if(tv_complain_kind.getTag()!=null){
			publishSearchBean.setInformationType(tv_complain_kind.getTag().toString());
		}else{
			publishSearchBean.setInformationType("");
		}

		publishSearchBean.setInfoType("BY");
		publishSearchBean.setInputPersonDept(Utils.getUserDept());
		publishSearchBean.setInputPersonId(Utils.getUserId(context));
		publishSearchBean.setInputPersonName(Utils.getUserName(context));
		//合同号
		publishSearchBean.setOrderNum(et_contract_number.getText().toString());

		//客户显示为"编号-名称",取名称部分
		String[] ordUserNames = tv_customer.getText().toString().split("-");
		// The customer text is split on "-", and only the second piece is kept as the name. For
		// example, "C001-Acme" gives "Acme". Text with no hyphen gives length 1, so the name is
		// empty. "C001-A-B" gives only "A", and the rest is dropped.
		if(ordUserNames.length>1) {
			publishSearchBean.setOrdUserName(ordUserNames[1]);
		}else{
			publishSearchBean.setOrdUserName("");
		}

		if(tv_customer.getTag()!=null) {
			publishSearchBean.setOrdUserNum(tv_customer.getTag().toString());
		}else{
			publishSearchBean.setOrdUserNum("");
		}
		// The region contact fields come from the logged-in user, not from the contact person
		// typed into the form.
		publishSearchBean.setRegionContactPerson(Utils.getUserName(context));
		publishSearchBean.setRegionContactTel(Utils.getUserMobile(context));

		// 备注
		publishSearchBean.setRemark("");
		//要求理赔金额
		publishSearchBean.setRmaRequireAmt(et_complain_money.getText().toString());
		// StaffId carries the same user id as inputPersonId.
		publishSearchBean.setStaffId(Utils.getUserId(context));
		//货物存放地点
		publishSearchBean.setStorePlace(et_place.getText().toString());
		// The finish-time tag below is read without a null check, so a call made before
		// checkInputs passes would throw a NullPointerException when no time has been chosen.
		publishSearchBean.setTitle("");
		publishSearchBean.setProdCode("");

		//要求处理时间
		publishSearchBean.setReqFinishTime(tv_finish_time.getTag().toString());

		return publishSearchBean;
	}

	@Override
	public void onClick(View v) {
		// Each picker builds a new ChooseDialog with a type number and title. Its listener writes
		// the item name to the view's text and the item id to the view's tag, and that tag is what
		// validation and the bean read.
		int vid = v.getId();
		if (vid == com.renrirex.baoxiaodi.R.id.tv_work_world) {//工作圈
			ChooseDialog chooseDialog = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 2, "工作圈");
			chooseDialog.setChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
				@Override
				public void onChoose(ChooseItem item) {
					tv_work_world.setText(item.getmName());
					tv_work_world.setTag(item.getmId());
				}
			});
			chooseDialog.show();
		}else if (vid == com.renrirex.baoxiaodi.R.id.tv_company_code) {//公司代码
			ChooseDialog chooseDialog = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 5, "公司代码");
			chooseDialog.setChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
				@Override
				public void onChoose(ChooseItem item) {
					tv_company_code.setText(item.getmName());
					tv_company_code.setTag(item.getmId());
				}
			});
			chooseDialog.show();
		}else if (vid == com.renrirex.baoxiaodi.R.id.tv_complain_kind) {//抱怨分类
			ChooseDialog chooseDialog = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 3, "抱怨分类");
			chooseDialog.setChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
				@Override
				public void onChoose(ChooseItem item) {
					tv_complain_kind.setText(item.getmName());
					tv_complain_kind.setTag(item.getmId());
				}
			});
			chooseDialog.show();
		} else if (vid == com.renrirex.baoxiaodi.R.id.tv_customer) {//客户
			// A customer can only be picked after a work circle, because the work-circle id is
			// handed to the dialog through setQueryString. Changing the work circle later does not
			// clear a customer already chosen.
			if(tv_work_world.getTag() == null){
				MyToast.showToast(ComplainPublishAct.this.context, "请先选择发送至哪个工作圈");
				return;
			}
			ChooseDialog chooseDialog = new ChooseDialog(context, com.renrirex.baoxiaodi.R.style.Kskh_dialog, 1, "客户");
			chooseDialog.setChooseDialogListener(new ChooseDialog.ChooseDialogListener() {
				@Override
				public void onChoose(ChooseItem item) {
					tv_customer.setText(item.getmName());
					tv_customer.setTag(item.getmId());
				}
			});
			System.out.println("工作圈ID" + tv_work_world.getTag());
			chooseDialog.setQueryString((String) tv_work_world.getTag());
			chooseDialog.show();
		} else if (vid == com.renrirex.baoxiaodi.R.id.tv_finish_time) {//要求处理时间
			// The chooser's string is stored as both text and tag, so reqFinishTime is sent
			// exactly as the popup formatted it.
			popupWindow = PopupWindowUtils.showTimeChooserPopupWindow(context, v, new PopupWindowUtils.TimerChooserListener() {
				@Override
				public void onTimerChoosed(String timeStr) {
					tv_finish_time.setText(timeStr);
					tv_finish_time.setTag(timeStr);
				}
			});
		}
	}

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
	public String getWinTitle() {
		return "发布抱怨";
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, then any time popup that was ever shown is dismissed.
		// The reference is not cleared afterwards.
		super.onBackPressed();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
