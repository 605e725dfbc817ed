/*
 * A "mine" settings screen that shows a header title, the combined size of the app cache and log
 * folders, and the signed-in user's name and avatar. It can clear caches and WebView data, and it
 * can log the user out. Contact info is requested in initData, and the reply arrives in success
 * through the NetWorkObserver registration made in onCreate. success stores the reply in data and
 * draws it with initUserInfoData. onResume later reuses that stored data to redraw the avatar
 * after evicting its cached image. The observer is removed in both onDestroyView and onDestroy.
 */
package com.velnevik.icolleague2.cmp.mine.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.base.BaseMainFragmentActivity;
import com.velnevik.icolleague2.cmp.mine.R;
import com.velnevik.icolleague2.cmp.mine.service.request.CheckUpdateRequst;
import com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo;
import com.velnevik.icolleague2.cmp.mine.service.response.UpdateResponseBean;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.MineMenuGroup;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.ui.pattern.LockCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements NetWorkCallback so it can be registered as the observer for MineContactInfo replies.
 * The update check in onViewCreated uses its own anonymous callback instead.
 */
public class MineEMMFragment extends BaseFragment implements NetWorkCallback {

	private BaseMainFragmentActivity activity;
	
    private List<MineMenuGroup> mineMenuGroups;
	// 头部
	private RelativeLayout mHeaderRoot;
	
	private TextView mEMMNameTv;
	private ImageView mEMMHeadIv;
	
	// IC用户用户信息
	private ImageView mICHeadIv;
	private TextView mICNameTv;
	
	private TextView mCacheTv;
	private TextView mNewVersionTv;
	
	/**
	 * Last contact entry parsed with success true. It stays null until the first such reply, and
	 * onResume passes it to initUserInfoData as it stands.
	 */
	private ContactDetailNewBean.DataEntity data;

