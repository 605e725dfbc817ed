/*
 * Composes and posts a message to a working circle: text with emoticons and @mentions, topic
 * labels, photos or videos, and a target circle. initView binds the views, initData fills them and
 * the image grid, and initListener wires the buttons. Picker screens report back through
 * onActivityResult, which fills dataList (grid thumbnails) and attachBeanList (upload attachments)
 * side by side, and also topicsList and auserList. onSend checks the input, then
 * onSendDataToService builds one JSON request. The NetWorkCallback methods close the progress
 * dialog and re-enable the send button; a success with code "1000" closes the screen with a
 * refresh result.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen is its own network callback and its own remove handler for grid items. mSendTv,
 * mSelectBean, attachBeanList, topicsList, auserList and mItemSize are fields of the base activity
 * that this class reads and writes.
 */
public class WCSendMsgActivity extends WCBaseActivity implements NetWorkCallback,WCAdapterItemOperate, View.OnClickListener {
	private TextView mBackTv;
	private TextView mTitleTv;
	private TextView mSendToWorkingCircleSelectTv;
	private RelativeLayout mSendToLayout;
	private WordWrapView mTopicsLayout;
	private EditText mSendContentEdit;
	private CustomGridView mPictuesAndVideoGridview;
	private RelativeLayout mPhotoLayout;
	private RelativeLayout mVideoLayout;
	private RelativeLayout mAddTopicLayout;
	private RelativeLayout mEitoLayout;
	private WCImageListAdapter mAdapter;
	/**
	 * Thumbnails shown in the grid. Index i here always matches index i in attachBeanList, because
	 * onAddPicture adds to both lists together and operate removes from both together.
	 */
	private List<Image> dataList=new ArrayList<>();
	private LinearLayout faceLinearLayout;
	/**
	 * Records whether the keyboard was last asked to show. The emotion listener reads it to decide
	 * whether the face panel must wait for the keyboard to close.
	 */
	private boolean isShowSoftInput;
	private CheckBox mEmotionCb;
    private String userid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wc_send_msg);
		initView();
		initData();
		initListener();
	}
	
	/**
	 * Besides finding views, this builds the face pager on faceLinearLayout and the content
	 * EditText, so picked emoticons go into the message text.
	 */
	private void initView(){
		mBackTv=(TextView)findViewById(R.id.header_bar_tv_back);
		mTitleTv=(TextView)findViewById(R.id.header_bar_tv_title);
		mSendTv=(TextView)findViewById(R.id.header_bar_tv_more);
		mSendToLayout=(RelativeLayout)findViewById(R.id.wc_sendto_layout);
		mSendToWorkingCircleSelectTv=(TextView)findViewById(R.id.wc_sendto_workingcircleselect_tv);
		mSendContentEdit=(EditText)findViewById(R.id.wc_send_msg_sendcontent_edit);
		mTopicsLayout=(WordWrapView)findViewById(R.id.wc_send_msg_topics_layout);
		mPictuesAndVideoGridview=(CustomGridView)findViewById(R.id.wc_send_msg_pictures_gridview);
		mPhotoLayout=(RelativeLayout)findViewById(R.id.wc_foot_operation_photo_layout);
		mVideoLayout=(RelativeLayout)findViewById(R.id.wc_foot_operation_video_layout);
		mAddTopicLayout=(RelativeLayout)findViewById(R.id.wc_foot_operation_addtopic_layout);
		mEitoLayout=(RelativeLayout)findViewById(R.id.wc_foot_operation_eit_layout);
		mEmotionCb = (CheckBox) findViewById(R.id.wc_send_msg_face_cb);
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		facePagerManager = new FaceViewPagerManager(this, faceLinearLayout, mSendContentEdit);
		facePagerManager.init();
		mEmotionCheckedChangeListener = new EmotionCheckedChangeListener();
	}
	/**
	 * Sets up the header, the grid adapter and the chosen circle from the launching intent, then
	 * opens the keyboard on the content box.
	 */
	private void initData() {

	    userid = WCCacheUtil.getInstance().getWcUserId() + "";
		mBackTv.setVisibility(View.VISIBLE);
		mBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//取消操作  无活动附件  返回
					if(WCSendMsgActivity.this.attachBeanList.size()>0){
						onExitPresentation(WCSendMsgActivity.this);
					}else{
						WCSendMsgActivity.this.finish();
					}

			}
		});
		mTitleTv.setText(R.string.wc_create_msg_title);
		mSendTv.setText(R.string.wc_create_msg_send);
		mSendTv.setVisibility(View.VISIBLE);
		mAdapter=new WCImageListAdapter(WCSendMsgActivity.this,dataList);
		// Fits five cells in the screen width less 44 dp. For example, a 1080 px screen where 44
		// dp is 132 px gives (1080 - 132) / 5 = 189 px, because integer division drops the
		// remainder.
		mItemSize = (DisplayUtil.getWidthPixel(WCSendMsgActivity.this) - DisplayUtil.dip2px(WCSendMsgActivity.this, 44))/5;
		mAdapter.setItemSize(mItemSize);
		mAdapter.setICWCImageOperationListener(this);
		mPictuesAndVideoGridview.setAdapter(mAdapter);

		setSelectWc(mSendToWorkingCircleSelectTv, mSendToLayout, getIntent());
		showSoftInput();
	}

	/**
	 * Send, circle choice, picture, video, topic and mention buttons each pass to a base activity
	 * method. The picture and video pickers first close the keyboard and the face panel.
	 */
	private void initListener(){
		mSendTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSend();
			}
		});
		mSendToLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectWc(WCSendMsgActivity.this, mSelectBean);
			}
		});
		mPhotoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftInput();
				hideFaceLayout();
				onTakeOrSelectPicture(WCSendMsgActivity.this,dataList);
			}
		});
		mVideoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftInput();
				hideFaceLayout();
				onShootOrSelectVideo(WCSendMsgActivity.this,dataList);
			}
		});
		mAddTopicLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSelectTopic(WCSendMsgActivity.this);
			}
		});
		mEitoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEit(WCSendMsgActivity.this);
			}
		});
		mEmotionCb.setOnCheckedChangeListener(mEmotionCheckedChangeListener);
		// Returning false lets the EditText still handle the touch, so the cursor moves as normal
		// while the face panel closes and the keyboard opens.
		mSendContentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideFaceLayout();
				showSoftInput();
				return false;
			}
		});
	}

	/**
	 * The listener is detached around setChecked(false). Otherwise the unchecked branch would run
	 * and call showSoftInput, which would reopen the keyboard, for example while a picker opens or
	 * during onPause.
	 */
	private void hideFaceLayout() {
		faceLinearLayout.setVisibility(View.GONE);
		mEmotionCb.setOnCheckedChangeListener(null);
		mEmotionCb.setChecked(false);
		mEmotionCb.setOnCheckedChangeListener(mEmotionCheckedChangeListener);
	}

	private void hideSoftInput() {
		isShowSoftInput = false;
		SoftInputUtil.hideSoftInputMode(WCSendMsgActivity.this, mSendContentEdit);
	}

	/**
	 * Focus is requested first so the keyboard attaches to the content box.
	 */
	private void showSoftInput() {
		isShowSoftInput = true;
		mSendContentEdit.requestFocus();
		SoftInputUtil.showSoftInputMode(WCSendMsgActivity.this, mSendContentEdit);
	}

	/**
	 * Sending needs a circle with a name and either text or at least one attachment.
	 * Whitespace-only text counts as text here.
	 */
	private void onSend(){
		if(mSelectBean == null||TextUtils.isEmpty(mSelectBean.wcName)){
			DialogUtil.showCustomToast(WCSendMsgActivity.this, "请选择发布的工作圈", Gravity.CENTER);
			return;
		}
		if(TextUtils.isEmpty(mSendContentEdit.getText().toString()) && attachBeanList.size() == 0){
			DialogUtil.showCustomToast(WCSendMsgActivity.this, "消息不能为空", Gravity.CENTER);
			return;
		}
		// The button stays disabled until a network callback arrives, or until onSendDataToService
		// exits early or fails. This stops a double post from repeated taps.
		mSendTv.setEnabled(false);
		// A circle with id 0 goes through onShowAllMemberDialog unless the cached "noremind" value
		// is exactly "true". Other circles send straight away.
		if(mSelectBean.wcId == 0){
			if("true".equals(CacheUtil.getInstance().getValueByKey("noremind"))){
				onSureSend();
			}else{
				onShowAllMemberDialog(mSendTv);
			}
		}else{
			onSureSend();
		}
	}

	@Override
	protected void onSendDataToService() {

		// With no network, the button is re-enabled here, because no callback will follow.
		if(!NetWorkUtil.isNetworkConnected(WCSendMsgActivity.this)){
			DialogUtil.showCustomToast(WCSendMsgActivity.this, getResources().getString(R.string.wc_please_check_network), Gravity.CENTER);
			mSendTv.setEnabled(true);
			return;
		}
		DialogUtil.getInstance().showProgressDialog(WCSendMsgActivity.this);
		String content=mSendContentEdit.getText().toString();
		JSONObject jsonParamObject=new JSONObject();
		try {
			jsonParamObject.put("creator", CacheUtil.getInstance().getChineseName());
			jsonParamObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
			if(mSelectBean != null){
				jsonParamObject.put("wcId", mSelectBean.wcId);
			}
			jsonParamObject.put("type", "text");
			jsonParamObject.put("groupName", mSelectBean.wcName);
			JSONObject msgObjectJsonObject=new JSONObject();
			if(topicsList.size() > 0){
				JSONArray topicArray = new JSONArray();
				for(TopicBean bean : topicsList){
					JSONObject topicObject = new JSONObject();
					// A topic id of zero or less is left out, so only the name is sent.
					if(bean.topicId > 0){
						topicObject.put("topicId", bean.topicId);
					}
					topicObject.put("topicName", bean.topicName);
					topicArray.put(topicObject);
				}
				msgObjectJsonObject.put("topicList", topicArray);
			}
			// When the text is not empty, only mentioned users whose " @name " still appears in it
			// are kept. For example, with Li and Wang picked and text "hi @Li ok", only Li is
			// sent. When the text is empty, every picked user is kept.
			if(auserList.size() > 0){
				JSONArray auserArray = new JSONArray();
				for(UserBean bean : auserList){
					String key=" @"+bean.auserName+" ";
					 if(!TextUtils.isEmpty(content) && !content.contains(key))
					 { continue; }
					JSONObject auserObject = new JSONObject();
					auserObject.put("auserId", bean.auserId);
					auserObject.put("auserName", bean.auserName);
					
					auserArray.put(auserObject);
				}
				msgObjectJsonObject.put("auserList", auserArray);
			}
			if(attachBeanList.size() > 0){
				JSONArray attachArray = new JSONArray();
				for(AttachBean bean : attachBeanList){
					JSONObject attachObject = new JSONObject();
					attachObject.put("type", bean.type);
					if(!TextUtils.isEmpty(bean.url)){
						attachObject.put("url", bean.url);
					}
					if(!TextUtils.isEmpty(bean.name)){
						attachObject.put("name", bean.name);
					}
					attachObject.put("size", bean.size);
					attachArray.put(attachObject);
				}
				msgObjectJsonObject.put("attachList", attachArray);
			}
			jsonParamObject.put("content", msgObjectJsonObject);
			int ucount=auserList.size();
			for(int i=0;i<ucount;i++){
				UserBean user=auserList.get(i);
				// Swaps each " @name " in the title for a token holding id and name. For example,
				// user 7 named Li turns "hi @Li ok" into "hi @{userId=7,userName=Li} ok". This
				// runs after the auserList check above, which used the plain text.
				String key=" @"+user.auserName+" ";
				if(!TextUtils.isEmpty(content) && content.contains(key))
				{
					content=content.replace(key," @{userId="+user.auserId+",userName="+user.auserName+"} ");
				}
			}
			// An empty text sends no title key at all, so a post with only attachments has just
			// the content object.
			if(!TextUtils.isEmpty(content)){
				jsonParamObject.put("title", content);
			}
			NetWork.getInstance().sendRequest(new SendWCMsgRequest(jsonParamObject),
					WCSendMsgActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.getInstance().cancelProgressDialog();
			mSendTv.setEnabled(true);
		}
	}


	/**
	 * Refreshes the grid from dataList and hides it while no picture or video is attached.
	 */
	private void setImageData(){
		mAdapter.setDataList(dataList);
		if(dataList.size() > 0){
			mPictuesAndVideoGridview.setVisibility(View.VISIBLE);
		}else{
			mPictuesAndVideoGridview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds every label from topicsList on each change. Each delete icon holds the index it had
	 * when it was built, so the whole row is rebuilt after a removal to keep those indexes
	 * current.
	 */
	private void onAddTopicsView(){
		mTopicsLayout.removeAllViews();
		int size = topicsList.size();
		for(int i = 0;i < size; i++){
			final int position = i;
			View labelView = getLayoutInflater().inflate(R.layout.wc_list_item_topic_label_delete, mTopicsLayout, false);
			final TextView labelTv = (TextView)labelView.findViewById(R.id.wc_topic_label_tv);
			ImageView operationIv = (ImageView)labelView.findViewById(R.id.checkmark_iv);
			labelTv.setText(topicsList.get(i).topicName);
			operationIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					topicsList.remove(position);
					//重新添加显示
					onAddTopicsView();
				}
			});
			mTopicsLayout.addView(labelView);
		}
		if(size > 0){
			mTopicsLayout.setVisibility(View.VISIBLE);
		}else{
			mTopicsLayout.setVisibility(View.GONE);
		}
	}
	
	private void onAddEitContent(String content){
		int index = mSendContentEdit.getSelectionStart();
		StringBuffer sb = new StringBuffer(mSendContentEdit.getText().toString());
		sb.insert(index, content);
		String body = sb.toString();
		SpannableString spannableString = new SpannableString(body);
        // Conversion runs only when both square brackets appear somewhere in the body; otherwise
        // the plain text is set.
        if(body.contains("[") && body.contains("]")){
        	spannableString = EmotionUtil.getInstance().convertSpannableStringToEmotion(this, spannableString, EmotionType.CHAT_LIST);
        }
        mSendContentEdit.setText(spannableString);
        Editable editable = mSendContentEdit.getText();
		Selection.setSelection(editable, index+content.length());
        mSendContentEdit.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideFaceLayout();
		hideSoftInput();
	}

	private FaceViewPagerManager facePagerManager;

	/**
	 * A checked box shows the face panel and a keyboard icon; an unchecked box hides the panel,
	 * shows the emotion icon and reopens the keyboard. setBounds uses the drawable's minimum size,
	 * because setCompoundDrawables draws nothing without bounds.
	 */
	public class EmotionCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.getId() == R.id.wc_send_msg_face_cb) {
					if(!isChecked){
						Drawable drawable = getResources().getDrawable(R.drawable.wc_foot_emotion_select);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						mEmotionCb.setCompoundDrawables(drawable, null, null, null);
						faceLinearLayout.setVisibility(View.GONE);
						showSoftInput();
					}else {
						Drawable drawable = getResources().getDrawable(R.drawable.wc_foot_keyboard_select);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						mEmotionCb.setCompoundDrawables(drawable, null, null, null);
						mEmotionCb.setVisibility(View.VISIBLE);
						// If the keyboard was up, it is hidden first and the panel appears 100 ms
						// later through a Handler on this thread. Otherwise the panel appears at
						// once.
						if(isShowSoftInput){
							hideSoftInput();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									faceLinearLayout.setVisibility(View.VISIBLE);
								}
							}, 100);
						}else{
							faceLinearLayout.setVisibility(View.VISIBLE);
						}
					}
			}
		}
	}
	private EmotionCheckedChangeListener mEmotionCheckedChangeListener;
	@Override
	public void onClick(View v) {
	}

	/**
	 * Each request code adds to one piece of the draft. Photos and videos go through onAddPicture
	 * and then setImageData, topics go into topicsList, code 20 adds mentions, and the circle
	 * choice replaces mSelectBean. Any result other than RESULT_OK is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case Constants.REQUEST_TAKE_PHOTO:
				if (resultCode == RESULT_OK) {
					String imagePath = CacheUtil.getInstance().getPicName();
					onAddPicture(FilePathUtil.getInstance().getImagePath() + imagePath, imagePath, "1",true);
					setImageData();
				}
				break;
			case Constants.REQUEST_CHOOSE_IMAGE:
				if (resultCode == RESULT_OK) {
					// Get the result list of select image paths
					unCompressImage = data.getBooleanExtra("select_full_image",true);
					List<String> path = data.getStringArrayListExtra("select_result");
					if (path != null && !path.isEmpty()) {
						for(String str:path){
							// Paths past MAX_SELECT_PINCTURE_NUMBER are skipped with a toast, one
							// toast for each extra path.
							if(dataList.size()<MAX_SELECT_PINCTURE_NUMBER){
								// Paths already in the grid are skipped, as judged by Image.equals
								// against a new Image made from the path alone.
								if(!dataList.contains(new Image(str, null, 0))){
									onAddPicture(str, null, "1",unCompressImage);
								}
							}else{
								DialogUtil.showCustomToast(WCSendMsgActivity.this, "最多选择图片或视频9张",Gravity.CENTER );
							}
						}
						setImageData();
					}
				}
				break;
			case REQUEST_CREATE_TOPIC:
				if(resultCode == RESULT_OK){
					TopicBean bean = (TopicBean)data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_TOPIC_ADD_RESULT");
					if(bean != null && !topicsList.contains(bean)){
						topicsList.add(bean);
						onAddTopicsView();
					}
				}
				break;
			case 20:
				if(resultCode == RESULT_OK){
					ArrayList<ContactVo> nameList = (ArrayList<ContactVo>)data.getSerializableExtra("NAME_LIST");
					int size = nameList.size();
					StringBuffer sb = new StringBuffer();
					for(int i = 0; i < size; i++){
						ContactVo contact = nameList.get(i);
						UserBean bean = new UserBean();
						try{
							// A contact id that is not an integer leaves auserId at the value
							// UserBean starts with, but the user is still added.
							bean.auserId = Integer.parseInt(contact.getContactId());
						}catch (Exception e){
							e.printStackTrace();
						}
						bean.auserName = contact.getContactName();

						auserList.add(bean);
						// Each contact becomes " @name " with a space on both sides. This is
						// exactly the key that onSendDataToService looks for when it filters and
						// rewrites mentions.
						sb.append(" @").append(contact.getContactName()).append(" ");
					}
					onAddEitContent(sb.toString());
				}
				break;
			case Constants.REQUEST_RECORD_VIDEO:
				if (resultCode == RESULT_OK) {
					String videoPath = CacheUtil.getInstance().getVideoFileName();
					onAddPicture(FilePathUtil.getInstance().getVideoPath() + videoPath, null, "2",true);
					setImageData();
				}
				break;
			case REQUEST_VIDEO_SELECT:
				if(resultCode == RESULT_OK){
					Uri uri = data.getData();
					String sendPath = WCImageUtil.getPath(this, uri);
					File file = new File(sendPath);
					// The limit is 50 * 1024 * 1024 = 52,428,800 bytes. A larger file only gets a
					// toast and is not attached.
					if(FileUtil.getFileSize(file) > 50 * 1024 * 1024){
						Toast.makeText(WCSendMsgActivity.this, "选择视频过大，暂不支持", Toast.LENGTH_SHORT).show();
					}else{
						onAddPicture(sendPath, null, "2",true);
						setImageData();
					}
				}
				break;
			case REQUEST_WORKINGCIRCLE_SELECT:
				if(resultCode == RESULT_OK){
					// A null result clears mSelectBean but leaves the old circle name on screen.
					// onSend then rejects the send until a circle is picked again.
					mSelectBean = (WCSelectBean)data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_WORKINGCIRCLE_SELECT_RESULT");
					if(mSelectBean != null){
						mSendToWorkingCircleSelectTv.setText(mSelectBean.wcName);
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds the grid thumbnail (type "2" means video, anything else means photo) and the upload
	 * attachment. The pair is kept only when both are non-null, which keeps the two lists in step.
	 * The was flag goes onto both.
	 */
	private void onAddPicture(String imagePath, String imageName, String type,boolean was){
		Image image;
		if("2".equals(type)){
			image = WCImageUtil.onAddVideoPictureShow(imagePath,mItemSize);
		}else{
			image = WCImageUtil.onAddPhotoPictureShow(imagePath, imageName);
		}
		AttachBean attachBean = WCImageUtil.addAttachList(imagePath,type);
		if(attachBean != null && image != null){
			image.setUnCompressImage(was);
			attachBean.unCompressImage=was;
			dataList.add(image);
			attachBeanList.add(attachBean);
		}		
	}
	
	@Override
	public void success(final String responseString, Response response, Object... tag) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
				mSendTv.setEnabled(true);
				if (TextUtils.isEmpty(responseString)||response==null||response.request()==null){
					return;
				}
				try {
					String tagg=response.request().tag().toString();
					switch (tagg){
					case "SendWCMsgRequest":
							BaseResponse baseResponse=new Gson().fromJson(responseString, BaseResponse.class);
							if(baseResponse!=null){
								DialogUtil.showCustomToast(WCSendMsgActivity.this, baseResponse.message, Gravity.CENTER);
								// The server message is shown whatever the code. Only "1000"
								// caches the circle as the last used one and finishes with a
								// "refresh" result.
								if(TextUtils.equals(baseResponse.code, "1000")){
									CacheUtil.getInstance().setValueByKey("wcId", "" + mSelectBean.wcId);
									CacheUtil.getInstance().setValueByKey("wcName", mSelectBean.wcName);
									Intent i=new Intent();
									i.putExtra("refresh", true);
									setResult(RESULT_OK, i);
									WCSendMsgActivity.this.finish();
								}
							}
						
						break;

					default:
						break;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	@Override
	public void fail(int reason, String msg, Object... tag) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
				mSendTv.setEnabled(true);
				
			}
		});
	}
	
	@Override
	public void operate(int position, Object... args) {
		try{
			dataList.remove(position);
			mAdapter.setDataList(dataList);
			attachBeanList.remove(position);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetWorkObserver.getInstance().removeObserver(this,WCSendtoWCSelectActivity.class);
		mEmotionCheckedChangeListener=null;
				mSendToWorkingCircleSelectTv=null;
				mSendToLayout=null;
				mTopicsLayout=null;
				mSendContentEdit=null;
				mPictuesAndVideoGridview=null;
				mSelectBean=null;
				faceLinearLayout=null;
				dataList=null;
				facePagerManager=null;
				mEmotionCb=null;
				mEitoLayout=null;
				mAdapter=null;
				mAddTopicLayout=null;
				mTitleTv=null;
				mVideoLayout=null;
				mBackTv=null;
				mPhotoLayout=null;
	}
}
