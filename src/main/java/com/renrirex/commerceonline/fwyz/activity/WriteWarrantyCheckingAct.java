/*
 * Shows the warranty code passed in the "code" extra and, on a button press, checks it against a
 * server and reports the result. findViews reads the extra into tv_result and builds result by
 * turning line breaks into "|". The click handler calls initData, which shows a loading dialog,
 * logs the operation, URL-encodes result into the query string and sends an asynchronous GET. The
 * response JSON's status decides what happens: for "1", a dialog shows msg after CodeFilter.sToUtf
 * and closes the screen on confirm; any other status shows the raw msg in a toast. uiCallBack
 * applies the same handling to a MyBaseBusi result.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.customerInfo.dataMgr.SetParamsUtil;
import com.renrirex.commerceonline.fwyz.dataMgr.CodeFilter;
import com.renrirex.commerceonline.fwyz.dataMgr.DataMgr;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防伪验证保实质保查询界面
 * 
 * 
 */
public class WriteWarrantyCheckingAct extends BaseNaviBarActivity implements
		MyUiCallBack {
	private Intent intent;
	private TextView tv_result;
	private Button bt_yz;
	private DataMgr dataMgr;
	/**
	 * The code text with each line break replaced by "|", so "A\nB" becomes "A|B"; this is the
	 * value that is logged, stored and sent.
	 */
	private String result;
	private String tv;
	/**
	 * A new dialog is created on each initData call, and the response callbacks and uiCallBack
	 * dismiss it.
	 */
	private LoadingDialog progressDialog;

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public void setLeftButton(TextView tv_leftNaviButton) {
		// The left navigation button only closes this screen.
		tv_leftNaviButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView tv_rightNaviButton) {

	}

	@Override
	public String getWinTitle() {
		return "质保书验证";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_yz;

	}

	@Override
	protected void getParentParas() {
	}

	@Override
	protected void getShowData() {
	}

	@Override
	protected void initViewDataMgr() {
	}

	@Override
	protected void saveLog() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void setViewsShow() {
	}

	@Override
	protected void findViews() {
		tv_result = (TextView) findViewById(R.id.tv_result);
		bt_yz = (Button) findViewById(R.id.bt_yz);
		intent = getIntent();
		tv_result.setText(intent.getStringExtra("code"));
		tv = tv_result.getText().toString();

		// Reads back the text just set, so the value sent is exactly what the user sees, with "\n"
		// flattened into one line.
		result = tv_result.getText().toString().replaceAll("\n", "|");
		System.out.println("result------" + result);
	}

	@Override
	protected void setViews() {
		bt_yz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				initData();

			}
		});
	}

	/**
	 * Starts StatService page timing; onPause ends it under the same page name so the two calls
	 * pair up.
	 */
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "防伪验证_质保书验证");
	};

	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "防伪验证_质保书验证");
	};

	public void initData() {
		progressDialog = LoadingDialog.getInstance(this, "验证中...", false);
		progressDialog.show();
		Log.v("质保书号", result);
		// Records the check in the local operation log, with the code followed by a "(质保书号)"
		// suffix.
		dbHelper.insertOperation("助手", "防伪验证", result + "(质保书号)");
		String qtr = SetParamsUtil.getValidate(result).toString();
		System.out.println("qtr--------" + qtr);
		String code = result;
		try {
			// The local code holds the encoded code. For example "A|B" becomes "A%7CB" and
			// a space becomes "+". UTF-8 is a charset every Java runtime must support, so the
			// catch is not expected to run.
			code = URLEncoder.encode(result, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String test = "";
		// ConstantData.IS_TEST chooses between the test host and the production host; the path
		// after the host is the same for both.
		if (ConstantData.IS_TEST) {
			test = "https://test.integrate.portal.example";
		} else {
			test = "https://ecommerce.portal.example";
		}
		String url = test + "/portalOnlineMobile/warranty/scanCode!check.action?";
		// The code goes after "code=" in its encoded form, so "|" and other reserved characters
		// cannot split the query.
		url += "code=" + code;

		AsyncHttpClient client = new AsyncHttpClient();
		// AsyncHttpResponseHandler posts its callbacks to the looper of the thread that created
		// it, so the dialog and toast calls below run on the UI thread.
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String str = new String(body);
				LogUtil.showLargeLog("验证U  V" + str);
				JSONObject json = null;
				try {
					// If the body is not valid JSON, json stays null and the else branch shows the
					// network error toast.
					json = new JSONObject(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (json != null) {
					Log.v("returnqrInfo", json.toString());
					try {
						// getString throws JSONException when "msg" or "status" is missing, which
						// leads to the catch and its toast; a numeric status of 1 is returned as
						// "1".
						String Msg = json.getString("msg");
						CodeFilter filter = new CodeFilter();
						String Msg_ = filter.sToUtf(Msg);
						String Status = json.getString("status");
						// Only the exact string "1" counts as success, so a status of "0" or
						// "true" takes the toast branch.
						if ("1".equals(Status)) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(
									WriteWarrantyCheckingAct.this);
							dialog.setTitle("验证信息");
							dialog.setMessage(Msg_);
							dialog.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											WriteWarrantyCheckingAct.this
													.finish();

										}
									}).show();
						} else {
							// The toast uses the unfiltered Msg, not Msg_.
							MyToast.showToast(context, Msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						MyToast.showToast(context, "网络异常,请稍后再试");
					}
				} else {
					MyToast.showToast(context, "网络异常,请稍后再试");
				}
				// Runs after every branch above, so the loading dialog closes whether parsing
				// succeeded or failed.
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
				// The user gets no message on HTTP failure; only the dialog is closed.
				error.printStackTrace();
				progressDialog.dismiss();
			}
		});

	}

	@Override
	public void uiCallBack(MyBaseBusi myBaseBusi) {
		// Same status and msg handling as onSuccess, with the JSON read from the busi object's
		// base struct.
		JSONObject dataJson = myBaseBusi.getBaseStruct().jsonObject;
		System.out.println("dataJson---------" + dataJson);
		if (dataJson != null) {
			Log.v("returnqrInfo", dataJson.toString());
			try {
				String Msg = dataJson.getString("msg");

				CodeFilter filter = new CodeFilter();
				String Msg_ = filter.sToUtf(Msg);
				String Status = dataJson.getString("status");
				if ("1".equals(Status)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("验证信息");
					dialog.setMessage(Msg_);
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									WriteWarrantyCheckingAct.this.finish();

								}
							}).show();
				} else {
					MyToast.showToast(context, Msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				MyToast.showToast(context, "网络异常,请稍后再试");
			}
		} else {
			MyToast.showToast(context, "网络异常,请稍后再试");
		}
		// Dismisses the dialog that initData created.
		progressDialog.dismiss();
	}

}
