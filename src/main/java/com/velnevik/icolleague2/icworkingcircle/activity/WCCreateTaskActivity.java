/*
 * Lets the user compose a working-circle task (a theme, task items, topics and photo or video
 * attachments) and either post it as a new message or, when a message id arrives in the intent,
 * modify that existing task. Task items are edited in WCCreateTaskItemActivity, and attachments,
 * topics and the target circle are picked elsewhere; every one of these answers comes back through
 * onActivityResult, which updates the shared lists and redraws the matching view. The send button
 * goes to onModify or onSend, and both end with a NetWork request whose answer arrives in success
 * or fail. On code "1000" the result goes back to the caller, either as a broadcast or through
 * setResult, and the activity finishes.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCImageListAdapter;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCTaskItemAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircle.util.WCImageUtil;
import com.velnevik.icolleague2.icworkingcircle.view.WCDateTimeSelect;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.SendWCMsgRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.WCModifyTaskRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.MsgListResponse;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.icolleague2.view.CustomGridView;
import com.velnevik.icolleague2.view.CustomListView;
import com.velnevik.icolleague2.view.WordWrapView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements NetWorkCallback so that success and fail receive the answers to both the send and the
 * modify requests, and WCAdapterItemOperate so that the image grid adapter can report a deleted
 * thumbnail through operate.
 */
public class WCCreateTaskActivity extends WCBaseActivity implements NetWorkCallback,WCAdapterItemOperate{
	private TextView mBackTv;
	private TextView mTitleTv;
	private RelativeLayout mPhotoLayout;
	private RelativeLayout mVideoLayout;
	private RelativeLayout mAddTopicLayout;
	private CustomListView mTaskItemLv;
	private WCTaskItemAdapter mTaskItemAdapter;
	/**
	 * Backs mTaskItemAdapter. In edit mode initData swaps in the list from the intent before it
	 * builds the adapter, so the adapter must be created after that swap.
	 */
	private ArrayList<WCMsgTaskResultBean> mTaskItemDataList;
	private EditText mCreateTaskThemeEdit;
	private TextView mSendToWorkingCircleSelectTv;
	private CustomGridView mPictuesAndVideoGridview;
	private WCImageListAdapter mAdapter;
	/**
	 * Holds the grid thumbnails. The entry at index i belongs to the entry at index i of
	 * attachBeanList: onAddPicture appends to both lists together and operate removes the same
	 * position from both.
	 */
	private List<Image> dataList = new ArrayList<Image>();
	private WordWrapView mTopicsLayout;
	//保存为编辑消息的状态下，传过来的消息ID
	private long mMsgId;
	
	//保存点击的任务项的位置
	private int mPosition;
	/**
	 * The position the caller passed in edit mode. It is never read here and goes back unchanged
	 * in the modify result intent.
	 */
	private int mModifyPosition;
	
	/**
	 * The title from the intent in edit mode. Its only use is to fill the theme field.
	 */
	private String mTaskTheme;
	
	//保存传递过来的工作圈的ID
	private int wcId;
	
	/**
	 * The "send to" row for choosing a circle. It is hidden in edit mode because the message
	 * already belongs to a circle.
	 */
	private RelativeLayout mSendToLayout;
	
	/**
	 * When true, success delivers its result as a broadcast that carries fromRequestCode, and no
	 * setResult is made.
	 */
	private boolean WC_INTENT_ACTION;
	
