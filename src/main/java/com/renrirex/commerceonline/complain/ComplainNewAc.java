/*
 * Screen for creating a complaint. The user picks a type, either by filtering the catalogue in
 * ComplainListAc.complainTypeBean or by opening ComplainTypeAc. The chosen type is kept in the
 * shared ComplainListAc.myTypeBean, which onResume shows again in the type field. The number field
 * can be typed in, or filled from the "code" extra of an activity result whose resultCode is 1.
 * The describe action posts the type, company name, number and user id as one JSON form parameter.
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
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.bean.ComplainMyTypeBean;
import com.renrirex.commerceonline.complain.widget.SearchPopwindowAddapter;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.fwyz.activity.CaptureActivity;
import com.renrirex.commerceonline.widget.HuyListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ComplainNewAc extends BaseNaviBarActivity {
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
		return "抱怨详情";
	}

	EditText ed_choose_type;
	EditText ed_company_name;
	TextView tv_company_choose;
	EditText ed_complain_about_the_number;
	ListView lv_search;
	HuyListView lv_new;

	SearchPopwindowAddapter sildeAdapter;
	/**
	 * Parallel lists of the filtered names and codes; search(pos) reads both at the tapped row.
	 */
	List<String> myList = new ArrayList<>();
	List<String> codeList = new ArrayList<>();
	ComplainMyTypeBean typeBean = new ComplainMyTypeBean();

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


	/**
	 * There is no focus check here, unlike the modify screen. The onResume setText is still
	 * skipped because its text equals the shared type name.
	 */
	void onTextChanged(CharSequence text) {
		if (!text.toString().equals(ComplainListAc.myTypeBean.getComplaintTypeName())) {
			setList(text.toString().toUpperCase());
		}
	}


	/**
	 * An empty query matches every entry through contains, so both lists are cleared afterwards
	 * and nothing is shown.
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
			codeList.clear();
		}
		sildeAdapter.setList(myList);
	}

	@Override
	protected void findViews() {
		ButterKnife.bind(this);
	}

	/**
	 * Only resultCode is checked, not requestCode, so a result from either the scan (10068) or the
	 * contract screen (10067) fills the number field when it returns 1. data must then carry a
	 * "code" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			String s = data.getStringExtra("code");
			ed_complain_about_the_number.setText(s);
		}
	}

	@Override
	protected void setViews() {
		sildeAdapter = new SearchPopwindowAddapter(this);
		lv_search.setAdapter(sildeAdapter);
		// The list stays hidden until the user first types in the type field.
		lv_search.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ed_choose_type.setText(ComplainListAc.myTypeBean.getComplaintTypeName());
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
		return R.layout.ac_complain_new;
	}

	@Override
	protected void saveLog() {

	}

	@Override
	protected void initViewDataMgr() {

	}

	/**
	 * Writes the tapped row's code and name into the shared bean. Unlike the modify screen, no
	 * change flag is kept.
	 */
	void search(int pos) {
		ComplainListAc.myTypeBean.setComplaintTypeCode(codeList.get(pos));
		ComplainListAc.myTypeBean.setComplaintTypeName(myList.get(pos));
		ed_choose_type.setText(ComplainListAc.myTypeBean.getComplaintTypeName());
		lv_search.setVisibility(View.GONE);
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

	void choose(View view) {
		startActivity(new Intent(this, ComplainTypeAc.class));
		lv_search.setVisibility(View.GONE);
	}

	/**
	 * Passes "type" = "1" to CaptureActivity; the scanned value comes back through
	 * onActivityResult.
	 */
	void iv_scan_go(View view) {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("type", "1");
		startActivityForResult(intent, 10068);
	}

	void iv_add(View view) {
		startActivityForResult(new Intent(this, ComplainContractAc.class), 10067);
	}

	void describe(View view) {
		saveDate();
	}

	/**
	 * Token, segNo, staff name and mobile go in the query string, with the name and mobile
	 * encoded. The form values go into a HashMap that Gson turns into one JSON object, so the key
	 * order follows HashMap iteration rather than the order of the put calls.
	 */
	private void saveDate() {
		String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/" +
				"demandComplaintInterface!saveComplaintMain.action" +
				"?token=" + Utils.getToken() +
				"&segNo=" + Utils.getSeg_no() +
				"&staffName=" + Uri.encode(Utils.getUserName(context)) +
				"&mobile=" + Uri.encode(Utils.getUserMobile(context));
		Map<String, String> params = new HashMap<>();
		params.put("proposeCompanyName", ed_company_name.getText().toString().trim());
		params.put("proposerId", Utils.getUserId(context));
		params.put("complaintTypeCode", ComplainListAc.myTypeBean.getComplaintTypeCode());
		params.put("complaintTypeName", ComplainListAc.myTypeBean.getComplaintTypeName());
		params.put("packId", ed_complain_about_the_number.getText().toString().trim());

		Gson gson = new Gson();
		String jsonData = gson.toJson(params);

		AsyncHttpClient mclient = new AsyncHttpClient();
		RequestParams mrequestParams = new RequestParams();
		mrequestParams.put("jsonData", jsonData);
		// The POST runs asynchronously and saveDate returns at once. Neither callback changes the
		// screen, and a failure is only printed.
		mclient.post(url, mrequestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String s = new String(bytes);
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
              throwable.printStackTrace();
			}
		});
	}

	void goNext(View view) {

	}
}
