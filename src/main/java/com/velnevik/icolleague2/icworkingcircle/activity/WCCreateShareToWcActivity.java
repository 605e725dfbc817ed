/*
 * A share-to-working-circle compose screen: it reads a web page or circle message to re-share from
 * the launching intent, shows its logo and title, and lets the user add text, emotions, photos,
 * videos, topics and @mentions before picking a target circle. onCreate has to run initView before
 * initData and initListener, because both of those touch the views it looks up. On send,
 * attachments without an attachId are queued for upload through inherited helpers; otherwise
 * onSendDataToService builds a JSON request at once. The activity is its own network callback:
 * success and fail restore the send button, and a success reply either broadcasts or sets a
 * result, then closes.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.emotion.EmotionType;
import com.velnevik.icolleague2.emotion.EmotionUtil;
import com.velnevik.icolleague2.emotion.FaceViewPagerManager;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCImageListAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircle.util.WCImageUtil;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.UserBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.SendWCMsgRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.util.MsgType;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DateUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomGridView;
import com.velnevik.icolleague2.view.WordWrapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the NetWorkCallback for its own send request and as the WCAdapterItemOperate that the
 * thumbnail adapter calls when an item is deleted; mSendTv, mSelectBean, attachBeanList,
 * topicsList, auserList, mLinkedList and mItemSize are inherited fields.
 */
