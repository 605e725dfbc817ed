/*
 * Checks a server for a newer app version and, when one is found, asks the user, downloads the
 * APK, checks that its signing certificates match the installed app, and opens the system
 * installer. doAppUpdate stores the listener and prompt flag, then calls getUpdateContent. That
 * method posts to the content endpoint to fill updateContent and isForceUpdate. Its success and
 * failure callbacks both continue into getServerVersion, which runs on a pool thread. It stores
 * the download URL and version in ConstantData and compares that version with the installed
 * versionName. Each outcome is sent as a message code to handler, which runs on the thread that
 * built the instance and drives the dialogs, the network check, the download and the listener
 * callback.
 */
package com.renrirex.commerceonline.com;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateManager {

	/**
	 * Static, so every caller shares it. It is replaced on each getInstance call, so dialogs,
	 * toasts and package lookups use whichever context was passed most recently.
	 */
	private static Context context = null;

	/**
	 * Codes handled by handler. UPDATE_NOSERVICEVERSION ends the check by calling
	 * listener.onSucess. It is sent after no update, after an error, after a decline, and also
	 * right after the update dialog is posted.
	 */
	private static final int UPDATE_NOSERVICEVERSION = 10003;
	private static final int UPDATE_NET_ERROR = 10007;
	private static final int UPDATE_NO_UPDATE = 10008;

	/**
	 * DOWNLOAD_SUCCESS_BACK comes from the dialog's update button and starts the download.
	 * DOWNLOAD_ERR only closes the progress dialog. DOWNLOAD_SHOW_NOTIFICATION posts the
	 * download-complete notification.
	 */
	private static final int DOWNLOAD_ERR = 10015;
	private static final int DOWNLOAD_SUCCESS_BACK = 10016;
	private static final int DOWNLOAD_SHOW_NOTIFICATION = 10017;

	private static String namespace = "http://services.example";
	private static String method = "getPlistLastVersion";
	/**
	 * Set by handler on DOWNLOAD_SUCCESS_BACK before any download thread starts. The runnables,
	 * the install step and the notification all read it, so they depend on that order.
	 */
	private String filePath;
	private ProgressDialog dialog;// 进度条
	NotificationManager notificationManager;
	Notification.Builder builder;
	Notification notification;
	private String updateContent;
	/**
	 * Filled as a side effect of getCurrentVersion.
	 */
	private String versionName = "";

	/**
	 * doDownLoad sets this to true. The download loop checks it before each chunk, and when it is
	 * false the loop stops and the install step is skipped.
	 */
	private boolean isUILoad = true;

	public static AppUpdateManager self = null;

	/**
	 * Within this class, only getServerVersion submits work to this pool.
	 */
	public ExecutorService executorService = Executors.newFixedThreadPool(5);

	private boolean isPrompt = false;// 检测到是最新版本是否提示用户

	/**
	 * The value persists between checks, because it is overwritten only when a response contains
	 * the key. showUpdateDialog treats exactly "0" as optional and any other value as forced.
	 */
	String isForceUpdate = "0";// 更新信息接口返回是否强制更新，1：强制更新，0：非强制更新
	/**
	 * handler calls onSucess without a null check, so doAppUpdate must have set this before any
	 * UPDATE_NOSERVICEVERSION message is handled.
	 */
	AppUpdateListener listener;

	/**
	 * Creates the shared instance on first use, then resets the static context on every call,
	 * including the first.
	 */
	public static AppUpdateManager getInstance(Context context1) {
		if (self == null) {
			self = new AppUpdateManager(context1);
		}
		self.setContext(context1);
		return self;
	}

	private AppUpdateManager(Context context) {
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public interface AppUpdateListener {
		public void onSucess();

		public void onFail(AppErr err);
	}

	/**
	 * Entry point of the update check. isprompt decides whether the "already latest" toast and the
	 * empty-version error toast are shown.
	 */
	public void doAppUpdate(boolean isprompt, AppUpdateListener listener) {
		this.listener = listener;
		this.isPrompt = isprompt;
		getUpdateContent();
	}

	/**
	 * 版本更新文字内容接口
	 */
	public void getUpdateContent() {

		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		// The fixed json body asks for Record table entries for appID GTX_android.
		postData.add(new BasicNameValuePair("json", "{\"data\":{\"appID\":\"GTX_android\"},\"tableName\":\"Record\"}"));
		postData.add(new BasicNameValuePair("token", Utils.getLoginToken()));
		postData.add(new BasicNameValuePair("systemType", "GTX"));
		postData.add(new BasicNameValuePair("workNumber", Utils.getUserId(context)));
		LogUtil.showLargeLog("升级结果地址=" + AppUrlManager.VERSION_UPDATE_CONTENT);
		// 登录令牌不写入日志
		LogUtil.showLargeLog("升级请求参数=" + postData.get(0) + ", " + postData.get(2) + ", " + postData.get(3));

		NetEngine.getInstance().doPostRequest(AppUrlManager.VERSION_UPDATE_CONTENT, postData, new NetCallBack() {
			@Override
			public void onSucess(Object data) {
				String result = (String) data;

				try {
					// The whole body is URL-decoded before parsing, so the server is expected to
					// send percent-encoded JSON.
					result = URLDecoder.decode(result, "UTF-8");
					LogUtil.showLargeLog("升级信息=" + result);
					JSONObject upObj = new JSONObject(result);
					JSONArray jsonArray = upObj.getJSONArray("data");
					// A top-level flag is read first, and a flag in the last data record overrides
					// it. Example: top-level "0" and last record "1" give "1", which means a
					// forced update.
					if (upObj.has("isForceUpdate")) {//app强制升级判断标志
						isForceUpdate = upObj.getString("isForceUpdate");
					}
					if (jsonArray != null && jsonArray.length() > 0) {
						// Only the last element of the data array is used.
						JSONObject object = jsonArray.getJSONObject(jsonArray.length() - 1);
						updateContent = object.getString("updateContent");
						if (object.has("isForceUpdate")) {
							isForceUpdate = object.getString("isForceUpdate");
						}
					}
					// If data is empty, updateContent keeps the text from an earlier check. It
					// becomes "" only when nothing was ever set.
					if (updateContent == null) {
						updateContent = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
					updateContent = "";
				}

				// The version query runs whether or not the content was parsed, so a missing
				// description does not block the update.
				getServerVersion();
			}

			@Override
			public void onFail(AppErr error) {
				updateContent = "";
				getServerVersion();
			}
		});
	}

	/**
	 * 获取服务器的版本信息
	 */
	public void getServerVersion() {
		// The HTTP call and its handler both run synchronously on this pool thread. Every UI step
		// is therefore sent to handler.
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				String url = "";
				if (ConstantData.IS_TEST) {
					url = ConstantData.PLATFORM_URL + "/idr/httpPostInterFace/getPlistLastVersion.action";
				} else {
					url = ConstantData.PLATFORM_URL + "/idr/httpPostInterFace/getPlistLastVersion.action";
				}
				// 设置请求参数，封装进数据体
				RequestParams params = new RequestParams();
				params.add("json", "{'data':{'systemType':'" + "GTX_android" + "'}}");
				// 向服务器请求更新数据(使用AsyncHttpClient)
				AsyncHttpClient client = new SyncHttpClient(); // runs on this worker thread (no looper here)
				LogUtil.showLargeLog("升级url=" + url);
				LogUtil.showLargeLog("升级信息=" + params);
				client.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      byte[] responseBody) {
						// If decoding fails, result becomes "". The JSONObject constructor then
						// throws, and the catch below ends the check as if there were no update.
						String result = new String(responseBody);
						try {
							result = URLDecoder.decode(result, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							result = "";
						}

						LogUtil.showLargeLog("AppUpdateManager 升级信息=" + result);

						try {
							JSONObject upObj = new JSONObject(result);
							// The URL and version are stored in static ConstantData fields. The
							// download thread, the file name and the dialog and notification
							// titles read them later.
							upObj = upObj.getJSONObject("data");// 取出更新信息数据
							ConstantData.UPDATEURL = upObj.getString("url");// url
							ConstantData.SERVICEVERSION = upObj.getString("version");// 版本
							// An empty version returns without sending UPDATE_NOSERVICEVERSION, so
							// listener.onSucess is not called on this path. The toast appears only
							// when isPrompt is set.
							if ("".equals(ConstantData.SERVICEVERSION)) {
								if (handler != null && isPrompt) {
									handler.sendEmptyMessage(UPDATE_NET_ERROR);
								}
								return;
							}

							// 1 means the server version is newer, -1 means it is older, and any
							// other value means they are equal.
							int flag = BaseTools.versionCompare(
									ConstantData.SERVICEVERSION,
									getCurrentVersion());
							// 服务端版本>当前版本，则检测到新版本
							if (flag == 1) {
								// The dialog is posted to handler because it must be built on that
								// thread. It is queued before UPDATE_NOSERVICEVERSION, so it opens
								// before the listener is told the check finished.
								handler.post(new Runnable() {
									@Override
									public void run() {
										showUpdateDialog();
									}
								});
								handler.sendEmptyMessage(UPDATE_NOSERVICEVERSION);
							} else {
								// 服务端版本<当前版本，则未检测到新版本
								if (flag == -1) {
									if (handler != null) {
										handler.sendEmptyMessage(UPDATE_NOSERVICEVERSION);
									}
									handler.post(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(context, "检测不到服务端版本信息!",
													Toast.LENGTH_SHORT).show();
										}
									});
								} else {
									if (handler != null) {
										handler.sendEmptyMessage(UPDATE_NOSERVICEVERSION);

										if (isPrompt) {// 检测到是最新版本是否提示用户
											handler.sendEmptyMessage(UPDATE_NO_UPDATE);
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (handler != null) {
								handler.sendEmptyMessage(UPDATE_NOSERVICEVERSION);
							}
						}
					}

					// An HTTP failure also ends the check quietly through UPDATE_NOSERVICEVERSION.
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						error.printStackTrace();
						if (handler != null) {
							handler.sendEmptyMessage(UPDATE_NOSERVICEVERSION);
						}
					}
				});
			}
		});
	}

	/**
	 * Returns the installed versionName, despite the local variable's name, and caches it in the
	 * field. Returns null if the package lookup fails.
	 */
	private String getCurrentVersion() {
		String versionCode = "";
		try {
			PackageInfo pinfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = pinfo.versionName;
			versionName = pinfo.versionName;
			System.out.println("versionName--------" + versionCode);
			System.out.println("code----------" + pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("Exception StackTrace:", e.getMessage());
			return null;
		}
		return versionCode;
	}

	/**
	 * 显示版本信息供用户选择是否下载更新
	 */
	@SuppressWarnings("deprecation")
	private void showUpdateDialog() {
		// The title uses the app label, and the icon comes from ConstantData.getAppIcon with a
		// fallback drawable.
		String applicationName = context.getApplicationInfo()
				.loadLabel(context.getPackageManager()).toString();
		Drawable up_icon = context.getResources().getDrawable(
				ConstantData.getAppIcon());
		if (up_icon == null) {
			up_icon = context.getResources().getDrawable(R.drawable.icon_zhq);
		}

		// Only the exact string "0" gives a dialog with a cancel button. Both dialogs set
		// setCancelable(false), so the back key cannot dismiss them.
		if (isForceUpdate.equals("0")) {
			// 不强制更新
			new AlertDialog.Builder(context)
					.setTitle(applicationName)
					.setIcon(up_icon)
					.setMessage(
							"发现新版本，请更新应用!\n"
									+ updateContent)
					.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// The update button does not download here. It routes through
									// handler, which builds filePath and checks the network first.
									Message msg = handler
											.obtainMessage(DOWNLOAD_SUCCESS_BACK);
									handler.sendMessage(msg);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// Declining ends the check, and the listener's onSucess still
									// fires.
									if (handler != null) {
										handler.sendEmptyMessage(UPDATE_NOSERVICEVERSION);
									}
									dialog.cancel();
								}
							}).setCancelable(false).show();
		} else {
			// 强制更新
			new AlertDialog.Builder(context)
					.setTitle(applicationName)
					.setIcon(up_icon)
					.setMessage(
							"发现新版本，请更新应用!\n"
									+ updateContent)
					.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									Message msg = handler
											.obtainMessage(DOWNLOAD_SUCCESS_BACK);
									handler.sendMessage(msg);
								}
							}).setCancelable(false).show();
		}
	}

	/**
	 * The progress dialog cannot be cancelled. The download runs on a new thread using the server
	 * version captured at this moment.
	 */
	public void doDownLoad(final Message msg) {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 加入一个进度条
		dialog.setTitle("正在下载" + ConstantData.getAppName() + "V"
				+ ConstantData.SERVICEVERSION);
		dialog.show();

		isUILoad = true;
		new Thread(new DownLoadFileRunnable(ConstantData.SERVICEVERSION))
				.start();

	}

	/**
	 * Uses notification id 1, which differs from the completed-download id 0, so both can be shown
	 * at once. The local builder and manager shadow the fields.
	 */
	public void showLoadingNotification() {
		String title = ConstantData.getAppName() + "V"
				+ ConstantData.SERVICEVERSION;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(title).setContentText("下载中")
				.setSmallIcon(R.drawable.icon_zhq);
		notificationManager.notify(1, builder.build());
	}

	/**
	 * Tapping the notification opens filePath with ACTION_VIEW as a file URI. Id 0 replaces any
	 * earlier completed-download notification.
	 */
	public void showDownloadedNotification() {
		String title = getDialogMsg();
		String text = "下载完成！请点击安装";
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon_zhq);
		notification = builder.setContentIntent(pendingIntent)
				.setContentTitle(title).setContentText(text).build();
		notificationManager.notify(0, notification);
	}

	/**
	 * Example: app name "X" and version "2.1.0" give "XV2.1.0".
	 */
	public String getDialogMsg() {
		return ConstantData.getAppName() + "V" + ConstantData.SERVICEVERSION;
	}

	/**
	 * Foreground download that updates the progress dialog and installs when it finishes.
	 */
	public class DownLoadFileRunnable implements Runnable {
		private String serviceVersion;

		public DownLoadFileRunnable(String serviceVersion) {
			this.serviceVersion = serviceVersion;
		}

		@Override
		public void run() {
			try {
				URL url = new URL(ConstantData.UPDATEURL);
				URLConnection connection = url.openConnection();
				// URLConnection reports -1 when the server sends no length, and that value becomes
				// the progress maximum.
				int length = connection.getContentLength();
				dialog.setMax(length);
				dialog.setProgress(0);

				System.out.println("文件长度" + connection.getContentLength());

				// The target file is deleted if it exists. FileOutputStream recreates it, but its
				// parent directory must already exist, which ExistFileName ensures.
				File fl = new File(filePath);
				if (!fl.exists()) {
					fl.createNewFile();
				} else {
					fl.delete();
				}
				InputStream is = connection.getInputStream();
				byte[] temp = new byte[1024];
				int i = 0;
				OutputStream os = null;
				int downloads2 = 0;
				try {
				os = new FileOutputStream(filePath);

				while ((i = is.read(temp)) != -1) {
					// The flag is checked before the chunk is written, so a stop leaves a partial
					// file and skips installation.
					if (!isUILoad) {

						break;
					}
					downloads2 += i;
					dialog.setProgress(downloads2);
					// Sizes are shown in mebibytes. Example: length 5,242,880 bytes and 1,048,576
					// bytes downloaded display as "1.00M/5.00M".
					float d = length * 1.0f / 1024 / 1024;
					float d2 = downloads2 * 1.0f / 1024 / 1024;
					try {
						dialog.setProgressNumberFormat(String.format("%.2fM/%.2fM", d2, d));
					} catch (java.lang.NoSuchMethodError e) {
						e.printStackTrace();
					}

					os.write(temp, 0, i);

				}
				} finally {
					// The nested finally closes the input stream even if closing the output stream
					// throws.
					try {
						if (os != null) {
							os.close();
						}
					} finally {
						is.close();
					}
				}
				// The dialog is closed before installation. installApkFile checks the signature
				// itself.
				dialog.dismiss();

				if (isUILoad) {
					installApkFile(fl);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(DOWNLOAD_ERR);
			}

		}

	}

	/**
	 * Download without a progress dialog. The signature is checked right after writing: on a
	 * mismatch the file is deleted and the flow stops. Otherwise the notification is queued and
	 * the install starts, and installApkFile checks the signature again.
	 */
	@SuppressWarnings("deprecation")
	/**
	 * 开启异步任务进行软件下载，不阻塞UI
	 * 下载完成弹出通知，提示用户安装
	 *
	 */
	public class DownLoadFileBackgroundRunnable implements Runnable {
		private String serviceVersion;

		public DownLoadFileBackgroundRunnable(String serviceVersion) {
			this.serviceVersion = serviceVersion;
		}


		public void run() {
			try {

				URL url = new URL(ConstantData.UPDATEURL);
				URLConnection connection = url.openConnection();
				connection.getContentLength();
				System.out.println("文件长度" + connection.getContentLength());

				File fl = new File(filePath);
				if (!fl.exists()) {
					fl.createNewFile();
				} else {
					fl.delete();
				}
				InputStream is = connection.getInputStream();
				byte[] temp = new byte[1024];
				int i = 0;
				OutputStream os = null;

				try {
					os = new FileOutputStream(filePath);
					while ((i = is.read(temp)) != -1) {
						os.write(temp, 0, i);
					}
				} finally {
					try {
						if (os != null) {
							os.close();
						}
					} finally {
						is.close();
					}
				}
				if (!hasSameSignatureAsCurrentApp(fl)) {
					fl.delete();
					handler.sendEmptyMessage(DOWNLOAD_ERR);
					return;
				}
				handler.sendEmptyMessage(DOWNLOAD_SHOW_NOTIFICATION);

				installApkFile(fl);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(DOWNLOAD_ERR);
			}

		}

	}

	/**
	 * 安装APK文件
	 */
	public void installApkFile(File files) {
		LogUtil.showLargeLog("filepath=" + filePath);
		LogUtil.showLargeLog("openFile=" + files.getName());
		if (!hasSameSignatureAsCurrentApp(files)) {
			LogUtil.showLargeLog("安装包签名与当前应用不一致");
			files.delete();
			handler.sendEmptyMessage(DOWNLOAD_ERR);
			return;
		}
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		// 执行的数据类型
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// android 10
			LogUtil.showLargeLog("开始使用 fileProvider 进行安装");
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(context, "com.renrirex.baoxiaodi.fileprovider", files);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			LogUtil.showLargeLog("正常安装");
			intent.setDataAndType(Uri.fromFile(files), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}

	/**
	 * 校验安装包签名与当前应用签名一致
	 */
	private boolean hasSameSignatureAsCurrentApp(File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo current = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| current.signatures == null || current.signatures.length == 0) {
				return false;
			}
			Signature[] archiveSignatures = archive.signatures;
			return Arrays.equals(archiveSignatures, current.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取本地文件存储路径
	 */
	public String ExistFileName() {
		String file = "";
		boolean packageExit = false;
		/* 判断SD Card是否插入 */
		if (BaseTools.hasSdCard())
			file = Environment.getExternalStorageDirectory() + "/zhq_apk";
		else
			file = Environment.getDataDirectory()
					+ "/data/com.renrirex.baoxiaodi/zhq_apk";
		File f2 = new File(file);
		if (!f2.exists()) {
			packageExit = f2.mkdir();
			Log.v("mkdir", "" + packageExit);
		}
		return file;
	}

	// 处理升级流程中的消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {

				case UPDATE_NOSERVICEVERSION:
					listener.onSucess();
					break;
				case UPDATE_NET_ERROR:
					Toast.makeText(context, "网络异常,请稍后再试",
							Toast.LENGTH_LONG).show();
					break;
				case DOWNLOAD_SUCCESS_BACK:
					// The directory is joined with one of three candidate names chosen by
					// ConstantData.getAppString, each ending in the server version.
					filePath = ExistFileName()
							// 本地存储的要更新的apk文件名称
							+ ConstantData.getAppString("/bxd_" + ConstantData.SERVICEVERSION + ".apk",
							"/zhq_" + ConstantData.SERVICEVERSION + ".apk",
							"/yhyb_" + ConstantData.SERVICEVERSION + ".apk");
					// On Wi-Fi the download starts at once. Otherwise the user is asked, and
					// choosing cancel does nothing, so no download starts.
					if (BaseTools.isWifiNet(context)) {
						doDownLoad(msg);
					} else {
						AlertDialog.Builder alertLastest = null;
						alertLastest = new AlertDialog.Builder(context);
						alertLastest
								.setTitle("提示")
								.setMessage("当前是2G/3G网络，建议wifi网络下载，确定下载吗？")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
									}
								})
								.setPositiveButton(
										"继续下载",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																int which) {
											doDownLoad(msg);
								}
										});

						alertLastest.create().show();
					}

					break;
				case DOWNLOAD_SHOW_NOTIFICATION:
					showDownloadedNotification();
					break;
				case DOWNLOAD_ERR:
					// The dialog is closed only if one exists and is showing, because errors can
					// arrive from flows that never opened it.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case UPDATE_NO_UPDATE:
					Toast.makeText(context, "已是最新版本!", Toast.LENGTH_LONG).show();
					break;
			}
		}

	};

}