	/**
	 * Defaults to -1 when the extra is absent. It is only forwarded inside the broadcast.
	 */
	private int fromRequestCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run first because initData and initListener both use the views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wc_create_task);
		initView();
		initData();
		initListener();
	}
	
	private void initView(){
		mBackTv = findViewById(R.id.header_bar_tv_back);
		mTitleTv = findViewById(R.id.header_bar_tv_title);
		// The header's "more" view serves as the send or modify button. It is disabled while a
		// request is in flight and enabled again in success, in fail and on local errors.
		mSendTv = findViewById(R.id.header_bar_tv_more);
		mSendToLayout = findViewById(R.id.wc_sendto_layout);
		mSendToWorkingCircleSelectTv = findViewById(R.id.wc_sendto_workingcircleselect_tv);
		mCreateTaskThemeEdit = findViewById(R.id.wc_create_task_theme_edit);
		mTaskItemLv = findViewById(R.id.wc_create_task_taksitem_lv);
		mTopicsLayout = findViewById(R.id.wc_create_task_topics_layout);
		mPictuesAndVideoGridview = findViewById(R.id.wc_create_task_pictures_gridview);
		mPhotoLayout = findViewById(R.id.wc_foot_operation_photo_layout);
		mVideoLayout = findViewById(R.id.wc_foot_operation_video_layout);
		mAddTopicLayout = findViewById(R.id.wc_foot_operation_addtopic_layout);
		// The footer bar's edit and emotion entries have no use on this screen, so they are
		// hidden.
		this.findViewById(R.id.wc_foot_operation_eit_layout).setVisibility(View.GONE);
		this.findViewById(R.id.wc_foot_operation_emotion_layout).setVisibility(View.GONE);
		// The "add item" footer is attached here, before initData calls setAdapter, because on
		// older platform versions ListView rejects a footer added after its adapter is set.
		onAddTsakAddView();
		// An empty list for create mode. initData replaces it in edit mode.
		mTaskItemDataList = new ArrayList<WCMsgTaskResultBean>();
	}
	
	private void initData(){
		// Both extras are optional. Without them the activity falls back to setResult and
		// fromRequestCode stays -1.
		WC_INTENT_ACTION = getIntent().getBooleanExtra("WC_INTENT_ACTION", false);
		fromRequestCode = getIntent().getIntExtra("WC_INTENT_REQUEST_CODE", -1);
		
		// -1 means no circle was fixed by the caller, so onAddTaskItem asks the user to pick one
		// first.
		wcId = this.getIntent().getIntExtra("wcId", -1);
		
		// -1 means create mode. Any other value turns on edit mode here and sends the button to
		// onModify.
		mMsgId = this.getIntent().getLongExtra("msgId", -1);
		
		mBackTv.setVisibility(View.VISIBLE);
		mBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				// Only attachments trigger the exit prompt. A typed theme or added task items
				// alone let the activity finish at once.
				if (attachBeanList.size() > 0) {
					onExitPresentation(WCCreateTaskActivity.this);
				} else {
					finish();
				}
			}
		});
		mTitleTv.setText(R.string.wc_create_task_title);
		if (mMsgId != -1) {
			mModifyPosition = this.getIntent().getIntExtra("position", -1);
			mTaskTheme = this.getIntent().getStringExtra("title");
			// This extra is required in edit mode, because onHandTime reads the size of the list
			// straight after.
			mTaskItemDataList = (ArrayList<WCMsgTaskResultBean>)this.getIntent().getSerializableExtra("taskItemList");
			mSendTv.setText(R.string.wc_create_task_modify);
			mSendToLayout.setVisibility(View.GONE);
			mCreateTaskThemeEdit.setText(TextUtils.isEmpty(mTaskTheme) ? "" : mTaskTheme);
			// The bottom bar is hidden in edit mode, so no attachments or topics can be added
			// while modifying. onModify does not send them anyway.
			this.findViewById(R.id.wc_create_task_bottom_layout).setVisibility(View.GONE);
			//需要处理mTaskItemList的时间
			onHandTime();
		} else {
			mSendTv.setText(R.string.wc_create_msg_send);
		}
		mSendTv.setVisibility(View.VISIBLE);
		mAdapter = new WCImageListAdapter(this , dataList);
		// Splits the screen width minus 44dp into five columns. For example, if 44dp comes to
		// 132px on a 1080px-wide screen, each item gets (1080 - 132) / 5 = 189px after integer
		// division.
		mItemSize = (DisplayUtil.getWidthPixel(this) - DisplayUtil.dip2px(this, 44)) / 5;
		mAdapter.setItemSize(mItemSize);
		// The adapter reports deletions back through this listener, which lands in operate.
		mAdapter.setICWCImageOperationListener(this);
		mPictuesAndVideoGridview.setAdapter(mAdapter);
		mTaskItemAdapter = new WCTaskItemAdapter(this ,mTaskItemDataList);
		mTaskItemLv.setAdapter(mTaskItemAdapter);
		setSelectWc(mSendToWorkingCircleSelectTv, mSendToLayout , getIntent());
	}
	
	/**
	 * 如果修改过消息，需要将时间的时间戳转换一下
	 */
	private void onHandTime(){
		// Each non-empty finishAt must hold epoch milliseconds as text, or Long.valueOf throws.
		// This is why the method runs only once: a second pass would meet strings already
		// formatted as yyyy-MM-dd. The date is formatted in the device time zone, and onModify
		// turns it back into a timestamp by adding " 00:00:00".
		int taskItemSize = mTaskItemDataList.size();
		WCMsgTaskResultBean bean = null;
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		for(int i=0; i<taskItemSize; i++){
			bean = mTaskItemDataList.get(i);
			if (!TextUtils.isEmpty(bean.finishAt)) {
				long time = Long.valueOf(bean.finishAt);
				bean.finishAt = simpleFormat.format(new Date(time));
				mTaskItemDataList.set(i, bean);
			}
		}
	}
	
	private void onAddTsakAddView(){
		// The footer is inflated without a parent, and ListView supplies its layout params when
		// addFooterView adds it.
		View footView = getLayoutInflater().inflate(R.layout.wc_create_task_item_foot_add, null);
		RelativeLayout addTaskLayout = footView.findViewById(R.id.wc_create_task_taskitem_add_layout);
		addTaskLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position -1 tells onAddTaskItem to create a new item instead of editing one.
				onAddTaskItem(-1);
			}
		});
		mTaskItemLv.addFooterView(footView);
	}
	
	/**
	 * Opens the item editor. Position -1 creates an item; any other position edits that index, and
	 * mPosition remembers it so the REQUEST_MODIFYTASK_ITEM result can overwrite the same entry.
	 * When a circle id came in the intent, editing passes that id while adding passes
	 * mSelectBean.wcId. Otherwise a circle name must be selected before either action.
	 */
	private void onAddTaskItem(int position){
		Intent intent = new Intent(this, WCCreateTaskItemActivity.class);
		if (wcId > -1) {
			//如果是调到该界面修改数据
			if (position != -1) {
				mPosition = position;
				WCMsgTaskResultBean bean = mTaskItemDataList.get(position);
				intent.putExtra("itemName", bean.itemName);
				if (!TextUtils.isEmpty(bean.finishor)) {
					intent.putExtra("finishor", bean.finishor);
				}
				if (!TextUtils.isEmpty(bean.finishAt)) {
					intent.putExtra("finishAt", bean.finishAt);
				}
				intent.putExtra("leaderId", bean.leaderId);
				intent.putExtra("wcId", wcId);
				startActivityForResult(intent, REQUEST_MODIFYTASK_ITEM);
			} else {
				intent.putExtra("wcId", mSelectBean.wcId);
				startActivityForResult(intent, REQUEST_CREATETASK_ITEM);
			}
		} else {
			if (mSelectBean == null || TextUtils.isEmpty(mSelectBean.wcName)) {
				DialogUtil.showCustomToast(this, "请选择工作圈", Gravity.CENTER);
				return;
			}
			//首先要选择相应的工作圈，然后再跳转到相应的界面
			if (position != -1) {
				mPosition = position;
				WCMsgTaskResultBean bean = mTaskItemDataList.get(position);
				intent.putExtra("itemName", bean.itemName);
				if (!TextUtils.isEmpty(bean.finishor)) {
					intent.putExtra("finishor", bean.finishor);
				}
				if (!TextUtils.isEmpty(bean.finishAt)) {
					intent.putExtra("finishAt", bean.finishAt);
				}
				intent.putExtra("leaderId", bean.leaderId);
				intent.putExtra("wcId", mSelectBean.wcId);
				startActivityForResult(intent, REQUEST_MODIFYTASK_ITEM);
			} else {
				intent.putExtra("wcId", mSelectBean.wcId);
				startActivityForResult(intent, REQUEST_CREATETASK_ITEM);
			}
		}
	}
	
	private void initListener(){
		mSendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMsgId != -1) {
					onModify();
				} else {
					onSend();
				}
			}
		});
		
		mSendToLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				//需要延迟跳转到选择工作圈的页面
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onSelectWc(WCCreateTaskActivity.this, mSelectBean);
					}
				}, 100);
			}
		});
		
		mPhotoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				onTakeOrSelectPicture(WCCreateTaskActivity.this , dataList);
			}
		});
		
		mVideoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				onShootOrSelectVideo(WCCreateTaskActivity.this ,  dataList);
			}
		});
		
		mAddTopicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				onSelectTopic(WCCreateTaskActivity.this);
			}
		});
		// The list has a footer but no header, so a clicked row position is the same as its index
		// in mTaskItemDataList.
		mTaskItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideSoftInput();
				onAddTaskItem(position);
			}
		});
		mTaskItemLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				hideSoftInput();
				onTaskItemLongClick(position);
				// Returning true consumes the long press, so a normal click (which would open the
				// editor) does not also fire.
				return true;
			}
		});
	}
	
	private void onTaskItemLongClick(final int position){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.wc_delete_task_item_message));
		builder.setTitle(getResources().getString(R.string.wc_system_notice));
		builder.setPositiveButton(getResources().getString(R.string.wc_delete_task_item_sure),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onDeleteTaskItem(position);
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.wc_delete_task_item_cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * The position comes straight from the long-pressed row, and it is a valid data index because
	 * the list has no header rows.
	 */
	private void onDeleteTaskItem(int position){
		mTaskItemDataList.remove(position);
		mTaskItemAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Sends only the theme, the message id and the task items. Topics and attachments are never
	 * part of a modify. With no items, the JSON object stays empty apart from what
	 * WCModifyTaskRequest adds. The button is disabled before the build so that a double tap
	 * cannot send twice; the catch enables it again, and success or fail enable it on the other
	 * paths.
	 */
	private void onModify(){
		try {
			String themeStr = mCreateTaskThemeEdit.getText().toString();
			if (TextUtils.isEmpty(themeStr)) {
				DialogUtil.showCustomToast(this, "请输入任务主题", Gravity.CENTER);
				return;
			}
			//将发送按钮设置为不可点击
			mSendTv.setEnabled(false);
			JSONObject jsonObject = new JSONObject();
			
			if (mTaskItemDataList.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				JSONObject itemJson = null;
				for(WCMsgTaskResultBean bean : mTaskItemDataList){
					itemJson = new JSONObject();
					itemJson.put("itemName", bean.itemName);
					// A leaderId of 0 or less is left out, so that an item without a leader is
					// sent without the key.
					if (bean.leaderId > 0) {
						itemJson.put("leaderId", bean.leaderId);
					}
					if (!TextUtils.isEmpty(bean.finishAt)) {
						// Turns the yyyy-MM-dd date shown on screen back into a timestamp by
						// appending midnight before calling WCDateTimeSelect.getTimestamp.
						itemJson.put("finishAt", WCDateTimeSelect.getTimestamp(bean.finishAt + " 00:00:00"));
					}
					if (!TextUtils.isEmpty(bean.finishor)) {
						itemJson.put("finishor",bean.finishor);
					}
					if (!TextUtils.isEmpty(bean.realFinishAt)) {
						itemJson.put("realFinishAt",bean.realFinishAt);
					}
					if (!TextUtils.isEmpty(bean.realFinishor)) {
						itemJson.put("realFinishor",bean.realFinishor);
					}
					// Only items that already exist on the server have a positive itemId. Items
					// added in this session are sent without one.
					if (bean.itemId > 0) {
						itemJson.put("itemId", bean.itemId);
					}
					//如果是编辑
					if (bean.isModify == 1) {
						// An edited item restarts at status 0. onAddOrModifyTaskItem has already
						// reset its local status the same way.
						itemJson.put("status", 0);
					} else {
						//不可编辑
						itemJson.put("status", bean.status);
					}
					itemJson.put("isModify", bean.isModify);
					jsonArray.put(itemJson);
				}
				jsonObject.put("taskItemList", jsonArray);
			}
			DialogUtil.getInstance().showProgressDialog(this);
			NetWork.getInstance().sendRequest(new WCModifyTaskRequest(jsonObject, mMsgId,themeStr), this);
		} catch (Exception e) {
			e.printStackTrace();
			mSendTv.setEnabled(true);
		}
	}
	
	/**
	 * Checks run in this order: circle, theme, then at least one task item. Each failed check
	 * shows a toast and stops the send.
	 */
	private void onSend(){
		if (mSelectBean == null || TextUtils.isEmpty(mSelectBean.wcName)) {
			DialogUtil.showCustomToast(this, "请选择发布的工作圈", Gravity.CENTER);
			return;
		}
		if (TextUtils.isEmpty(mCreateTaskThemeEdit.getText().toString())) {
			DialogUtil.showCustomToast(this, "请输入任务主题", Gravity.CENTER);
			return;
		}
		if (mTaskItemDataList == null || mTaskItemDataList.size() == 0) {
			DialogUtil.showCustomToast(this, "请添加任务项", Gravity.CENTER);
			mSendTv.setEnabled(true);
			return;
		}
		mSendTv.setEnabled(false);
		// A wcId of 0 needs an extra confirmation dialog first, unless the cache key "noremind"
		// holds exactly the string "true".
		if (mSelectBean.wcId == 0) {
			if ("true".equals(CacheUtil.getInstance().getValueByKey("noremind"))) {
				onSureSend();
			} else {
				onShowAllMemberDialog(mSendTv);
			}
		} else {
			onSureSend();
		}
	}
	
	@Override
	protected void onSendDataToService(){
		// The network check runs before the progress dialog appears, so an offline tap only shows
		// a toast and enables the button again.
		if (!NetWorkUtil.isNetworkConnected(this)) {
			DialogUtil.showCustomToast(this,
					getResources().getString(R.string.wc_please_check_network),
					Gravity.CENTER);
			mSendTv.setEnabled(true);
			return;
		}
		DialogUtil.getInstance().showProgressDialog(this);
		JSONObject jsonObject = new JSONObject();
		try {
			// The top-level fields name the sender, the circle and the type "task". Topics,
			// attachments and items go inside "content", and the theme is sent as "title".
			jsonObject.put("creator", CacheUtil.getInstance().getChineseName());
			jsonObject.put("createBy", WCCacheUtil.getInstance().getWcUserId());
			jsonObject.put("wcId", mSelectBean.wcId);
			jsonObject.put("type", "task");
			jsonObject.put("groupName", mSelectBean.wcName);
			
			JSONObject contentJSONObj = new JSONObject();
			if (topicsList.size() > 0) {
				JSONArray topicJSONArrray = new JSONArray();
				JSONObject topicJSONObj = null;
				for (TopicBean bean : topicsList) {
					topicJSONObj = new JSONObject();
					// A topic without a positive id is sent by name only.
					if (bean.topicId > 0) {
						topicJSONObj.put("topicId", bean.topicId);
					}
					topicJSONObj.put("topicName", bean.topicName);
					topicJSONArrray.put(topicJSONObj);
				}
				contentJSONObj.put("topicList", topicJSONArrray);
			}
			
			if (attachBeanList.size() > 0) {
				JSONArray attachJSONArrray = new JSONArray();
				JSONObject attachJSONObj = null;
				for (AttachBean bean : attachBeanList) {
					attachJSONObj = new JSONObject();
					attachJSONObj.put("type", bean.type);
					if (!TextUtils.isEmpty(bean.url)) {
						attachJSONObj.put("url", bean.url);
					}
					if (!TextUtils.isEmpty(bean.name)) {
						attachJSONObj.put("name", bean.name);
					}
					// The size is always sent, even when the url or the name is left out.
					attachJSONObj.put("size", bean.size);
					attachJSONArrray.put(attachJSONObj);
				}
				contentJSONObj.put("attachList", attachJSONArrray);
			}
			if (mTaskItemDataList.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				JSONObject itemJson = null;
				for(WCMsgTaskResultBean bean : mTaskItemDataList){
					itemJson = new JSONObject();
					itemJson.put("itemName", bean.itemName);
					if (bean.leaderId > 0) {
						itemJson.put("leaderId", bean.leaderId);
					}
					// For a new message the status is sent exactly as held in the list, with no
					// isModify or itemId, unlike onModify.
					itemJson.put("status", bean.status);
					if (!TextUtils.isEmpty(bean.finishAt)) {
						itemJson.put("finishAt", WCDateTimeSelect.getTimestamp(bean.finishAt + " 00:00:00"));
					}
					if (!TextUtils.isEmpty(bean.finishor)) {
						itemJson.put("finishor",bean.finishor);
					}
					jsonArray.put(itemJson);
				}
				JSONObject taskJSONOBj = new JSONObject();
				taskJSONOBj.put("taskItemList", jsonArray);
				contentJSONObj.put("task", taskJSONOBj);
			}
			
			jsonObject.put("content", contentJSONObj);
			jsonObject.put("title", mCreateTaskThemeEdit.getText().toString());
			//发送消息
			NetWork.getInstance().sendRequest(new SendWCMsgRequest(jsonObject), this);
		} catch (Exception e) {
			// Any JSON failure closes the progress dialog opened above and enables the button
			// again, so the user can retry.
			e.printStackTrace();
			DialogUtil.getInstance().cancelProgressDialog();
			mSendTv.setEnabled(true);
		}
	}
	
	/**
	 * Pushes the current list to the adapter and hides the grid when the list is empty.
	 */
	private void setImageData(){
		mAdapter.setDataList(dataList);
		if (dataList.size() > 0) {
			mPictuesAndVideoGridview.setVisibility(View.VISIBLE);
		} else {
			mPictuesAndVideoGridview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds every topic chip from topicsList. Each delete icon captures its index when the chip
	 * is built, so after a removal the whole row must be rebuilt to keep the indices right. For
	 * example, removing index 1 from [A, B, C] leaves [A, C], and the rebuild gives C index 1.
	 */
	private void onAddTopicsView(){
		mTopicsLayout.removeAllViews();
		int size = topicsList.size();
		for (int i = 0; i < size; i++) {
			View view = getLayoutInflater().inflate(R.layout.wc_list_item_topic_label_delete, mTopicsLayout, false);
			TextView textView = view.findViewById(R.id.wc_topic_label_tv);
			ImageView checkmarkIv = view.findViewById(R.id.checkmark_iv);
			textView.setText(topicsList.get(i).topicName);
			final int index = i;
			checkmarkIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					topicsList.remove(index);
					onAddTopicsView();
				}
			});
			mTopicsLayout.addView(view);
		}
		if (size > 0) {
			mTopicsLayout.setVisibility(View.VISIBLE);
		} else {
			mTopicsLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		SoftInputUtil.hideSoftInputMode(this, mCreateTaskThemeEdit);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the activity leaves the foreground, including when a picker
		// or the item editor opens.
		hideSoftInput();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Constants.REQUEST_TAKE_PHOTO:
			// 拍照
			if (resultCode == RESULT_OK) {
				// The camera wrote its file under the cached picture name, so the path is rebuilt
				// from the image directory plus that name.
				String imageName = CacheUtil.getInstance().getPicName();
				onAddPicture(FilePathUtil.getInstance().getImagePath()
						+ imageName, imageName, "1",true);
				setImageData();
			}
			break;
		case Constants.REQUEST_RECORD_VIDEO:
			// 录制视频
			if (resultCode == RESULT_OK) {
				String videoName = CacheUtil.getInstance().getVideoFileName();
				// A recorded video has no cache name, so null is passed and onAddPicture builds a
				// video thumbnail.
				onAddPicture(FilePathUtil.getInstance().getVideoPath()
						+ videoName, null, "2",true);
				setImageData();
			}
			break;
		case Constants.REQUEST_CHOOSE_IMAGE:
			// 选择图片
			if (resultCode == RESULT_OK) {
				// The picker's result replaces the whole selection, so both lists are cleared, and
				// photos or videos added earlier by other means are dropped too.
				dataList.clear();
				attachBeanList.clear();
				unCompressImage = data.getBooleanExtra("select_full_image", true);
				List<String> pathes = data
						.getStringArrayListExtra("select_result");
				if (pathes == null || pathes.isEmpty()) {
					return;
				}
				for (String path : pathes) {
					// Paths beyond MAX_SELECT_PINCTURE_NUMBER are skipped with one toast each.
					// Paths already in dataList, as judged by Image.equals, are skipped without a
					// message.
					if(dataList.size() < MAX_SELECT_PINCTURE_NUMBER){
						if(!dataList.contains(new Image(path, null, 0))){
							onAddPicture(path, null, "1", unCompressImage);
						}
					}else {
						DialogUtil.showCustomToast(this, "最多选择图片或视频9张", Gravity.CENTER);
					}
				}
				setImageData();
			}
			break;
		case REQUEST_CREATE_TOPIC:
			LogUtil.showLargeLog("topic 618");
			if (resultCode == RESULT_OK) {
				TopicBean bean = (TopicBean) data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_TOPIC_ADD_RESULT");
				if (bean != null) {
					// Duplicates are judged by TopicBean.equals. A topic picked again is ignored,
					// and the row is not rebuilt.
					if (!topicsList.contains(bean)) {
						topicsList.add(bean);
						onAddTopicsView();
					}
				}
			}
			break;
		case REQUEST_WORKINGCIRCLE_SELECT:
			//选择要发送到的工作圈
			if (resultCode == RESULT_OK) {
				// A null extra leaves the label unchanged but still replaces mSelectBean with
				// null, so the next send or item add asks for a circle again.
				mSelectBean = (WCSelectBean)data.getSerializableExtra("com.velnevik.icolleague2.REQUEST_WORKINGCIRCLE_SELECT_RESULT");
				if (mSelectBean != null) {
					mSendToWorkingCircleSelectTv.setText(mSelectBean.wcName);
				}
			}
			break;
		case REQUEST_VIDEO_SELECT://选择视频完毕
			if (resultCode == RESULT_OK) {
				String path = WCImageUtil.getPath(this,data.getData());
				 // The limit is 50 × 1024 × 1024 = 52,428,800 bytes. A larger video is rejected
				 // before any thumbnail is made.
				 if(FileUtil.getFileSize(new File(path)) > 50*1024*1024){
					 Toast.makeText(this, "选择视频过大，暂不支持", Toast.LENGTH_SHORT).show();
					 return;
				 }
				onAddPicture(path, null, "2",true);
				setImageData();
			}
			break;
		case REQUEST_CREATETASK_ITEM:
			if (resultCode == RESULT_OK) {
				onAddOrModifyTaskItem("add",data);
			}
			break;
		case REQUEST_MODIFYTASK_ITEM:
			if (resultCode == RESULT_OK) {
				onAddOrModifyTaskItem("modify",data);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 
	 * @param imageFilePath 图片或视频的路径
	 * @param name 拍摄图片缓存的名称，视频为空
	 * @param type 1为图片，2为视频
	 * @param unCompressImage 是否需要原图
	 */
	private void onAddPicture(String imageFilePath , String name , String type ,boolean unCompressImage) {
		//如果是选择视频时，返回为视频的路径还需要一个缩略图
		Image image = null;
		if ("2".equals(type)) {
			//视频，则要显示视频的高度
			image = WCImageUtil.onAddVideoPictureShow(imageFilePath,mItemSize);
		} else {
			image = WCImageUtil.onAddPhotoPictureShow(imageFilePath,name);
		}
		//显示到GridView上
		AttachBean attachBean = WCImageUtil.addAttachList(imageFilePath, type);
		if (null != attachBean && null != image) {
			image.setUnCompressImage(unCompressImage);
			attachBean.unCompressImage = unCompressImage;
			dataList.add(image);
			attachBeanList.add(attachBean);
		}
	}
	
	/**
	 * For "modify" it reads the entry at mPosition, which onAddTaskItem set before opening the
	 * editor. isModify becomes 0 only when the name, leader and due date all equal the stored
	 * values; otherwise it becomes 1 and status drops to 0. finishor is not compared. An empty
	 * finishor or finishAt never clears an earlier value.
	 */
	private void onAddOrModifyTaskItem(String flag , Intent data){
		String itemName = data.getStringExtra("itemName");
		String finishor = data.getStringExtra("finishor");
		String finishAt = data.getStringExtra("finishAt");
		// A missing leader comes back as 0, which both payload builders leave out because they
		// require a value above 0.
		int leaderId = data.getIntExtra("leaderId", 0);
		WCMsgTaskResultBean bean = null;
		if ("add".equals(flag)) {
			bean = new WCMsgTaskResultBean();
		} else {
			bean = mTaskItemDataList.get(mPosition);
		}
		if (TextUtils.equals(itemName, bean.itemName) && bean.leaderId == leaderId && TextUtils.equals(finishAt, bean.finishAt)) {
			bean.isModify = 0;
		} else {
			bean.isModify = 1;
			bean.status = 0;
		}
		bean.itemName = itemName;
		if (!TextUtils.isEmpty(finishor)) {
			bean.finishor = finishor;
		}
		if (!TextUtils.isEmpty(finishAt)) {
			bean.finishAt = finishAt;
		}
		bean.leaderId = leaderId;
		if ("add".equals(flag)) {
			mTaskItemDataList.add(bean);
		} else {
			mTaskItemDataList.set(mPosition, bean);
		}
		mTaskItemAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from NetWorkObserver before its fields are dropped.
		NetWorkObserver.getInstance().removeObserver(this, WCCreateTaskActivity.class);
		mBackTv = null;
		mTitleTv = null;
		mSendToLayout = null;
		mSendToWorkingCircleSelectTv = null;
		mCreateTaskThemeEdit = null;
		mTaskItemLv = null;
		mTopicsLayout = null;
		mPictuesAndVideoGridview = null;
		mAdapter = null;
		dataList = null;
		mPhotoLayout = null;
		mVideoLayout = null;
		mAddTopicLayout = null;
		mTaskItemAdapter = null;
		mTaskItemDataList = null;
		mTaskTheme = null;
	}
	
	@Override
	public void success(final String data, final Response response, final Object... obj) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
				mSendTv.setEnabled(true);
				if (!TextUtils.isEmpty(data)) {
					try {
						if(response == null || response.request() == null){
							return;
						}
						switch (response.request().tag().toString()) {
						case "SendWCMsgRequest":
							long time = System.currentTimeMillis();
							Gson gson = new Gson();
							BaseResponse baseResponse = gson.fromJson(data,BaseResponse.class);
							Log.i("info", "time = " + (System.currentTimeMillis() - time));
							if (baseResponse != null) {
								DialogUtil.showCustomToast(WCCreateTaskActivity.this, baseResponse.message, Gravity.CENTER);
								if (TextUtils.equals(baseResponse.code, "1000")) {
									// Remembers the circle just posted to under the cache keys
									// "wcId" and "wcName".
									CacheUtil.getInstance().setValueByKey("wcId",""+ mSelectBean.wcId);
									CacheUtil.getInstance().setValueByKey("wcName", mSelectBean.wcName);
									//发送成功后需要刷新列表数据
									Intent intent = new Intent();
									intent.putExtra("refresh", true);
									//这个从推送到列表，再到发送
									if(WC_INTENT_ACTION){
										intent.putExtra("WC_INTENT_REQUEST_CODE",fromRequestCode);
										intent.setAction(Constants.getWcIntentAction(WCCreateTaskActivity.this));
										sendBroadcast(intent);
									}else {
										setResult(Activity.RESULT_OK, intent);
									}
									finish();
								}
							}
							break;
						case "WCModifyTaskRequest":
							com.alibaba.fastjson.JSONObject jsonObject = null;
							String message = "";
							String code = "";
							try {
								// If parsing fails, code and message stay empty strings, so the
								// "1000" branch is skipped and jsonObject is never dereferenced.
								jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
								code = jsonObject.getString("code");
								message = jsonObject.getString("message");
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							DialogUtil.showCustomToast(WCCreateTaskActivity.this, message, Gravity.CENTER);
							
							if (TextUtils.equals(code, "1000")) {
								//更新调质该界面要刷的三方数据
								com.alibaba.fastjson.JSONObject taskJsonObject = jsonObject.getJSONObject("task");
								if (taskJsonObject != null) {
									com.alibaba.fastjson.JSONArray array = taskJsonObject.getJSONArray("taskItemList");
									MsgListResponse msgListResponse = new MsgListResponse();
									// The local list is replaced with the server's items, and
									// these go back to the caller as "taskItemList" together with
									// the edited title.
									mTaskItemDataList = msgListResponse.parserMsgTaskResult(array,null);
									Intent intent = new Intent();
									intent.putExtra("refresh", true);
									intent.putExtra("position", mModifyPosition);
									intent.putExtra("msgId", mMsgId);
									intent.putExtra("task_title", mCreateTaskThemeEdit.getText().toString());
									intent.putExtra("taskItemList", mTaskItemDataList);
									//这个从推送到列表，再到发送
									if(WC_INTENT_ACTION){
										intent.putExtra("WC_INTENT_REQUEST_CODE",fromRequestCode);
										intent.setAction(Constants.getWcIntentAction(WCCreateTaskActivity.this));
										sendBroadcast(intent);
									} else {
										setResult(Activity.RESULT_OK, intent);
									}
									finish();
								}
							}
							
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	@Override
	public void fail(int errcode, final String errmsg, final Object... obj) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
				mSendTv.setEnabled(true);
			}
		});
	}

	@Override
	public void operate(int position, Object... objs) {
		try {
			dataList.remove(position);
			mAdapter.setDataList(dataList);
			attachBeanList.remove(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
 }
