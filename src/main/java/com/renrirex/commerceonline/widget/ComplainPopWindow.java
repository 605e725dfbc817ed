/*
 * A popup menu half the screen wide for the complaint screens, offering search, the message list
 * and, when the server allows it, a report export sent by email. Construction starts a permission
 * request and binds views; the reply then shows or hides the export entry tv_baobiaodaochu.
 * Choosing export opens an email prompt, checks the address and sends it to the server; search
 * resets the static ComplainListAc.myTypeBean and opens ComplainSearchAc for a result. Each action
 * dismisses the popup, and a release above the ll_pop_sidle panel closes it too.
 */
package com.renrirex.commerceonline.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainListAc;
import com.renrirex.commerceonline.complain.ComplainPushMessageListAc;
import com.renrirex.commerceonline.complain.ComplainSearchAc;
import com.renrirex.commerceonline.utils.StringUtils;
import com.velnevik.icolleague2.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 自定义弹窗
 *
 */
public class ComplainPopWindow extends PopupWindow {
	Activity activity;
	private View mMenuView;
	@BindView(R.id.tv_baobiaodaochu)
	TextView tv_baobiaodaochu;
	/**
	 * Forwarded to the search screen as the tabFlag extra; "0" until the constructor replaces it.
	 */
	String flag ="0";
	public ComplainPopWindow(Activity context, String flag) {
		super(context);
		this.activity = context;
		this.flag = flag;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwindow_complain, null);
		// The request only starts here; its callback writes tv_baobiaodaochu later, and that field
		// is assigned by the ButterKnife binding on the following lines.
		getPermission();
		ButterKnife.bind(this,mMenuView);
		ButterKnife.bind(this,mMenuView);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int width = screenWidth/2;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		int screenHeight = wm.getDefaultDisplay().getHeight();
		this.setContentView(mMenuView);
		this.setWidth(width);
		this.setHeight(height);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popwin_anim_style);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.ll_pop_sidle).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	@OnClick(R.id.tv_baobiaodaochu)
	void showDialog(View view) {
		// The prompt's EditText has no background, and the dialog cannot be cancelled by Back or
		// an outside tap, only closed by its buttons.
		final EditText et = new EditText(activity);
		et.setBackground(null);
		new AlertDialog.Builder(activity,3)
				.setTitle("请输入邮箱")//标题
				.setView(et)       //内容
				.setCancelable(false) //设置对话框是否可以被退出，默认true可退出
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An empty address shows the empty-address toast; a non-empty one is sent
						// only when StringUtils.checkEmail accepts it, otherwise the format toast
						// appears.
						String email = et.getText().toString();
						if(email.equals("")){
							Toast.makeText(activity, "邮箱不能为空！", Toast.LENGTH_LONG).show();
						}else{
							/*验证邮箱格式是否正确*/
							if(StringUtils.checkEmail(email)){
								postEmailToServer(email);   /*提交邮箱到服务器*/
							}else{
								Toast.makeText(activity, "请输入正确的邮箱地址!", Toast.LENGTH_LONG).show();
							}
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
		// The popup closes as soon as the dialog appears, so the dialog's callbacks rely only on
		// the activity, not on the popup's views.
		dismiss();

	}


	/**
	 * 查询
	 * @param view
	 */
	@OnClick(R.id.tv_complain_search)
	void goSearch(View view) {
		// Sets the url, name and code of the static ComplainListAc.myTypeBean to null before
		// search opens.
		ComplainListAc.myTypeBean.setUrl(null);
		ComplainListAc.myTypeBean.setComplaintTypeName(null);
		ComplainListAc.myTypeBean.setComplaintTypeCode(null);
		Intent intent = new Intent(activity, ComplainSearchAc.class);
		intent.putExtra("tabFlag",flag);
		// Request code 3 marks this search when its result comes back to the activity's
		// onActivityResult.
		activity.startActivityForResult(intent, 3);
		dismiss();
	}

	/**跳转到留言列表 */
	@OnClick(R.id.tv_complain_my_message)
	void complainMessage(View view){
		Intent intent = new Intent(activity, ComplainPushMessageListAc.class);
		activity.startActivity(intent);
		dismiss();
	}


	private void getPermission() {
		// The loading dialog is dismissed in onSuccess, onError and onFinished.
		final LoadingDialog dialog = LoadingDialog.getInstance(activity);
		dialog.show();
		String path = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/demandComplaint/createWord!getWeekReportAuth.action";
		String url = path+"?token="+ Utils.getToken()+"&staffId="+Utils.getUserId(activity);
		RequestParams  params = new RequestParams(url);
		// Cache max age 0 makes each popup ask the server again rather than reuse a stored reply.
		params.setCacheMaxAge(0);
		// 日志中不输出token
		LogUtil.showLargeLog("url = "+path);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String cityBean) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(cityBean);
					String status = json.getString("status");
					// Only status "200" is read: msg "0" hides the export entry, "1" shows it, and
					// any other msg becomes a toast; any other status toasts msg as well. A body
					// that is not JSON or lacks these keys throws JSONException, which is only
					// printed, leaving the entry as the layout set it.
					if(status.equals("200")){
						String msg = json.getString("msg");
						if(msg.equals("0")){
							tv_baobiaodaochu.setVisibility(View.GONE);
						}else if(msg.equals("1")){
							tv_baobiaodaochu.setVisibility(View.VISIBLE);
						}else{
							Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					LogUtil.showLargeLog("JsonResult = " + json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialog.dismiss();
			}
			@Override
			public void onCancelled(CancelledException cex) {
			}
			@Override
			public void onFinished() {
				dialog.dismiss();
			}
		});
	}

	private void postEmailToServer(String email) {
		final LoadingDialog dialog = LoadingDialog.getInstance(activity);
		dialog.show();
		String path = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/demandComplaint/createWord!exportWeekComplaints.action";
		// The checked address goes in as the sendTo parameter next to the token.
		String  url = path+"?token="+Utils.getToken()+"&sendTo="+email;
		// 日志中不输出token
		LogUtil.showLargeLog("url = "+path);
		RequestParams params = new RequestParams(url);
		 params.setCacheMaxAge(0);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String cityBean) {
				try {
					dialog.dismiss();
					JSONObject json = new JSONObject(cityBean);
					// The server's msg, when present, is toasted as the outcome; a reply without
					// msg shows nothing.
					if(json.has("msg")){
						Toast.makeText(activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
					LogUtil.showLargeLog("JsonResult = " + json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialog.dismiss();
			}
			@Override
			public void onCancelled(CancelledException cex) {
			}
			@Override
			public void onFinished() {
				dialog.dismiss();
			}
		});
	}
}
