/*
 * Lets the user change an existing complaint's company name and complaint type, then sends the
 * change to the server as a GET request. The complaint being edited and the type catalogue are
 * static data on ComplainListAc (myTypeBean and complainTypeBean). That data fills the fields, and
 * picking a type writes back into it. Typing in the type field filters the catalogue into
 * lv_search, and typing in the company field filters a company list read from preferences into
 * lv_company. Tapping a row copies it into its field and hides the list. The check flag becomes 2
 * once a different type has been chosen, and only then does the confirm button send the update.
 */
package com.renrirex.commerceonline.complain;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.bean.ComplainCompanyBean;
import com.renrirex.commerceonline.complain.bean.ComplainMyTypeBean;
import com.renrirex.commerceonline.complain.widget.ComplainCompanyAddapter;
import com.renrirex.commerceonline.complain.widget.ComplainSearchPopwindow;
import com.renrirex.commerceonline.complain.widget.SearchPopwindowAddapter;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投诉界面
 */
public class ComplainModifyAc extends BaseNaviBarActivity {
	/**
	 * Set in findViews to the most recently bound instance, and cleared when that screen is
	 * destroyed.
	 */
	public static ComplainModifyAc index;
	/**
	 * Filled in by ButterKnife.bind in findViews, which also attaches their text and click
	 * listeners.
	 */
	EditText ed_company_name;
	EditText ed_company_type;
	TextView tv_company_choose;
	TextView tv_complain_ok;
	ListView lv_search;
	ListView lv_company;

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public String getWinTitle() {
		return "抱怨修改";
	}


	ComplainSearchPopwindow searchPopwindow;
	ComplainCompanyAddapter companyAdapter;
	SearchPopwindowAddapter sildeAdapter;
	ComplainMyTypeBean typeBean = new ComplainMyTypeBean();

	/**
	 * myList and codeList are parallel lists: entry i of each comes from the same catalogue item.
	 * This lets search(pos) read the name and code of the tapped row by the same index.
	 */
	List<String> myList = new ArrayList<>();
	List<String> codeList = new ArrayList<>();
	List<String> companyList = new ArrayList<>();
	/**
	 * Type code captured in setViews, before the user can change anything; onResume compares the
	 * shared bean's current code against it.
	 */
	String code = "";
	/**
	 * 1 means the type is unchanged and 2 means it changed; nothing sets it back to 1. For
	 * example, opening with code "A" and then choosing "B" makes onResume see "A" differ from "B"
	 * and set 2.
	 */
	int check = 1;

	/**
	 * Sends the update only after the type has changed. Editing only the company name leaves check
	 * at 1 and shows the choose-type prompt instead.
	 */
	void complainOk(View view) {
		if (check == 2) {
			change();
		} else {
			toast("请选择抱怨类型");
		}
	}

	/**
	 * onResume runs when this screen returns to the front, and it re-reads
	 * ComplainListAc.myTypeBean to pick up the current type.
	 */
	void choose(View view) {
		startActivity(new Intent(this, ComplainTypeAc.class));
		lv_search.setVisibility(View.GONE);
	}

	/**
	 * Fires on every change to ed_company_type. Text equal to the current type name is skipped, so
	 * the setText calls in setViews, onResume and search do not reopen the list. The query is
	 * upper-cased first, so typing "ab" matches names containing "AB".
	 */
	void onTextChanged(CharSequence text) {
		if (!text.toString().equals(ComplainListAc.myTypeBean.getComplaintTypeName())) {
			if (ed_company_type.hasFocus()) {
				setList(text.toString().toUpperCase());
			}
		}
	}


	/**
	 * Matching is a case-sensitive substring test against the upper-cased query. An empty query
	 * would match every entry through contains, so the displayed list is cleared afterwards and
	 * the visible list ends up empty.
	 */
	private void setList(String s) {
		lv_search.setVisibility(View.VISIBLE);
		myList.clear();
		codeList.clear();
		for (int i = 0; i < ComplainListAc.complainTypeBean.getData().size(); i++) {
			if (ComplainListAc.complainTypeBean.getData().get(i).getComplaintTypeName().contains(s)) {
				typeBean.setComplaintTypeName(ComplainListAc.complainTypeBean.getData().get(i).getComplaintTypeName());
				typeBean.setComplaintTypeCode(ComplainListAc.complainTypeBean.getData().get(i).getComplaintTypeCode());
				myList.add(typeBean.getComplaintTypeName());
				codeList.add(typeBean.getComplaintTypeCode());
			}
		}
		if (s.equals("")) {
			myList.clear();
		}
		sildeAdapter.setList(myList);
	}


	/**
	 * Filters companies only while the name field has focus, using the upper-cased text.
	 */
	void companyChange(CharSequence text) {
		if (!text.toString().equals(ComplainListAc.myTypeBean.getComplaintTypeName())) {
			if (ed_company_name.hasFocus()) {
				getCompany(text.toString().toUpperCase());
			}
		}
	}

