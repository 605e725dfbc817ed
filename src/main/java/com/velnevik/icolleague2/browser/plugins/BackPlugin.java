/*
 * Serves three Cordova actions with raw string arguments: closing the hosting activity, starting a
 * phone call, and picking one image from the gallery or the camera. An image result returns along
 * one of two paths. Inside a WebActivity this plugin registers as its camera callback and the
 * activity starts the picker itself; otherwise Cordova routes the result to onActivityResult. Both
 * paths end by sending JavaScript a two-element array of the image path and its compressed bytes
 * in Base64, through the callback that the latest execute call left in mCallbackContext.
 */
package com.velnevik.icolleague2.browser.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.velnevik.icolleague2.browser.activity.WebActivity;
import com.velnevik.icolleague2.browser.util.ICameraCallBack;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.ui.pattern.LockCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import net.iharder.Base64;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class BackPlugin extends CordovaPlugin implements ICameraCallBack {
	public static final String TAG = "BackPlugin";
	private CallbackContext mCallbackContext;

	@Override
	public boolean execute(String action, String options, CallbackContext callbackContext) throws JSONException {
		// Overwritten on every call, so an earlier pickImage result is delivered to whichever
		// callback the most recent execute stored here.
		this.mCallbackContext = callbackContext;
		Log.i("info", "BackPlugin   action = " + action);
		if ("back".equals(action)) {
			CordovaActivity a = (CordovaActivity) this.cordova.getActivity();
			callbackContext.success();
			a.finish();
			return true;
		}
		if (action.equals("call")) { // 进行拨打电话的操作
			JSONArray array = new JSONArray(options);
			String phoneNum = (String) array.get(0);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phoneNum));// 获得Uri并封装intent
			cordova.getActivity().startActivity(intent);// 开启intent
			return true;
		}
		if (TextUtils.equals("pickImage", action)) {
			Activity activity = cordova.getActivity();
			// When isSysCamera is true, the result goes through cordova.startActivityForResult
			// back to this plugin. When it is false, the WebActivity receives the result itself
			// and uses the callback registered just below.
			boolean isSysCamera = true;
			if (activity instanceof WebActivity) {
				((WebActivity) activity).setCameraCallBack(this);
				isSysCamera = false;
			}
			LockCache.setIsSysApp(activity, LockCache.getLockUserId(activity),
					true);

			JSONArray array = new JSONArray(options);
			String source = (String) array.get(0);
			// The optional second element becomes the photo file name in gotoCamera. Any source
			// other than "camera" opens the gallery.
			String platform = "";
			if (array.length() > 1) {
				platform = (String) array.get(1);
			}
			if (TextUtils.equals(source, "camera")) {
				gotoCamera(platform, isSysCamera);
			} else {
				gotoPicImg(isSysCamera, false);
			}
			return true;
		}
		// Unknown actions get error code 0 and return false.
		callbackContext.error(0);
		return false;
	}

	private static final int BUFFER_SIZE = 8192;


	/**
	 * Opens the image selector with its own camera entry hidden. execute always passes
	 * isMultiSelect false, so at most one path comes back under request code 1010.
	 */
	private void gotoPicImg(boolean isSysCamera, boolean isMultiSelect) {
		// 跳转到图片选择器
		Intent i = new Intent(cordova.getActivity(), MultiImageSelectorActivity.class);

		// 是否显示调用相机拍照
		boolean showCamera = false;
		i.putExtra("show_camera", showCamera);
		if (isMultiSelect) {
			int maxNum = 9;
			i.putExtra("max_select_count", maxNum);
			// 多选
			i.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
		} else {
			i.putExtra("max_select_count", 1);
			// 单选
			i.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
		}

		if (isSysCamera) {
			cordova.startActivityForResult(BackPlugin.this, i, 1010);
		} else {
			cordova.getActivity().startActivityForResult(i, 1010);
		}
	}

	private void gotoCamera(String microGroupId, boolean isSysCamera) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Example: platform "g7" gives g7.jpg in the temp image folder, so repeated shots with the
		// same value overwrite one file. With no platform, a millisecond timestamp keeps the names
		// distinct.
		String photoFileName = System.currentTimeMillis() + ".jpg";
		if (!TextUtils.isEmpty(microGroupId)) {
			photoFileName = microGroupId + ".jpg";
		}
		File file = new File(FileUtil.getImageTempPath() + photoFileName);
		Uri uri = Uri.fromFile(file);
		// 设置系统相机拍摄照片完成后图片文件的存放地址
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		// The path is kept in CacheUtil because the capture intent returns no path;
		// onActivityResult reads it back for request code 0x06.
		CacheUtil.getInstance().setCameraPhotoPath(file.getAbsolutePath());
		if (isSysCamera) {
			cordova.startActivityForResult(BackPlugin.this, intent, 0x06);
		} else {
			cordova.getActivity().startActivityForResult(intent, 0x06);
		}
	}


	/**
	 * Copies the whole stream into memory in chunks of 8192 bytes and returns the bytes; the
	 * stream is left open for the caller.
	 */
	private byte[] inputStreamTOByte(InputStream in) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count;
		while ((count = in.read(data, 0, BUFFER_SIZE)) != -1) {
			outStream.write(data, 0, count);
		}
		data = outStream.toByteArray();
		return data;
	}

	/**
	 * 开启的半透明相机页面,通过回调函数回调获取拍摄的照片路径
	 *
	 * @param imgPath 拍摄的照片路径
	 */
	@Override
	public void onCameraCallBack(String imgPath) {
		try {
			if (mCallbackContext != null) {
				// getSmallBitmap supplies the compressed bytes, and a null result is reported as
				// the error "image is null". Without a stored callback nothing is sent.
				byte[] bytes = BitmapUtil.getSmallBitmap(imgPath);
				if (bytes != null) {
					String base64File = Base64.encodeBytes(bytes);
					JSONArray array = new JSONArray();
					array.put(imgPath);
					array.put(base64File);
					mCallbackContext.success(array);
				} else {
					mCallbackContext.error("image is null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mCallbackContext != null) {
				mCallbackContext.error(e.toString());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// resultCode is not checked. For 1010, a missing intent or an empty selection sends
		// nothing. For 0x06, only the existence of the stored file decides whether
		// onCameraCallBack runs.
		String path = "";
		if (requestCode == 1010) {
			if (intent != null) {
				ArrayList<String> images = intent.getStringArrayListExtra("select_result");
				if (mCallbackContext != null && images != null && images.size() > 0) {
					JSONArray array = new JSONArray();
					// count is fixed at 1, so only the first selected path is encoded. If its
					// bytes are null, the array stays empty and success still sends [].
					for (int i = 0, count = 1; i < count; i++) {
						try {
							byte[] bytes = BitmapUtil.getSmallBitmap(images.get(i));
							if (bytes != null) {
								String base64File = Base64.encodeBytes(bytes);
								array.put(images.get(i));
								array.put(base64File);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mCallbackContext.error(e.toString());
							return;
						}
					}
					mCallbackContext.success(array);
				}
			}
		} else if (requestCode == 0x06) {
			path = CacheUtil.getInstance().getCameraPhotoPath();
		}
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			onCameraCallBack(path);
		}
	}
}