public class WCCreateShareToWcActivity extends WCBaseActivity implements NetWorkCallback,WCAdapterItemOperate,OnClickListener{
	private TextView mBackTv;
	private TextView mTitleTv;
	private RelativeLayout mSendToLayout;;
	private TextView mSendToWorkingCircleSelectTv;
	private EditText mSendContentEdit;
	private ImageView mShareLogoIv,mShareWebLogoIv;
	private TextView mShareTitleTv;
	private WordWrapView mTopicsLayout;
	private CustomGridView mPictuesAndVideoGridview;
	private WCImageListAdapter mAdapter;
	/**
	 * Thumbnails shown in the grid; onAddPicture appends here and to attachBeanList, and operate
	 * removes the same index from both lists.
	 */
	private List<Image> dataList = new ArrayList<Image>();
	private RelativeLayout mPhotoLayout;
	private RelativeLayout mVideoLayout;
	private RelativeLayout mAddTopicLayout;
	private RelativeLayout mEitoLayout;
	private LinearLayout faceLinearLayout;
	private FaceViewPagerManager facePagerManager;
	private CheckBox mEmotionCb;
	private long mMsgId;
	/**
	 * When true, a successful send is reported by broadcast instead of setResult.
	 */
	private boolean WC_INTENT_ACTION;// 是否通过Action启动的标志
	/**
	 * Defaults to -1 when the extra is missing; it is echoed back in the success broadcast.
	 */
	private int fromRequestCode;
	/**
	 * Set by showSoftInput and cleared by hideSoftInput; the emotion listener reads it to decide
	 * whether to delay showing the face panel.
	 */
	private boolean isShowSoftInput;
	/**
	 * type picks the "webShare" or "wcShare" branch in both onSetShareTypeLogo and the request
	 * payload; from is compared against MsgType values inside those branches.
	 */
	private String mShareTitle,shareContent,from,type,shareUrl,imgUrl,originatorId;
	private ArrayList<UserBean> shareAuserList;
	private EmotionCheckedChangeListener mEmotionCheckedChangeListener;
	DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wc_create_share);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		this.mBackTv = (TextView) this.findViewById(R.id.header_bar_tv_back);
		this.mTitleTv = (TextView) this.findViewById(R.id.header_bar_tv_title);
		this.mSendTv = (TextView)this.findViewById(R.id.header_bar_tv_more);
		this.mSendToLayout = (RelativeLayout)this.findViewById(R.id.wc_sendto_layout);
		this.mSendToWorkingCircleSelectTv = (TextView)this.findViewById(R.id.wc_sendto_workingcircleselect_tv);
		this.mSendContentEdit = (EditText)this.findViewById(R.id.wc_create_share_content_edit);
		this.mShareLogoIv = (ImageView)this.findViewById(R.id.wc_create_share_type_iv);
		this.mShareWebLogoIv = (ImageView)this.findViewById(R.id.wc_create_share_web_iv);
		this.mShareTitleTv = (TextView)this.findViewById(R.id.wc_create_share_title_tv);
		this.mTopicsLayout = (WordWrapView)this.findViewById(R.id.wc_create_share_topics_layout);
		this.mPictuesAndVideoGridview = (CustomGridView)this.findViewById(R.id.wc_create_share_pictures_gridview);
		this.mPhotoLayout = (RelativeLayout) this.findViewById(R.id.wc_foot_operation_photo_layout);
		this.mVideoLayout = (RelativeLayout) this.findViewById(R.id.wc_foot_operation_video_layout);
		this.mAddTopicLayout = (RelativeLayout) this.findViewById(R.id.wc_foot_operation_addtopic_layout);
		this.mEitoLayout =  (RelativeLayout) this.findViewById(R.id.wc_foot_operation_eit_layout);

		this.mEmotionCb = (CheckBox) this.findViewById(R.id.wc_send_msg_face_cb);
		this.faceLinearLayout = (LinearLayout) this.findViewById(R.id.face_ll);
		facePagerManager = new FaceViewPagerManager(this, faceLinearLayout, mSendContentEdit);
		facePagerManager.init();
		mEmotionCheckedChangeListener = new EmotionCheckedChangeListener();
	}
	
	private void initData() {
		// Extra keys read here are the contract with callers; "type" must be present, because
		// switching on a null String throws NullPointerException in onSetShareTypeLogo and
		// onSendDataToService.
		this.WC_INTENT_ACTION = getIntent().getBooleanExtra("WC_INTENT_ACTION", false);
		this.fromRequestCode = getIntent().getIntExtra("WC_INTENT_REQUEST_CODE", -1);
		this.mMsgId = getIntent().getLongExtra("msgId",0);
		this.mShareTitle = getIntent().getStringExtra("content");
		this.type = getIntent().getStringExtra("type");
		this.from = getIntent().getStringExtra("from");
		this.shareUrl = getIntent().getStringExtra("url");
		this.imgUrl = getIntent().getStringExtra("imgUrl");
		this.originatorId = getIntent().getStringExtra("originatorId");
		this.shareContent = getIntent().getStringExtra("shareContent");
		// Null when the extra is absent; onSetShareTitle checks for null before looping over it.
		this.shareAuserList = (ArrayList<UserBean>) getIntent().getSerializableExtra("auserList");
		
		mBackTv.setVisibility(View.VISIBLE);
		mBackTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				hideFaceLayout();
				// With at least one attachment, leaving goes through the inherited
				// onExitPresentation instead of finishing at once.
				if (attachBeanList.size() > 0) {
					onExitPresentation(WCCreateShareToWcActivity.this);
				} else {
					WCCreateShareToWcActivity.this.finish();
				}
			}
		});
		
		mTitleTv.setText(R.string.wc_share_towc_title);
		
		this.mSendTv.setText(R.string.wc_share_towc_share);
		this.mSendTv.setVisibility(View.VISIBLE);
		
		mAdapter = new WCImageListAdapter(this, dataList);
		// Five thumbnails per row after 44dp of padding; e.g. a 1080px-wide screen at density 3
		// gives (1080 - 132) / 5 = 189px with integer division.
		mItemSize = (DisplayUtil.getWidthPixel(this) - DisplayUtil.dip2px(this, 44)) / 5;
		mAdapter.setItemSize(mItemSize);
		mAdapter.setICWCImageOperationListener(this);
		mPictuesAndVideoGridview.setAdapter(mAdapter);
		
		// Dereferences mSelectBean directly, so it must already be non-null here; an empty name
		// shows as a blank label.
		this.mSendToWorkingCircleSelectTv.setText(TextUtils.isEmpty(this.mSelectBean.wcName)?"":this.mSelectBean.wcName);
		
		// A placeholder is shown while loading, and results are cached in memory and on disk; used
		// only for the web-share logo.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_error)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		
		onSetShareTypeLogo();
		onSetShareTitle();
	}
	
	/**
	 * A webShare only changes the layout when from matches the office-account type, swapping the
	 * type icon for the remote imgUrl logo. A wcShare sets one of four type icons by from. Any
	 * other combination keeps the layout's defaults.
	 */
	private void onSetShareTypeLogo() {
		switch (type) {
		case "webShare":
			if(TextUtils.equals(this.from,MsgType.OfficeAccount.getValue())) {
				this.findViewById(R.id.wc_create_share_type_layout).setVisibility(View.GONE);
				this.mShareWebLogoIv.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imgUrl, mShareWebLogoIv, options);
			}
			break;

		case "wcShare":
			mShareWebLogoIv.setVisibility(View.GONE);
			if(TextUtils.equals(this.from,MsgType.Text.getValue())) {
				this.mShareLogoIv.setBackgroundResource(R.drawable.wc_sharetype_text);
			}
			if(TextUtils.equals(this.from,MsgType.Active.getValue())) {
				this.mShareLogoIv.setBackgroundResource(R.drawable.wc_sharetype_activity);
			}
			if(TextUtils.equals(this.from,MsgType.Task.getValue())) {
				this.mShareLogoIv.setBackgroundResource(R.drawable.wc_sharetype_task);
			}
			if(TextUtils.equals(this.from,MsgType.Vote.getValue())) {
				this.mShareLogoIv.setBackgroundResource(R.drawable.wc_sharetype_vote);
			}
			break;

		default:
			break;
		}
	}
	
	private void onSetShareTitle() {
		String title = this.mShareTitle;
		if(this.shareAuserList!=null) {
			for(UserBean bean : this.shareAuserList) {
				 String name = " @{userId="+bean.auserId+",userName="+bean.auserName+"}";
				 if(title!=null&&title.contains(name)) {
					 title = title.replace(name, " @"+bean.auserName);
				 }
			}
		}
		
		if (!TextUtils.isEmpty(title)) {
			SpannableString spannableString = null;
			spannableString = new SpannableString(title);
			// Emotion conversion runs only when both brackets occur somewhere in the text.
			if (title.contains("[") && title.contains("]")) {
				spannableString = EmotionUtil.getInstance().convertSpannableStringToEmotion(this, spannableString, EmotionType.CHAT_LIST);
			}
			this.mShareTitleTv.setText(TextUtils.isEmpty(spannableString)?"":spannableString);
		}
	}
	
	private void initListener() {
		// A View holds one click listener, so the anonymous listener set on mPhotoLayout below
		// replaces this one.
		this.mPhotoLayout.setOnClickListener(this);
		this.mSendTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSend();
			}
		});
		
		this.mSendToLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				hideFaceLayout();
				onSelectWc(WCCreateShareToWcActivity.this,mSelectBean);
			}
		});
		
		this.mPhotoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				hideFaceLayout();
				onTakeOrSelectPicture(WCCreateShareToWcActivity.this,dataList);
			}
		});
		
		this.mVideoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				hideFaceLayout();
				onShootOrSelectVideo(WCCreateShareToWcActivity.this,dataList);
			}
		});
		
		this.mAddTopicLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				hideFaceLayout();
				// onSelectTopic runs 100 ms later, after the keyboard-hide and panel-hide calls
				// have already been issued.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onSelectTopic(WCCreateShareToWcActivity.this);
					}
				}, 100);
			}
		});
		
		this.mEitoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				hideFaceLayout();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onEit(WCCreateShareToWcActivity.this);
					}
				}, 100);
			}
		});
		
		this.mEmotionCb.setOnCheckedChangeListener(this.mEmotionCheckedChangeListener);
		
		// Returning false lets the EditText still handle the touch itself, so the cursor is placed
		// normally while the face panel gives way to the keyboard.
		this.mSendContentEdit.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideFaceLayout();
				showSoftInput();
				return false;
			}
		});
	}
	
	/**
	 * Does nothing; every view in initListener has its own anonymous listener.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * The listener is detached while unchecking, so setChecked(false) does not fire
	 * onCheckedChanged; that call would otherwise swap the icon and pop the keyboard back up. It
	 * is reattached afterwards.
	 */
	private void hideFaceLayout() {
		this.faceLinearLayout.setVisibility(View.GONE);
		this.mEmotionCb.setOnCheckedChangeListener(null);
		this.mEmotionCb.setChecked(false);
		this.mEmotionCb.setOnCheckedChangeListener(mEmotionCheckedChangeListener);
	}
	
	private void hideSoftInput() {
		isShowSoftInput = false;
		SoftInputUtil.hideSoftInputMode(this, this.mSendContentEdit);
	}
	
	private void showSoftInput() {
		isShowSoftInput = true;
		this.mSendContentEdit.requestFocus();
		SoftInputUtil.showSoftInputMode(this, this.mSendContentEdit);
	}
	
	/**
	 * A target circle with a non-empty name is required; otherwise a toast is shown and nothing is
	 * sent. The send button is disabled at once, and every early return or exception path below
	 * turns it back on. Attachments with an empty attachId still need uploading; e.g. with three
	 * attachments, one of which already has an id, two are queued, the first is popped and
	 * uploaded, and one stays in mLinkedList.
	 */
	private void onSend() {
		if(mSelectBean!=null&&!TextUtils.isEmpty(mSelectBean.wcName)) {
			this.mSendTv.setEnabled(false);
			if (attachBeanList.size() > 0) {
				try {
					// Building from attachBeanList and then clearing it only makes sure an
					// instance exists; its contents are rebuilt by the loop below.
					if (mLinkedList == null) {
						mLinkedList = new LinkedList<AttachBean>(attachBeanList);
					}
					mLinkedList.clear();
					int count = attachBeanList.size();
					for (int i = 0; i < count; i++) {
						AttachBean attachBean = attachBeanList.get(i);
						if(TextUtils.isEmpty(attachBean.attachId)) {
							mLinkedList.add(attachBean);
						}
					}
					// When every attachment already has an id, the message is sent directly
					// without uploading.
					if(!mLinkedList.isEmpty()) {
						if (!NetWorkUtil.isNetworkConnected(this)) {
							String msg = getResources().getString(R.string.wc_please_check_network);
							DialogUtil.showCustomToast(this, msg, Gravity.CENTER);
							this.mSendTv.setEnabled(true);
							return;
						}
						onShowUploadDialog();
						// pop removes the head of the queue, so only the not-yet-uploaded items
						// remain in mLinkedList.
						onUpload(mLinkedList.pop());
					}else {
						onSendDataToService();
					}
				} catch (Exception e) {
					e.printStackTrace();
					this.mSendTv.setEnabled(true);
				}
			} else {
				onSendDataToService();
			}
		}else {
			DialogUtil.showCustomToast(this, "请选择分享的工作圈", Gravity.CENTER);
		}
	}

	/**
	 * Builds the request body. At the top level it holds creator, createBy, wcId, groupName, type,
	 * content and title, and the content object carries the optional topicList, auserList and
	 * attachList plus a share or shareWeb object. The progress dialog is shown before the JSON is
	 * built, and every outcome either leads to success/fail or cancels it in the catch block.
	 */
	@Override
	protected void onSendDataToService() {
		if (!NetWorkUtil.isNetworkConnected(this)) {
			DialogUtil.showCustomToast(this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
			this.mSendTv.setEnabled(true);
			return;
		}
		DialogUtil.getInstance().showProgressDialog(this);
		String content = this.mSendContentEdit.getText().toString();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("creator", CacheUtil.getInstance().getChineseName());
			jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
			if(mSelectBean!=null) {
				jsonObject.put("wcId", mSelectBean.wcId);
			}
			jsonObject.put("groupName", mSelectBean.wcName);
			JSONObject jsonContent = new JSONObject();
			if (topicsList.size() > 0) {
				JSONArray topicListJ = new JSONArray();
				for (TopicBean topic : topicsList) {
					JSONObject topicJ = new JSONObject();
					// Topics without a positive id are sent by name only.
					if (topic.topicId > 0) {
						topicJ.put("topicId", topic.topicId);
					}
					topicJ.put("topicName", topic.topicName);
					topicListJ.put(topicJ);
				}
				jsonContent.put("topicList", topicListJ);
			}
			
			// A chosen user is included only if the text still contains " @name " with spaces on
			// both sides, so a mention the user deleted is dropped. The array is added even if the
			// filter leaves it empty.
			if (auserList.size() > 0) {
				JSONArray auserListJ = new JSONArray();
				for (UserBean user : auserList) {
					String name = " @" + user.auserName + " ";
					if(!TextUtils.isEmpty(content)&&content.contains(name)) {
						JSONObject auserJ = new JSONObject();
						auserJ.put("auserId", user.auserId);
						auserJ.put("auserName", user.auserName);
						auserListJ.put(auserJ);
					}
				}
				jsonContent.put("auserList", auserListJ);
			}
			
			if (attachBeanList.size() > 0) {
				JSONArray attachListJ = new JSONArray();
				for (AttachBean attach : attachBeanList) {
					JSONObject attachJ = new JSONObject();
					attachJ.put("type", attach.type);
					if (!TextUtils.isEmpty(attach.url)) {
						attachJ.put("url", attach.url);
					}
					if (!TextUtils.isEmpty(attach.name)) {
						attachJ.put("name", attach.name);
					}
					attachJ.put("size", attach.size);
					attachListJ.put(attachJ);
				}
				jsonContent.put("attachList", attachListJ);
			}
			JSONObject shareJ = new JSONObject();
			// The plain text is stored here before the mention encoding further down rewrites
			// content.
			if(!TextUtils.isEmpty(content)) {
				shareJ.put("content", content);
			}
			
			shareJ.put("shareTitle", mShareTitle);
			shareJ.put("createAt", DateUtil.getNowDate("yyyy-MM-dd HH:mm:ss"));
			shareJ.put("createBy", WCCacheUtil.getInstance().getWcUserId());
			// Any other type adds neither a share object nor a top-level "type" key.
			switch (type) {
			case "webShare":
				shareJ.put("shareUrl", shareUrl);
				shareJ.put("shareLogoUrl", imgUrl);
				shareJ.put("shareFrom", from);
				shareJ.put("originatorId", originatorId);
				shareJ.put("shareDes", shareContent);
				jsonContent.put("shareWeb", shareJ);
				jsonObject.put("type", "shareWeb");
				break;

			case "wcShare":
				shareJ.put("shareMsgType", from);
				shareJ.put("shareMsgId", mMsgId);
				jsonContent.put("share", shareJ);
				jsonObject.put("type", "share");
				break;
				
			default:
				break;
			}
			
			jsonObject.put("content", jsonContent);
			
			// Reverses onSetShareTitle for the title field; e.g. "see @Ann ok" becomes "see
			// @{userId=7,userName=Ann} ok". This runs after the auserList filter, which needs the
			// plain form of the text.
			for (int i = 0; i < auserList.size(); i++) {
				UserBean user = auserList.get(i);
				String name = " @" + user.auserName;
				if(!TextUtils.isEmpty(content)&&content.contains(name)) {
					 content = content.replace(name, " @{userId="+user.auserId+",userName="+user.auserName+"}");
				}
			}
			if (!TextUtils.isEmpty(content)) {
				jsonObject.put("title", content);
			}
			// The reply arrives in success or fail, because this activity is passed as the
			// callback.
			NetWork.getInstance().sendRequest(new SendWCMsgRequest(jsonObject), this);
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.getInstance().cancelProgressDialog();
			this.mSendTv.setEnabled(true);
		}
	}

	/**
	 * Hands the adapter the current list and hides the grid when there is nothing to show.
	 */
	private void setImageData() {
		mAdapter.setDataList(dataList);
		if (dataList.size() > 0) {
			mPictuesAndVideoGridview.setVisibility(View.VISIBLE);
		} else {
			mPictuesAndVideoGridview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds every topic chip from topicsList. Each delete button captures its own index, and
	 * because a deletion triggers a full rebuild, the captured indices always match the list that
	 * is shown.
	 */
	private void onAddTopicsView() {
		this.mTopicsLayout.removeAllViews();
		int count = this.topicsList.size();
		for(int i = 0 ; i < count ; i++) {
			View labelItem = this.getLayoutInflater().inflate(R.layout.wc_list_item_topic_label_delete, this.mTopicsLayout, false);
			TextView topicTv = (TextView) labelItem.findViewById(R.id.wc_topic_label_tv);
			ImageView deleteIv = (ImageView) labelItem.findViewById(R.id.checkmark_iv);
			topicTv.setText(this.topicsList.get(i).topicName);
			
			final int index = i;
			deleteIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					WCCreateShareToWcActivity.this.topicsList.remove(index);
					WCCreateShareToWcActivity.this.onAddTopicsView();
				}
			});
			this.mTopicsLayout.addView(labelItem);
		}
		
		if(count > 0) {
			this.mTopicsLayout.setVisibility(View.VISIBLE);
		}else {
			this.mTopicsLayout.setVisibility(View.GONE);
		}
	}
	
	private void onAddEitContent(String content) {
		int addIndex = this.mSendContentEdit.getSelectionStart();
		StringBuffer sb = new StringBuffer(this.mSendContentEdit.getText().toString());
		sb.insert(addIndex, content);
		String text = sb.toString();
		SpannableString spannableString = new SpannableString(text);
		if (text.contains("[") && text.contains("]")) {
			spannableString = EmotionUtil.getInstance().convertSpannableStringToEmotion(this, spannableString, EmotionType.CHAT_LIST);
		}
		this.mSendContentEdit.setText(spannableString);
		this.mSendContentEdit.setSelection(addIndex+content.length());
		this.mSendContentEdit.requestFocus();
	}

	/**
	 * Hides the keyboard and face panel whenever the screen loses the foreground, including while
	 * a picker activity is open.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hideSoftInput();
		hideFaceLayout();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Constants.REQUEST_CHOOSE_IMAGE: {// 调用系统图片
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// A new gallery selection replaces every earlier thumbnail and attachment, including
			// videos and camera shots.
			dataList.clear();
			attachBeanList.clear();
			// The full-image flag defaults to true when the picker does not return it.
			unCompressImage = data.getBooleanExtra("select_full_image", true);
			List<String> photoList = data.getStringArrayListExtra("select_result");

			if (photoList != null && !photoList.isEmpty()) {
				for (String path : photoList) {
					// Paths beyond MAX_SELECT_PINCTURE_NUMBER are skipped with a toast each time,
					// and paths already present under Image equality are not added again.
					if(dataList.size() < MAX_SELECT_PINCTURE_NUMBER) {
						if (!dataList.contains(new Image(path, null, 0))) {
							onAddPicture(path, null, "1", unCompressImage);
						}
					}else {
						String msg = "最多选择图片或视频"+MAX_SELECT_PINCTURE_NUMBER+"张";
						DialogUtil.showCustomToast(this, msg, Gravity.CENTER);
					}
				}
				setImageData();
			}
			break;
		}

		case Constants.REQUEST_TAKE_PHOTO: {// 拍照
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// The camera result is read from the path built from CacheUtil's current picture name,
			// not from the returned intent.
			String fileName = CacheUtil.getInstance().getPicName();
			String filePath =  FilePathUtil.getInstance().getImagePath() + fileName;
			onAddPicture(filePath, fileName, "1", true);
			setImageData();
			break;
		}

		case Constants.REQUEST_RECORD_VIDEO: {// 摄像
			if (resultCode != Activity.RESULT_OK) {
				return;
			}

			// The video is located through CacheUtil's current video file name; unlike a photo, no
			// file name is passed on.
			String fileName = CacheUtil.getInstance().getVideoFileName();
			String filePath = FilePathUtil.getInstance().getVideoPath() + fileName;
			onAddPicture(filePath, null, "2", true);
			setImageData();
			break;
		}

		case REQUEST_CREATE_TOPIC: {// 添加话题返回
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			
			TopicBean bean = (TopicBean) data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_TOPIC_ADD_RESULT");
			// A topic is added only if it is non-null and not already in the list under equals.
			if(bean != null && !this.topicsList.contains(bean)) {
				this.topicsList.add(bean);
				onAddTopicsView();
			}
			break;
		}

		case REQUEST_WORKINGCIRCLE_SELECT: {// 工作圈列表返回
			if (resultCode != Activity.RESULT_OK) {
				return;
			}

			this.mSelectBean = (WCSelectBean) data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_WORKINGCIRCLE_SELECT_RESULT");
			if(mSelectBean!=null) {
				this.mSendToWorkingCircleSelectTv.setText(mSelectBean.wcName);
			}
			break;
		}

		case REQUEST_VIDEO_SELECT: {// 调用系统视频
			if (resultCode != Activity.RESULT_OK) {
				return;
			}

			Uri uri = data.getData();
			String filePath = WCImageUtil.getPath(this, uri);
			File file = new File(filePath);
			long videoSize = FileUtil.getFileSize(file);
			// The limit is 50 * 1024 * 1024 = 52,428,800 bytes; a larger file gets a toast and is
			// not added.
			if (videoSize > 50 * 1024 * 1024) {
				Toast.makeText(this,"选择视频过大，暂不支持", Toast.LENGTH_SHORT).show();
				return;
			}

			onAddPicture(filePath, null, "2", true);
			setImageData();
			break;
		}

		// Request code 20 returns picked contacts. Each one is appended to auserList without a
		// duplicate check, and " @name " is inserted at the cursor. A contact id that does not
		// parse as an integer leaves auserId at UserBean's default.
		case 20: {// 提到列表返回
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			
			@SuppressWarnings("unchecked")
			ArrayList<ContactVo> cvoList = (ArrayList<ContactVo>) data.getSerializableExtra("NAME_LIST");
			int count = cvoList.size();
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < count ;i++) {
				ContactVo cvo = cvoList.get(i);
				UserBean ub = new UserBean();
				try {
					ub.auserId = Integer.parseInt(cvo.getContactId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				ub.auserName = cvo.getContactName();
				auserList.add(ub);
				sb.append(" @");
				sb.append(cvo.getContactName());
				sb.append(" ");
			}
			onAddEitContent(sb.toString());
			break;
		}
		}
	}
	
	/**
	 * Type "2" builds a video thumbnail sized to mItemSize; any other type builds a photo
	 * thumbnail. The attachment is recorded only when both the thumbnail and the attachment were
	 * created, and the compression flag is copied onto both.
	 */
	private void onAddPicture(String filePath, String fileName, String type, boolean unCompressImage) {
		Image bean;
		if ("2".equals(type)) {
			bean = WCImageUtil.onAddVideoPictureShow(filePath, mItemSize);
		} else {
			bean = WCImageUtil.onAddPhotoPictureShow(filePath, fileName);
		}
		
		AttachBean attachBean = WCImageUtil.addAttachList(filePath, type);
		if (bean != null) {
			dataList.add(bean);
		}
		if (attachBean != null && bean != null) {
			bean.setUnCompressImage(unCompressImage);
			attachBean.unCompressImage = unCompressImage;
			attachBeanList.add(attachBean);
		}
	}
	
	/**
	 * Checked means the face panel is open and the icon offers the keyboard; unchecked closes the
	 * panel and brings the keyboard back. When the keyboard was up, the panel appears 100 ms after
	 * hiding the keyboard instead of immediately.
	 */
	public class EmotionCheckedChangeListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.getId() == R.id.wc_send_msg_face_cb) {
				if (!isChecked) {
					Drawable drawable = getResources().getDrawable(R.drawable.wc_foot_emotion_select);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mEmotionCb.setCompoundDrawables(drawable, null, null, null);
					faceLinearLayout.setVisibility(View.GONE);
					showSoftInput();
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.wc_foot_keyboard_select);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mEmotionCb.setCompoundDrawables(drawable, null, null, null);
					mEmotionCb.setVisibility(View.VISIBLE);
					if (isShowSoftInput) {
						hideSoftInput();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								faceLinearLayout.setVisibility(View.VISIBLE);
							}
						}, 100);
					} else {
						faceLinearLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Runs on the UI thread. It always cancels the progress dialog and re-enables sending, then
	 * dispatches on the request's tag string. For the send request, the server message is shown as
	 * a toast, and only a code of "1000" reports refresh=true, by broadcast with the original
	 * request code or by RESULT_OK, and then finishes. Any other code leaves the screen open for
	 * another try.
	 */
	@Override
	public void success(final String result, final Response response, final Object... others) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
				WCCreateShareToWcActivity.this.mSendTv.setEnabled(true);
				try {
					if (!TextUtils.isEmpty(result) && response != null && response.request() != null) {
						String tag = response.request().tag().toString();
						switch (tag) {
						case "SendWCMsgRequest": {
							// Times the Gson parse and writes the elapsed milliseconds to the log.
							long start = System.currentTimeMillis();
							BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
							long end = System.currentTimeMillis();
							Log.i("info", "time = " + (end - start));
							if (baseResponse != null) {
								DialogUtil.showCustomToast(WCCreateShareToWcActivity.this, baseResponse.message,Gravity.CENTER);
								if (TextUtils.equals(baseResponse.code, "1000")) {
									Intent intentLocal = new Intent();
									intentLocal.putExtra("refresh", true);
									if (WC_INTENT_ACTION) { // 通过Action启动
										intentLocal.putExtra("WC_INTENT_REQUEST_CODE",fromRequestCode);
										intentLocal.setAction(Constants.getWcIntentAction(WCCreateShareToWcActivity.this));
										sendBroadcast(intentLocal);
									} else {
										setResult(Activity.RESULT_OK, intentLocal);
									}
									WCCreateShareToWcActivity.this.finish();
								}
							}
							break;
						}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only restores the send button and dismisses the dialog; no error message is shown to the
	 * user.
	 */
	@Override
	public void fail(int errorCode, String errorMsg, Object... others) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WCCreateShareToWcActivity.this.mSendTv.setEnabled(true);
				DialogUtil.getInstance().cancelProgressDialog();
			}
		});
	}

	/**
	 * Deletes the same position from the thumbnails and the attachments; any exception thrown
	 * here, such as an out-of-range index, is caught and only printed.
	 */
	@Override
	public void operate(int position, Object... args) {
		try {
			dataList.remove(position);
			mAdapter.setDataList(dataList);
			attachBeanList.remove(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unregisters this activity from NetWorkObserver and then clears its view and data references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetWorkObserver.getInstance().removeObserver(this, WCCreateShareToWcActivity.class);
		this.mBackTv = null;
		this.mTitleTv = null;
		this.mSendToLayout = null;
		this.mSendToWorkingCircleSelectTv = null;
		this.mSendContentEdit = null;
		this.mShareLogoIv = null;
		this.mShareTitleTv = null;
		this.mTopicsLayout = null;
		this.mPictuesAndVideoGridview = null;
		this.mAdapter = null;
		this.dataList = null;
		this.mPhotoLayout = null;
		this.mVideoLayout = null;
		this.mAddTopicLayout = null;
		this.mEitoLayout = null;
		this.faceLinearLayout = null;
		this.facePagerManager = null;
		this.mEmotionCb = null;
		this.mShareTitle = null;
		this.shareContent = null;
		this.from = null;
		this.type = null;
		this.shareUrl = null;
		this.imgUrl = null;
		this.originatorId = null;
		this.shareAuserList = null;
		this.mEmotionCheckedChangeListener = null;
		this.mEmotionCheckedChangeListener = null;
	}
}