	/**
	 * Re-parses the JSON stored under the preference key "company" on every call and keeps the
	 * entries containing s. With entries "ABC" and "XBCY", s = "BC" keeps both; s = "Z" keeps
	 * none, and the list is hidden.
	 */
	private void getCompany(String s) {
		lv_company.setVisibility(View.VISIBLE);
		companyList.clear();
		Gson gson = new Gson();
		ComplainCompanyBean companyBean = gson.fromJson(PreferencesUtil.getStringPreferences(context,
				"company"), ComplainCompanyBean.class);
		for (int i = 0; i < companyBean.getData().size(); i++) {
			if (companyBean.getData().get(i).contains(s)) {
				companyList.add(companyBean.getData().get(i));
			}
		}
		if (s.equals("")) {
			companyList.clear();
		}
		if (companyList.size() == 0) {
			lv_company.setVisibility(View.GONE);
		}
		companyAdapter.setList(companyList);
		LogUtil.showLargeLog("公司=" + companyList);
	}


	@Override
	public void setLeftButton(TextView navileftBtn) {

		navileftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView naviRightBtn) {

	}

	@Override
	protected void findViews() {
		ButterKnife.bind(this);
		index=this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only if it still points here, so destroying an older instance
		// leaves a newer one's reference in place.
		if (index == this) {
			index = null;
		}
	}

	@Override
	protected void setViews() {
		code=ComplainListAc.myTypeBean.getComplaintTypeCode();
		ed_company_name.setText(ComplainListAc.myTypeBean.getProposeCompanyName());
		ed_company_type.setText(ComplainListAc.myTypeBean.getComplaintTypeName());
		searchPopwindow = new ComplainSearchPopwindow(this);
		companyAdapter = new ComplainCompanyAddapter(this);
		sildeAdapter = new SearchPopwindowAddapter(this);
		lv_search.setAdapter(sildeAdapter);
		lv_company.setAdapter(companyAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setText here fires onTextChanged, but the text equals the type name, so no filtering
		// happens.
		ed_company_type.setText(ComplainListAc.myTypeBean.getComplaintTypeName());
		// TextUtils.equals treats two nulls as equal and one null as different.
		if(!android.text.TextUtils.equals(code, ComplainListAc.myTypeBean.getComplaintTypeCode())){
			check=2;
		}
	}


	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_complain_modify;
	}

	@Override
	protected void saveLog() {

	}

	@Override
	protected void initViewDataMgr() {

	}

	/**
	 * pos is the tapped row in lv_search and indexes the myList and codeList built by the last
	 * setList. setText then matches the bean's new name, so onTextChanged does not refilter.
	 */
	void search(int pos) {
		check=2;
		ComplainListAc.myTypeBean.setComplaintTypeCode(codeList.get(pos));
		ComplainListAc.myTypeBean.setComplaintTypeName(myList.get(pos));
		ed_company_type.setText(myList.get(pos));
		lv_search.setVisibility(View.GONE);
		// The keyboard is hidden only when the input method is active and a focused view has a
		// window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		if (imm.isActive()) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

		}
	}

	/**
	 * The list is hidden after setText, because setText fires companyChange. While the name field
	 * has focus, that can re-run getCompany and make lv_company visible again.
	 */
	void company(int pos) {
		ed_company_name.setText(companyList.get(pos));
		lv_company.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		if (imm.isActive()) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

		}
	}

	void rl_complain(View view) {
			lv_search.setVisibility(View.GONE);
	}

	/**
	 * Free-text values go through Uri.encode, while the ids, codes and uuid are appended as they
	 * are. The company name comes from the field and the type comes from the shared bean.
	 */
	private void change() {
		String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!updateComplaintMain.action" +
				"?staffId=" + Utils.getUserId(context) +
				"&token=" + Utils.getToken() +
				"&mobile=" + Utils.getUserMobile(context) +
				"&uuid=" + ComplainListAc.myTypeBean.getUuid()+
				"&staffName="+Uri.encode(Utils.getUserName(context))+
				"&proposeCompanyCode="+ComplainListAc.myTypeBean.getProposeCompanyCode()+
				"&proposeCompanyName="+Uri.encode(ed_company_name.getText().toString().trim())+
				"&complaintTypeCode="+ComplainListAc.myTypeBean.getComplaintTypeCode()+
				"&complaintTypeName="+Uri.encode(ComplainListAc.myTypeBean.getComplaintTypeName())+
				"&segNo="+Utils.getSeg_no();
		NetEngine.getInstance().doGetRequest(url,new NetCallBack() {

			@Override
			public void onSucess(Object response) {
				try {
					LogUtil.showLargeLog("抱怨修改="+response.toString());
				    JSONObject jsonObject = new JSONObject(response.toString());
					// Only the string "200" counts as success. The trimmed name is then written
					// back to the shared bean before the screen closes. A JSON parse error is only
					// printed, with no message shown.
					if(jsonObject.getString("status").equals("200")){
						ComplainListAc.myTypeBean.setProposeCompanyName(ed_company_name.getText().toString().trim());
						toast("抱怨单修改成功");
						finish();
					}else{
						toast("抱怨单修改失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(AppErr error) {
				toast("抱怨单修改失败");
			}
		});
	}

}
