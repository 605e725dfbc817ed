/*
 * Lets the user pick or add a company to link a customer to. Its list is the company list held by
 * the shared `CustomerDataMgr` instance. Tapping a row marks that company as selected and
 * refreshes the list. The add row opens a dialog with a text field, and confirming it stores a new
 * company through the manager and then refreshes the adapter. The "完成" button only shows a toast
 * and closes the screen.
 */
package com.renrirex.commerceonline.address.contacts.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.commerceonline.address.contacts.adapter.RelateingCompanyAdapter;
import com.renrirex.commerceonline.address.contacts.dataMgr.CustomerDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.CompanyInfo;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.velnevik.email.R;

import java.util.List;

public class RelateingCompanyAct extends BaseNaviBarActivity implements OnClickListener{

	private ListView lv_relateing;
	private RelateingCompanyAdapter adapter;
	/**
	 * Fetched from the manager in `setViews` and handed to the adapter, so taps read from the same
	 * list that is displayed.
	 */
	List<CompanyInfo> dataList ;
	
	@Override
	public void setLeftButton(TextView tv) {
		tv.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView btn_right) {
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundColor(getResources().getColor(R.color.transparent));
		btn_right.setTextColor(getResources().getColor(R.color.white));
		btn_right.setText("完成");
		btn_right.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				MyToast.showToast(context, "完成");
				finish();
			}
		});
	}
	private LinearLayout ll_add_company;
	@Override
	protected void findViews() {
		ll_add_company = (LinearLayout) findViewById(com.renrirex.baoxiaodi.R.id.ll_add_company);
		lv_relateing = (ListView) findViewById(com.renrirex.baoxiaodi.R.id.lv_relateing);
	}
	
	
	@Override
	protected void setViews() {
		ll_add_company.setOnClickListener(this);
		// The listener is attached before `dataList` and `adapter` are assigned. It only reads
		// them when a row is tapped, by which time both are set.
		lv_relateing.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				CompanyInfo info = dataList.get(position);
				if (info!=null) {
					// A tap only ever sets the flag to true. Nothing in this activity clears an
					// earlier selection.
					info.setSelected(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		dataList = CustomerDataMgr.getInstance().getCompanyInfoList();
		// The adapter is kept in a field so that both the tap handler and the add dialog can call
		// `notifyDataSetChanged`.
		lv_relateing.setAdapter(adapter = new RelateingCompanyAdapter(context, dataList));
	}

	@Override
	protected void setViewsShow() {
	}
	@Override
	protected void getParentParas() {
	}
	@Override
	protected int getLayoutId() {
		return com.renrirex.baoxiaodi.R.layout.contacts_relating_company;
	}
	@Override
	protected void saveLog() {
	}
	
	@Override
	protected void initViewDataMgr() {
	}
	@Override
	protected void getShowData() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.renrirex.baoxiaodi.R.id.ll_add_company:
			// The dialog's only content is an `EditText`. Its text is read when the positive
			// button is pressed, and cancelling adds nothing.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("");
			builder.setMessage("新建公司名称");
			final EditText et_name = new EditText(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			et_name.setHint("请输入公司名称");
			et_name.setTextSize(25);
			builder.setView(et_name);
			builder.setPositiveButton("完成", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The name is taken exactly as typed, with no empty check. The owner id comes
					// from the application-wide context.
					CompanyInfo info = new CompanyInfo("2", et_name.getText().toString(), Utils.getUserId(ExitApplication.context), "0");
					CustomerDataMgr.getInstance().addCompanyInfo(info);
					// The new company is stored through the manager, and the adapter is then told
					// to redraw from its list.
					adapter.notifyDataSetChanged();
				}
			});
			builder.setNegativeButton("取消",null);
			builder.create().show();
			break;
		}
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
		return "关联同名客户";
	}
	@Override
	protected boolean setWindowOrientation() {
		return false;
	}
}
