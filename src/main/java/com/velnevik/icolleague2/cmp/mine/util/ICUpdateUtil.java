/*
 * Checks for a new app version. When the server reports one, it shows an update dialog on the last
 * activity in ConfigUtil's activitySet, and the dialog's download button starts DownLoadApkTask.
 * Both sendUpdateRequest overloads post a CheckUpdateRequst and pass the reply to
 * dealUpdateRespose; only the second also notifies an ICUpdateCallback. The static updateDialog
 * holds the shown dialog so that a later reply or cancelDialog can dismiss it. Network failures
 * are ignored.
 */
package com.velnevik.icolleague2.cmp.mine.util;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.mine.service.request.CheckUpdateRequst;
import com.velnevik.icolleague2.cmp.mine.service.response.UpdateResponseBean;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.CustomDialog;

import okhttp3.Response;

public class ICUpdateUtil {
	/**
	 * Assigned only inside the UI-thread runnable below. It is dismissed and cleared at the start
	 * of each reply and by cancelDialog.
	 */
	private static CustomDialog updateDialog;
	private static final String TAG = ICUpdateUtil.class.getSimpleName();

	public static void sendUpdateRequest() {
		NetWork.getInstance().sendRequest(new CheckUpdateRequst(ICContext.getInstance().getAndroidContext()), new NetWorkCallback() {

			@Override
			public void success(String result, Response response, Object... obj) {
				// Passes a null callback, so only the dialog logic runs.
				dealUpdateRespose(result, response, null);
			}

			@Override
			public void fail(int statusCode, String errorResponse, Object... object) {

			}
		});
	}

	public static void sendUpdateRequest(final ICUpdateCallback callback) {
		NetWork.getInstance().sendRequest(new CheckUpdateRequst(ICContext.getInstance().getAndroidContext()), new NetWorkCallback() {

			@Override
			public void success(String result, Response response, Object... obj) {
				dealUpdateRespose(result, response, callback);
			}

			@Override
			public void fail(int statusCode, String errorResponse, Object... object) {

			}
		});
	}

	/**
	 * Steps, in order: drop any old dialog, check the tag, parse the reply, post the callback,
	 * wait, then build and show the dialog on the top activity.
	 */
	public static void dealUpdateRespose(String result, Response response, final ICUpdateCallback callback) {
		try {
			// Dismissing first keeps repeated checks from stacking dialogs. Errors from dismissing
			// a dialog whose window is gone are caught and printed.
			if (updateDialog != null) {
				updateDialog.dismiss();
				updateDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Compares the request tag with the simple class name that CheckUpdateRequst sets, so
		// replies to other requests are ignored.
		if (TextUtils.equals(response.request().tag().toString(), "CheckUpdateRequst")) {
			try {
				final UpdateResponseBean updateBean = new Gson().fromJson(result, UpdateResponseBean.class);
				// message must equal "success", ignoring case; a null message throws and is caught
				// below.
				if (updateBean != null && updateBean.message.equalsIgnoreCase("success")) {
					if (callback != null) {
						// the answer comes on the network thread; the callback works on the screen
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								callback.onUpdate(updateBean);
							}
						});
					}
					// Blocks the calling thread for half a second after the callback is posted and
					// before the dialog is scheduled.
					Thread.sleep(500);
					// The dialog needs an activity, and the last entry of activitySet is used as
					// the top one. Nothing is shown if data.updatable is false or the set is
					// empty.
					if (updateBean.data.updatable && ConfigUtil.getInst().activitySet!=null && ConfigUtil.getInst().activitySet.size() > 0) {
						ConfigUtil.getInst().activitySet.get(ConfigUtil.getInst().activitySet.size() - 1).runOnUiThread(
								new Runnable() {
									@Override
									public void run() {
										final String apkUrl = updateBean.data.url;
										// An empty download address shows an error toast and no
										// dialog.
										if (TextUtils.isEmpty(apkUrl)) {
											Toast.makeText(ICContext.getInstance().getAndroidContext(), "请求出错！请联系后台管理员。", Toast.LENGTH_SHORT).show();
											return;
										}
										final boolean forceUpdate = updateBean.data.forceUpdate;
										String strCancel = "以后再说";
										if (forceUpdate) {//如果是强制升级,那么取消按键上的文字就是退出,点击退出系统
											strCancel = "退出";
										}
										// Example: with no updateInfo and appVersion "2.1", the
										// message becomes "新版本:2.1".
										if (TextUtils.isEmpty(updateBean.data.updateInfo)) {
											updateBean.data.updateInfo = "新版本:" + updateBean.data.appVersion;
										}
										CustomDialog.Builder builder = new CustomDialog.Builder(ConfigUtil.getInst().activitySet.get(ConfigUtil.getInst().activitySet.size() - 1));
										builder.setTitle("软件更新").setMessage(
												updateBean.data.updateInfo)
												.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														if (forceUpdate) {//关掉当前系统
															dialog.dismiss();
															ConfigUtil.getInst().exit();
														} else {//取消
															dialog.dismiss();
														}
													}
												}).setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// The task gets the same top activity and
												// forceUpdate flag, so its cancel prompt also exits
												// on a forced update. It always writes the same file
												// name in FileUtil.DIRPATH_FILE, replacing an
												// earlier download.
												DownLoadApkTask downLoadApkTask = new DownLoadApkTask(ConfigUtil.getInst().activitySet.get(ConfigUtil.getInst().activitySet.size() - 1), forceUpdate);
												downLoadApkTask.execute(apkUrl,
														FileUtil.DIRPATH_FILE, "icolleague_new_version.apk");
												dialog.dismiss();

											}
										});
										// A dialog shown by an earlier runnable is dismissed
										// before the reference is replaced.
										if (updateDialog != null) {
											updateDialog.dismiss();
										}
										final CustomDialog newDialog = builder.create();
										newDialog.setCancelable(false);
										newDialog.setCanceledOnTouchOutside(false);//点击屏幕不退出升级程序
										newDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {//屏蔽搜索键和返回键
											@Override
											public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
												if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
													return true;
												}
												// All other keys keep their normal handling.
												return false;
											}
										});
										// Stored before show, so cancelDialog can reach it.
										updateDialog = newDialog;
										newDialog.show();
									}
								});
					}
				} else {
					// Logs the raw reply when parsing gave null or the message was not success.
					Log.e(TAG, "error:" + result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing when no dialog is held. It does not stop a running DownLoadApkTask, which uses
	 * its own dialog.
	 */
	public static void cancelDialog() {
		if (updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}
	}

	/**
	 * Implemented by callers of the one-argument sendUpdateRequest. onUpdate runs on the main
	 * thread with the parsed reply, only when the message is success.
	 */
	public interface ICUpdateCallback {
		public void onUpdate(UpdateResponseBean bean);
	}
}
