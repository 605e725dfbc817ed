/*
 * Base screen for composing a working-circle post: it keeps the chosen circle, topics, mentioned
 * users and attachments, and launches the pickers for photos, videos, topics, circles and
 * contacts. Sending starts in onSureSend, which queues every attachment without an attachId in
 * mLinkedList. onUpload sends one file, and notifyUploadFinished writes the returned id back into
 * attachBeanList and pops the next one. After the last file it calls onDelayed, which closes the
 * progress dialog and calls the subclass hook onSendDataToService. Any failed upload stops the
 * chain through onUploadFaild.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.view.CustomAllMemberDialog;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.UserBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.ICHttpClient;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.core.AttachmmentType;
import com.velnevik.icolleague2.utils.core.UploadResponseBean;
import com.velnevik.icolleague2.utils.core.UploadV1ResponseBean;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.UploadFileProgressRequest;
import com.velnevik.icolleague2.utils.net.listen.UIProgressListener;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.icolleague2.view.UploadPictureProgressDialog;
import com.velnevik.ui.pattern.LockCache;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

import okhttp3.Response;

public class WCBaseActivity extends BaseActivity{

	/**
	 * Default for the "wcId" extra read in setSelectWc; getting this value back means keep the
	 * current circle.
	 */
	public static final int WC_SELECT_ALLWC_CODE = -1;					//查看当前选中工作圈
	public static final int WC_DELAYED_HIDE_SOFTINPUT_CODE = 100;		//延时隐藏软键盘
	public static final String REQUEST_WORKINGCIRCLE_SELECT_RESULT = "com.velnevik.icolleague2.REQUEST_WORKINGCIRCLE_SELECT_RESULT";

	public static final String REQUEST_TOPIC_ADD_RESULT = "com.velnevik.icolleague2.REQUEST_TOPIC_ADD_RESULT";

	/**
	 * These request codes, together with the literal 20 used in onEit, must stay distinct so the
	 * subclass result handler can tell the returns apart.
	 */
	public static final int REQUEST_WORKINGCIRCLE_SELECT = 101;			//发布会编辑时选择工作圈
	public static final int REQUEST_CREATE_TOPIC = 100;					//发布会添加主题
	public static final int REQUEST_VIDEO_SELECT = 102;			//选择视频
	
	public static final int REQUEST_CREATETASK_ITEM = 103;		//添加协同工作项
	public static final int REQUEST_MODIFYTASK_ITEM = 104;		//修改协同工作项
	public static final int REQUEST_CREATEVOTE_ITEM = 105;		//添加投票
	public static final int REQUEST_MODIFYVOTE_ITEM = 106;		//修改投票

	public static final int MAX_SELECT_PINCTURE_NUMBER = 9;		//最多可以选择图片9张

	
	protected List<TopicBean> topicsList = new ArrayList<TopicBean>();
	protected List<UserBean> auserList = new ArrayList<UserBean>();
	/**
	 * Attachments in display order; an item whose attachId is still empty has not been uploaded
	 * yet.
	 */
	protected List<AttachBean> attachBeanList = new ArrayList<AttachBean>();
	protected List<Image> dataList = new ArrayList<Image>(); 
	/**
	 * Upload queue holding the attachments still waiting to be sent; its size is also used to work
	 * out which attachBeanList index is uploading.
	 */
	protected LinkedList<AttachBean> mLinkedList;
	protected WCSelectBean mSelectBean;				//发布会所属
	protected TextView mSendTv;
	protected UploadPictureProgressDialog mProgress;
	
	protected int mItemSize = 180;
	protected boolean isUploadCancel = false;
	protected boolean unCompressImage;
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initWcSelect so a new screen never starts in the cancelled state.
		isUploadCancel = false;
		initWcSelect();
	}
	
	/**
	 * Loads the last circle from the cache so a new post defaults to it; mSelectBean always ends
	 * up non-null.
	 */
	private void initWcSelect(){
		if(mSelectBean == null){
			mSelectBean = new WCSelectBean();
		}
		String wcId = CacheUtil.getInstance().getValueByKey("wcId");
		if(!TextUtils.isEmpty(wcId)){
			// The cached id must be a numeric string, because Integer.valueOf throws on anything
			// else.
			mSelectBean.wcId = Integer.valueOf(wcId);
			mSelectBean.wcName = CacheUtil.getInstance().getValueByKey("wcName");
		}
	}
	
	protected void setSelectWc(TextView editTextSelect,RelativeLayout wctips , Intent data){
		// With no "wcId" extra, or with -1, the previous selection is kept and only redisplayed.
		// In that case the tips view is not hidden.
		int wcId = data.getIntExtra("wcId", WC_SELECT_ALLWC_CODE);
		if (wcId != WC_SELECT_ALLWC_CODE) {
			
			String wcName = data.getStringExtra("wcName");
			mSelectBean.wcId = wcId;
			mSelectBean.wcName = wcName;
			editTextSelect.setText(TextUtils.isEmpty(wcName) ? "" : wcName);
			wctips.setVisibility(View.GONE);
		}else {
			editTextSelect.setText(TextUtils.isEmpty(mSelectBean.wcName) ? "" : mSelectBean.wcName);
		}
	}
	
	/*****
	 * 图片选择
	 * 
	 * @param activity
	 * @param dataList
	 */
	protected void onTakeOrSelectPicture(final Activity activity, List<Image> dataList) {
		// The limit counts photos and videos together; with 9 items already attached the sheet is
		// not shown at all.
		if (dataList.size() >= MAX_SELECT_PINCTURE_NUMBER) {
			DialogUtil.showCustomToast(activity, "图片或视频最多只能有9张", Gravity.CENTER);
			return;
		}
		ActionSheet mActionSheet = new ActionSheet(WCBaseActivity.this);
		mActionSheet.addMenuItem("拍照片", new OnClickListener() {
			@Override
			public void onClick(View v) {
				LockCache.setIsSysApp(WCBaseActivity.this, CacheUtil.getInstance().getUserId(), true);
				// A timestamp file name (for example 1700000000000.jpg) is stored in the cache so
				// the result handler can find the file the camera writes.
				String name = System.currentTimeMillis() + ".jpg";
				CacheUtil.getInstance().savePicName(name);
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// 有可用的相机应用时设置返回路径
				if (intent.resolveActivity(getPackageManager()) != null) {
					// The capture target is only set when some camera app can handle the intent;
					// otherwise the user gets a toast and nothing starts.
					File dir = new File(FilePathUtil.getInstance().getImagePath(), name);
					Uri uri = Uri.fromFile(dir);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				} else {
					DialogUtil.showCustomToast(activity, "系统摄像头被禁用!", Gravity.CENTER);
					return;
				}
				// Request codes 50, 51 and 53 (Constants' image, photo and video codes) and 20. The
				// result handler in the subclass must use the same values, and they must not clash
				// with the 100–106 constants.
				activity.startActivityForResult(intent, Constants.REQUEST_TAKE_PHOTO);
			}
		});
		mActionSheet.addMenuItem("媒体库", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before control passes to another activity, as the camera item does, keyed on
				// the current user id.
				LockCache.setIsSysApp(WCBaseActivity.this, CacheUtil.getInstance().getUserId(), true);
				// 进入相册
				Intent intent = new Intent();
				intent.setClass(WCBaseActivity.this, MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 多选模式
				intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
				// 最大可选择图片数量
				intent.putExtra("max_select_count", MAX_SELECT_PINCTURE_NUMBER);
				// The picker may return up to 9 images no matter how many are already attached, so
				// the caller must enforce the total.
				activity.startActivityForResult(intent, Constants.REQUEST_CHOOSE_IMAGE);
			}
		});

		mActionSheet.show();	
	}

	private ArrayList<String> getImagePath(List<Image> list) {
		ArrayList<String> datas = new ArrayList<String>();
		for (Image image : list) {
			datas.add(image.path);
		}
		return datas;
	}

	/*****
	 * 视频选择
	 * 
	 * @param activity
	 * @param dataList
	 */
	protected void onShootOrSelectVideo(final Activity activity, List<Image> dataList) {
		if (dataList.size() >= MAX_SELECT_PINCTURE_NUMBER) {
			DialogUtil.showCustomToast(activity, "图片或视频最多只能有9张", Gravity.CENTER);
			return;
		}
		ActionSheet mActionSheet = new ActionSheet(WCBaseActivity.this);
		mActionSheet.addMenuItem("从摄像机", new OnClickListener() {
			@Override
			public void onClick(View v) {
				LockCache.setIsSysApp(WCBaseActivity.this, CacheUtil.getInstance().getUserId(), true);
				// Recording is delegated to the message controller. If it is missing or throws,
				// the error is only printed and no activity starts.
				if (ICContext.getInstance().getMessageController() != null) {
					try {
						Intent videoIntent = ICContext.getInstance().getMessageController().getVideoIntent(activity);
						activity.startActivityForResult(videoIntent, Constants.REQUEST_RECORD_VIDEO);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		mActionSheet.addMenuItem("媒体库", new OnClickListener() {
			@Override
			public void onClick(View v) {
				LockCache.setIsSysApp(WCBaseActivity.this, CacheUtil.getInstance().getUserId(), true);
				Intent intent = new Intent();
				// Generic content picker limited to video MIME types; its result comes back with
				// REQUEST_VIDEO_SELECT.
				intent.setType("video/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				activity.startActivityForResult(intent, REQUEST_VIDEO_SELECT);
			}
		});
		mActionSheet.show();
	}

	/*****
	 * 选择主题
	 * 
	 * @param activity
	 */
	protected void onSelectTopic(Activity activity) {
		Intent intent = new Intent(WCBaseActivity.this, WCCreateTopicActivity.class);
		activity.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
	}

	/*****
	 * 选择工作圈
	 * 
	 * @param activity
	 */
	protected void onSelectWc(Activity activity, WCSelectBean mSelectBean) {
		Intent intent = new Intent(WCBaseActivity.this, WCSendtoWCSelectActivity.class);
		// The current circle is passed only when it has a name, so the selector can preselect it.
		if (mSelectBean != null && !TextUtils.isEmpty(mSelectBean.wcName)) {
			intent.putExtra(REQUEST_WORKINGCIRCLE_SELECT_RESULT, mSelectBean);
		}
		activity.startActivityForResult(intent, REQUEST_WORKINGCIRCLE_SELECT);
	}

	/*****
	 * 选择@联系人（没选择工作圈，禁止调用）
	 * 
	 * @param activity
	 */
	protected void onEit(Activity activity) {
		// Mentioning people needs a chosen circle; mSelectBean.wcName empty means none is chosen
		// yet.
		if (mSelectBean == null || TextUtils.isEmpty(mSelectBean.wcName)) {
			DialogUtil.showCustomToast(this, "请选择工作圈", Gravity.CENTER);
			return;
		}
		Intent intent = null;
		// Circle id 0 opens the general contact chooser with the extras shown; any other id opens
		// the member list of that circle.
		if (TextUtils.equals(mSelectBean.wcId + "", 0 + "")) {
			intent = ICContext.getInstance().getMyContactsController().getChoiceContactsActivity(WCBaseActivity.this);
			intent.putExtra("Mode", 35);
			intent.putExtra("CREATE_DISCUSS", true);
		} else {
			intent = new Intent(activity, WCMemberChoiceActivity.class);
			intent.putExtra("wcId", mSelectBean.wcId);
		}
		// Request code 20 is shared by both branches, so the result handler cannot tell which
		// chooser answered.
		activity.startActivityForResult(intent, 20);
	}
	
	/**
	 * Hook that subclasses override to send the post once every attachment has an id; here it does
	 * nothing.
	 */
	protected void onSendDataToService() {
		
	}

	/**
	 * The dialog is created once and reused, and its progress is reset to 0 of 100 on each show.
	 */
	protected void onShowUploadDialog() {
		if (mProgress == null) {
			mProgress = new UploadPictureProgressDialog(this);
		}
		// Cancelling closes the dialog and cancels requests to the upload URL. That URL is the
		// same one onUpload posts to.
		mProgress.setCancelListner(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgress.dismiss();
				ICHttpClient.getInstance().cancelRequestByUrl(ConfigUtil.getInst().getFileUploadUrlv1());
			}
		});
		mProgress.setmMaxProgress(100);
		mProgress.setmCurrentProgress(0);

		mProgress.show();
	}
	
	
	/**
	 * Uploads one dequeued attachment. The item must already have been popped from mLinkedList,
	 * because the displayed index is derived from what is left in the queue.
	 */
	protected void onUpload(AttachBean item) {
		if(mProgress != null){
			// Files finished before this one: with 3 attachments and 2 still queued, 3 - 2 - 1 =
			// 0, so it shows 0 of 3.
			mProgress.notifyTextProgress(attachBeanList.size() - mLinkedList.size() - 1, attachBeanList.size());
		}
		
		final String url = ConfigUtil.getInst().getFileUploadUrlv1();
		LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();

		String imagePath = item.url;
		// Type "2" marks a video, which is sent as is; images are compressed to a scaled copy
		// unless the item asks to keep the original.
		if ("2".equals(item.type)) {
			param.put("type", "" + AttachmmentType.VIDEO.getValue());
		} else {
			if (!item.unCompressImage) {
				imagePath = BitmapUtil.getCompressImageByScaleSize(item.url);
			}
			param.put("type", "" + AttachmmentType.IMAGE.getValue());
		}
		List<Object> fileList = new ArrayList<Object>();
		fileList.add(new File(imagePath));

		// The file goes in a list under "filename", and the progress listener feeds byte counts to
		// the dialog while it is sent.
		param.put("filename", fileList);
		/****
		 * 进度监听
		 */
		UploadFileProgressRequest request = new UploadFileProgressRequest(param, url, uiProgressResponseListener);
		NetWork.getInstance().sendRequest(request, new NetWorkCallback() {

			@Override
			public void success(String jsonString, Response response, Object... objs) {
				String attachId = "";
				String msg = "";
				boolean success = false;
				// The response format is chosen by the URL suffix. A parse error, or an unknown
				// suffix, leaves success false and an empty id, so the upload counts as failed.
				if (url.endsWith("upload")) {
					try {
						UploadResponseBean responseBean = new Gson().fromJson(jsonString, UploadResponseBean.class);
						// The plain upload endpoint counts as successful on either its success
						// flag or code "1000"; the v1 endpoint checks only the code.
						if(responseBean.success || TextUtils.equals(responseBean.code, "1000")){
							success = true;
						}
						attachId = responseBean.data;
						msg = responseBean.message;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if(url.endsWith("upload-v1")){
					try {
						UploadV1ResponseBean responseBean = new Gson().fromJson(jsonString, UploadV1ResponseBean.class);
						if(TextUtils.equals(responseBean.code, "1000") ){
							success = true;
						}
						attachId = responseBean.data.attachId;
						msg = responseBean.message;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				notifyUploadFinished(success, attachId, msg);
			}

			@Override
			public void fail(int errorCode, String msg, Object... objs) {
				notifyUploadFinished(false, "", msg);
			}
		});
	}
	
	/**
	 * Success stores the server id into the attachment being uploaded and continues with the
	 * queue; failure ends the whole chain.
	 */
	protected void notifyUploadFinished(boolean isSuccess, String attachId, String msg){
		if(isSuccess){
			// The lists are nulled in onDestroy, so a callback that arrives after the screen
			// closes is dropped here.
			if (attachBeanList == null || mLinkedList == null) {
				return;
			}
			// Same index rule as in onUpload: with 3 attachments and 1 still queued, the item just
			// finished is index 3 - 1 - 1 = 1.
			int currentIndex = attachBeanList.size() - mLinkedList.size() - 1;
			AttachBean item = attachBeanList.get(currentIndex);
			item.url = attachId;
			item.attachId = attachId;
			attachBeanList.set(currentIndex, item);
			// Uploads run one after another, because each success starts the next pop.
			if(!mLinkedList.isEmpty()){
				AttachBean bean = mLinkedList.pop();
				onUpload(bean);
			}else {
				if(mProgress != null){
					// The queue is empty here, so this shows total of total, for example 3 of 3.
					mProgress.notifyTextProgress(attachBeanList.size() - mLinkedList.size(), attachBeanList.size());
				}
				onDelayed();
			}
		}else {
			// The queue keeps the items not yet sent; a later onSureSend rebuilds it from the
			// attachments that still have no id.
			onUploadFaild(this , mSendTv);
		}
	}
	
	/**
	 * Callbacks may arrive off the main thread, so the UI is changed through a main-looper
	 * handler. The error toast appears only while the dialog is showing.
	 */
	protected void onUploadFaild(final Activity activity, final TextView v) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mSendTv != null) {
					v.setEnabled(true);
				}
				if (mProgress != null && mProgress.isShowing()) {
					DialogUtil.showCustomToast(activity, getResources().getString(R.string.wc_upload_picture_error), Gravity.CENTER);
					mProgress.dismiss();
				}
			}
		});
	}
	
	
	/**
	 * The short 100 ms delay lets the final "n of n" text show before the dialog closes and the
	 * post is sent.
	 */
	protected void onDelayed(){
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			 @Override
			public void run() {
				 mProgress.dismiss();
				 onSendDataToService();
			}
		}, 100);
	}
	
	private UIProgressListener uiProgressResponseListener = new UIProgressListener() {
		@Override
		public void onUIProgress(long bytesRead, long contentLength, boolean done) {
			if (mProgress != null) {
				// Percentage of bytes sent: 512 of 2048 bytes gives 512 * 100.0 / 2048 = 25.
				mProgress.setmCurrentProgress((int) ((double) bytesRead * 100.0 / (double) contentLength));
				mProgress.notifyProgress();
			}
		}
	};
	
	/**
	 * Asks for confirmation before leaving the editor; only the positive button finishes the
	 * activity.
	 */
	protected void onExitPresentation(final Activity activity) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.wc_exit_the_editor));
		builder.setTitle(getResources().getString(R.string.wc_system_notice));
		builder.setPositiveButton(getResources().getString(R.string.wc_delete_task_item_sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.wc_delete_task_item_cancel), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	/**
	 * Warns that the post goes to the whole company. Confirming sends it, and cancelling
	 * re-enables the send view passed in.
	 */
	protected void onShowAllMemberDialog(final TextView textview){
		CustomAllMemberDialog.Builder builder = new CustomAllMemberDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.wc_company_all_member));
		builder.setTitle(getResources().getString(R.string.wc_system_notice));
		builder.setPositiveButton(getResources().getString(R.string.wc_delete_task_item_sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onSureSend();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.wc_delete_task_item_cancel), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				textview.setEnabled(true);
			}
		});
		builder.setIconVisibility(View.VISIBLE);
		// The checkbox saves "noremind" as "true" or "false" in the cache, and each toggle
		// overwrites the earlier value.
		builder.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					CacheUtil.getInstance().setValueByKey("noremind", "true");
				}else {
					CacheUtil.getInstance().setValueByKey("noremind", "false");
				}
			}
		});
		builder.create().show();
	}
	
	/****
	 * 点击确定发送
	 */
	protected void onSureSend(){
		// Entry point for sending. With no attachments it goes straight to onSendDataToService.
		boolean hasPic = attachBeanList.size() > 0;
		if (hasPic) {
			try {
				if (mLinkedList == null) {
					mLinkedList = new LinkedList<AttachBean>();
				}
				// The queue is rebuilt on every send, so attachments uploaded on an earlier
				// attempt (non-empty attachId) are not sent again.
				mLinkedList.clear();
				int size = attachBeanList.size();
				for (int i = 0; i < size; i++) {
					AttachBean temp = attachBeanList.get(i);
					// attachId为空表示未上传成功，需要重新上传
					if (TextUtils.isEmpty(temp.attachId)) {
						mLinkedList.add(temp);
					}
				}
				if (!mLinkedList.isEmpty()) {// 图片上传
					// The network is checked only when something must be uploaded, and the send
					// stops here with a toast if there is none.
					if (!NetWorkUtil.isNetworkConnected(this)) {
						DialogUtil.showCustomToast(this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
						return;
					}

					onShowUploadDialog();

					// 上传队列中推第一个AttachBean出来
					AttachBean firstItem = mLinkedList.pop();
					// Only the first item is started here; the rest follow through
					// notifyUploadFinished.
					onUpload(firstItem);
				} else {// 没有需要上传的
					onSendDataToService();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// An exception while building the queue re-enables the send button so the user can
				// try again.
				mSendTv.setEnabled(true);
			}
		} else {
			onSendDataToService();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, upload callbacks see null lists and return early in notifyUploadFinished.
		topicsList = null;
		auserList = null;
		attachBeanList = null;
		dataList = null;
		mLinkedList = null;;
		mSelectBean = null;
		mSendTv = null;
		mProgress = null;
	}
}
