/*
 * Lets the user send a sample for one complaint. findViews reads the complaint uuid, the waybill
 * number and the list of factories from the launching intent, then shows the waybill text and a QR
 * image built from the uuid. chooseFactory opens a list dialog whose pick is stored in factory.
 * The send-sample click handler only proceeds once that pick is non-empty, then posts everything
 * in the query string. A successful reply greys out and disables the send button so the same
 * screen cannot send twice.
 */
package com.renrirex.commerceonline.complain;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.sale_after.adapter.ComplaintAdapter;
import com.renrirex.commerceonline.utils.ZXingUtils;
import com.renrirex.commerceonline.widget.HuyListView;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//取样
public class ComplainGetSampleAc extends BaseNaviBarActivity{
	/**
	 * Complaint id read from the intent in findViews; it is embedded in both the QR text and the
	 * send request.
	 */
	String complainUuid;//投诉uuid
	@BindView(R.id.iv_complain_qr_code)
	ImageView iv_complain_qr_code;
	@BindView(R.id.tv_complain_logistics_number)
	TextView tv_complain_logistics_number;
	@BindView(R.id.tv_send_sample)
	TextView tv_send_sample;
	@BindView(R.id.tv_choose_factory)
	TextView tv_choose_factory;
	/**
	 * Replaced in findViews by the intent's list, so this initial empty list is only the value
	 * before that runs.
	 */
	ArrayList<String>listFactorys=new ArrayList<>();
	/**
	 * Kept as a field because the item-click listener is created before the dialog exists and must
	 * dismiss it later.
	 */
	AlertDialog alertDialog;
	/**
	 * Empty means no factory picked yet; sendSample(View) refuses to send while it stays empty.
	 */
	String factory="";
	@Override
	protected int getLayoutId() {
		return R.layout.ac_complain_get_sample;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void setViews() {

	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void initViewDataMgr() {

	}
	@Override
	protected void saveLog() {
		// Records this screen visit in the local operation log under three labels.
		dbHelper.insertOperation("首页","需求抱怨","取样");
	}
	@Override
	public String getWinTitle() {
		return "取样";
	}

	@Override
	public boolean onlyLeftNaviButton() {
		// With this true the navigation bar shows only the left button, which closes the screen.
		return true;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView textView) {
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView textView) {

	}
	//发送样品
	@OnClick(R.id.tv_send_sample)
	void sendSample(View view){
		// Guard so the request always carries a chosen factory.
		if(factory.equals("")){
			toast("请选择送料单元");
			return;
		}
		sendSample();
	}
	private void sendSample() {
		final LoadingDialog dialog=LoadingDialog.getInstance(this);
		// All values travel in the query string; factory and staff name go through Uri.encode
		// because they may hold non-ASCII text, while token, ids and uuid are appended raw.
		String url=ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!sendSampleMsg.action?"+
				"token="+Utils.getToken()+"&staffId="+Utils.getUserId(context)+"&complaintUuid="+complainUuid+"&factoryId="+Uri.encode(factory)
				+"&staffName="+Uri.encode(Utils.getMyName(context));
		AsyncHttpClient client = new AsyncHttpClient();
		// Gives the request up to 30 seconds before onFailure fires.
		client.setTimeout(30 * 1000);
		RequestParams params = new RequestParams();
		// The token is masked before logging by replacing its exact "token=" pair with asterisks.
		LogUtil.showLargeLog("送料url="+url.replace("token="+Utils.getToken(), "token=***"));
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				LogUtil.showLargeLog("送料Respond=" + result);
				// A reply containing "DOCTYPE" is an HTML page rather than JSON, so it is reported
				// as a failure without parsing.
				if (result.contains("DOCTYPE")) {
					toast("送料失败");
					dialog.dismiss();
					return;
				}
				String msg="";
				try {
					JSONObject jsonObject = new JSONObject(result);
				// getString throws JSONException when "msg" is absent, which drops to the failure
				// toast below.
				msg=	jsonObject.getString("msg");
					toast(msg);
					// Only reached after a parsable reply; disabling and greying the button keeps
					// the sample from being sent again from this screen.
					tv_send_sample.setClickable(false);
					tv_send_sample.setBackgroundColor(Color.LTGRAY);
				} catch (JSONException e) {
					e.printStackTrace();
					toast("送料失败");
				}
				// Dismissed on both the parsed and the unparsable path.
				dialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				error.printStackTrace();
				toast("送料失败");
				dialog.dismiss();
			}
		});
	}
	@Override
	protected void findViews() {
		ButterKnife.bind(this);
		// The QR text, the send request and the waybill text below all depend on these extras.
		complainUuid=getIntent().getStringExtra("complainUuid");
		String sampleNum=getIntent().getStringExtra("sampleNum");
		listFactorys=getIntent().getStringArrayListExtra("listFactorys");
		LogUtil.showLargeLog("listFactorys="+listFactorys);
		// An empty waybill number shows placeholder text instead of a blank field.
		if(sampleNum.equals("")){
			tv_complain_logistics_number.setText("暂无运单号");
		}else{
			tv_complain_logistics_number.setText(sampleNum);
		}
		//生成二维码
		Bitmap bitmap= ZXingUtils.createQRImage("complainUuid="+complainUuid,1000,1000);
		iv_complain_qr_code.setImageBitmap(bitmap);
	}
	@OnClick(R.id.tv_choose_factory)
	void chooseFactory(View view){

		// A fresh dialog and adapter are built on each click, so the list always reflects
		// listFactorys as it is now.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		View alertView= LayoutInflater.from(ComplainGetSampleAc.this).inflate(R.layout.dialog_bugtype,null);
		ComplaintAdapter adapter;
		HuyListView listView=(HuyListView)alertView.findViewById(R.id.lv_bugtype);
		adapter=new ComplaintAdapter(ComplainGetSampleAc.this);
			adapter.setList(listFactorys);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The picked name is shown on the button and stored in factory, which unlocks
				// sending.
				tv_choose_factory.setText(listFactorys.get(i));
				factory=listFactorys.get(i);
				alertDialog.dismiss();
			}
		});
		builder.setView(alertView);
		alertDialog=builder.create();
		alertDialog.show();
	}

}