	/**
	 * Held as a field so onDestroyView can cancel the confirmation dialog if it is still open.
	 */
	private CustomDialog cleanDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseMainFragmentActivity) getActivity();
		
    	// initData sends MineContactInfo without a callback, so its replies reach success and fail
    	// only through this registration.
    	NetWorkObserver.getInstance().addObserver(this, MineContactInfo.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_setting_emm, container, false);
		
		initView(rootView);
		initListeners();
		return rootView;
	}

	/**
	 * 初始化View
	 * @param rootView
	 */
	private void initView(View rootView) {
		intHeadView(rootView);
		loadXmlConfig(rootView);
	}
	
	private void requestEMMUserLogout() {

	}
    
	private void loadXmlConfig(final View v) {	
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		// The update check is sent only when mNewVersionTv is non-null. Its reply is parsed into
		// UpdateResponseBean inside the callback.
		if (mNewVersionTv != null) {//检查升级
			NetWork.getInstance().sendRequest(new CheckUpdateRequst(
					ICContext.getInstance().getAndroidContext()), new NetWorkCallback() {
				@Override
				public void success(final String response, Response res, Object... tag) {
					UpdateResponseBean bean = new Gson().fromJson(response, UpdateResponseBean.class);
				}

				@Override
				public void fail(int errCode, String errMsg, Object... tag) {

				}
			});

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hide and show do not recreate the view, so the cache size and user info are refreshed
		// each time the fragment becomes visible again.
		if (!hidden) {
			initData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The avatar is reloaded only when the result carries refresh=true and the disk-cache file
		// for the current user's avatar URL does not exist. If the file exists, nothing is
		// redisplayed.
		if (data != null) {
			boolean refresh = data.getBooleanExtra("refresh", false);
			if (refresh) {
				if (mICHeadIv == null) {
					return;
				}
				String url = ConfigUtil.getInst().getDownloadContactHeadUrl(CacheUtil.getInstance().getUserId());
				File imageFile = ImageLoader.getInstance().getDiskCache().get(url);
				if (!imageFile.exists()) {
					DisplayImageOptions optionsAvator = new DisplayImageOptions.Builder()
							.showImageOnFail(R.drawable.url_image_loading).cacheInMemory(true).cacheOnDisk(true).build();
					ImageLoader.getInstance().displayImage(url, mICHeadIv, optionsAvator);
				}
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		if (mCacheTv != null) {
			mCacheTv.setText(getCacheSize());
		}
		if (mICNameTv != null) {

			// The request is keyed by the cached user id, and the reply is matched later in
			// success by the tag string "MineContactInfo".
			final String userId = CacheUtil.getInstance().getUserId();
			NetWork.getInstance().sendRequest(new MineContactInfo(userId));
		}
	}

	/**
	 * Sums the bytes under the activity cache directory and the log root, then formats the total
	 * in megabytes with two decimals. The "#.00" pattern drops the leading zero, so the middle
	 * branch adds it back. For example, 524288 bytes gives 0.5, which formats as ".50" and becomes
	 * "0.50M". 3145728 bytes gives "3.00M", and 0 bytes gives "0M".
	 */
	private String getCacheSize() {
		
	    String  rootLogPath =LogUtil.getInstance().getLogConfig().getRootLogPath();
		File logFile = new File(rootLogPath);
		
		File imageFile = activity.getCacheDir();

		long imageSize = FileUtil.getFileSize(imageFile);// 图片缓存大小
		long logSize = FileUtil.getFileSize(logFile);// log缓存大小

		String fileSize = "";

		// Converts the long sum to a double by way of its decimal string.
		double fileSizeLong = Double.valueOf(String.valueOf(imageSize + logSize));
		fileSizeLong = fileSizeLong / 1024 / 1024;
		DecimalFormat df = new DecimalFormat("#.00");
		fileSize = df.format(fileSizeLong);
		if (fileSizeLong <= 0) {
			fileSize = "0M";
		} else if (fileSizeLong < 1) {
			fileSize = "0" + fileSize + "M";
		} else {
			fileSize = fileSize + "M";
		}

		return fileSize;
	}

	/**
	 * Runs off the main thread when called from clearCacheTask, but on the UI thread when called
	 * from showLogout.
	 */
	private void clearCache() {
		
		//清除图片缓存文件、
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		File file= activity.getCacheDir();
		if (file != null && file.exists() && file.isDirectory()) {
			  // File.delete is not recursive, so only files and empty subdirectories are removed
			  // here. The recursive deleteFile is used for the folders below.
			  for (File item : file.listFiles()) {
			    item.delete();
			  }
			  file.delete();
			}
		
	    FileUtil.deleteFiles(LogUtil.getInstance().getLogConfig().getRootLogPath());
	    
	    try {
			// WebView database names are removed by name. Any exception is printed and ignored, so
			// the file deletions that follow still run.
			activity.deleteDatabase("webview.db");
			activity.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	  //存放Webview文件
        File webviewcache = new File (activity.getCacheDir().getAbsolutePath()+ "/webviewCache");
      
        if (webviewcache.exists()) {
            deleteFile(webviewcache);
        }

        //存放Webview下的文件
        File webviewforder = new File (activity.getFilesDir().getParent() + "/app_webview");
       
        if (webviewforder.exists()) {
            deleteFile(webviewforder);
        }

        //存放Webview数据库的文件(Database文件)
        File databaseWebview = new File (activity.getFilesDir().getParent() + "/app_database");
       
        if (databaseWebview.exists()) {
            deleteFile(databaseWebview);
        }

        //存放Cache文件
        File cacheWebview = new File (activity.getFilesDir().getParent() + "/cache");
       
        if (cacheWebview.exists()) {
            deleteFile(cacheWebview);
        }
	    
	    // The legacy cookie sync singleton is created before removeAllCookie clears every WebView
	    // cookie.
	    android.webkit.CookieSyncManager.createInstance(activity);    
        android.webkit.CookieManager.getInstance().removeAllCookie(); 

	}

    //删除Webview存放的文件
    public void deleteFile(File file) {
        if (file.exists()) {
        if (file.isFile())
            file.delete();
        else if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++)
                deleteFile(files[i]);
        }

        file.delete();
        }
    }


    private void initListeners() {
		
	}

	private void logoutDevice() {

	}

	private void clearCacheTask() {
		// The task is built on every call but runs only if the user confirms. onPreExecute shows
		// the progress dialog, doInBackground clears, and onPostExecute dismisses the dialog and
		// recomputes the size on the UI thread.
		AsyncTask<String, Void, Void> clean = new AsyncTask<String, Void, Void>() {
			@Override
			protected void onPreExecute() {
				DialogUtil.getInstance().showProgressDialog(activity, "清除缓存中...");
			}

			@Override
			protected Void doInBackground(String... params) {
				clearCache();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				DialogUtil.getInstance().cancelProgressDialog();
				if (mCacheTv != null) {
					mCacheTv.setText(getCacheSize());
				}
			}
		};

		// Each call replaces the field, so onDestroyView cancels only the latest dialog.
		cleanDialog = null;
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle("提示").setMessage("是否清除缓存？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each AsyncTask instance can execute once, so a fresh task is built for
						// every dialog.
						clean.execute("");
						dialog.dismiss();
					}
				});
		cleanDialog = builder.create();
		cleanDialog.show();
	}

	private void intHeadView(View rootView) {
		mHeaderRoot = (RelativeLayout) rootView.findViewById(R.id.header_bar_root);
		TextView titleTV = (TextView) mHeaderRoot.findViewById(R.id.header_bar_tv_title);
		titleTV.setText(R.string.mine_main_title);

		activity.switchSlideMenu(false);
	}

	@Override
	public void onResume() {
		super.onResume();
	

		// The flag is stored as the string "true" and reset to "false" before eviction, so each
		// avatar change triggers one eviction. Removing the URL from both caches makes
		// displayImage fetch the image again.
		String changeFlag = CacheUtil.getInstance().getAppData("ic_user_header_image_change");
		if (TextUtils.equals(changeFlag, "true")) {
			CacheUtil.getInstance().saveAppData("ic_user_header_image_change", "false");
			String url = ConfigUtil.getInst().getDownloadContactHeadUrl(CacheUtil.getInstance().getUserId());
			DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
			MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
			initUserInfoData(data);
		}
	}

	/**
	 * The name is saved to CacheUtil even when mICNameTv is null. The avatar is drawn only if
	 * mICHeadIv exists. The URL comes from data.userId, not from the cached id.
	 */
	private void initUserInfoData(ContactDetailNewBean.DataEntity data) {
		if (data != null) {
			String headUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(data.userId);
			if (mICNameTv != null) {
				mICNameTv.setText(data.userName);
			}
			CacheUtil.getInstance().setChineseName(data.userName);

			if (mICHeadIv == null) {
				return;
			}

			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.build();
			ImageLoader.getInstance().displayImage(headUrl, mICHeadIv, options);
		}
	}

	private void showLogout() {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle("温馨提示");
		builder.setMessage("确定退出当前用户吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The steps run in order: IC logout, email accounts, caches, lock data, CacheUtil,
				// XML reparse, then the login screen. All of them share one try, so an exception
				// skips the rest and leaves the dialog open.
				try {
					//退出IC
					if(ICContext.getInstance().getMessageController()!=null){
					    ICContext.getInstance().getMessageController().logoutIC(activity);
					}
					
					if(ICContext.getInstance().getmICEmailController()!=null){
					    ICContext.getInstance().getmICEmailController().clearAllEmailAccount(activity);
					}
					
					clearCache();
					LockCache.clearData(activity);
					
					CacheUtil.getInstance().clearData();

					// 再去解析一遍xml
					ParseXmlFile parseXmlFile = new ParseXmlFile();
					parseXmlFile.parseXml(activity);
					Intent intent1 = new Intent();
					// The login screen is started by class-name string within this package, and
					// finish closes the host activity.
					intent1.setClassName(activity.getPackageName(), "com.velnevik.icolleague2.icinit.activity.LoginActivity");
					startActivity(intent1);
					activity.finish();
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		builder.create().show();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The observer is removed here, and onDestroy repeats the removal.
		if (cleanDialog != null) {
			cleanDialog.cancel();
		}
		
    	NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
		super.onDestroyView();
	}

	@Override
	public void fail(int errCode, String errMsg, Object... tag) {
		// If the fragment is detached, the reply is dropped. Otherwise the only reaction is
		// dismissing any progress dialog on the UI thread.
		if (getActivity() == null)  return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NetWorkObserver.getInstance().removeObserver(this, MineContactInfo.class);
	}

	@Override
	public void success(final String response, Response res, Object... tag) {
		// Callbacks may arrive off the main thread, so parsing and view updates are posted with
		// runOnUiThread. A null tag makes toString throw, which is caught by the outer catch. Only
		// a parsed bean whose success is true replaces data.
		if (getActivity() == null)  return;
		try {
			Request request = res.request();
			if (request != null && !TextUtils.isEmpty(response)) {
				if (TextUtils.equals(request.tag().toString(), "MineContactInfo")) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							try {
								ContactDetailNewBean contactDetailInfoBean = new Gson().fromJson(response, ContactDetailNewBean.class);
								if(contactDetailInfoBean != null && contactDetailInfoBean.success){
									data = contactDetailInfoBean.data;
									initUserInfoData(data);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
