/*
 * Shows one work-circle message, fetched by id, in a ListView and carries out the adapter's item
 * actions against the server: praise, cancel praise, delete message or comment, vote, finish task,
 * join activity and child pages. Each action sends a request with this activity as callback plus
 * trailing values naming the message. success maps the request tag to a parse method, which
 * patches the matching entry in mWCMsgDatas and refreshes the adapter. Results that change a
 * message are also broadcast with the work-circle update action. The list is shared by the adapter
 * and every callback and is filled by the detail request that onCreate starts after initData
 * builds the adapter.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMsgAdapter;
import com.velnevik.icolleague2.icworkingcircle.controller.impl.WCAdapterItemOperate;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgActiveResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgCommentBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgPriaseBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.request.AddPraiseRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.CancelPraiseRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.DeleteCommentRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.DeleteMsgRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.FinishTaskRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.GetWCMsgDetailRequest;
import com.velnevik.icolleague2.icworkingcircleservice.request.SetVoteRequest;
import com.velnevik.icolleague2.icworkingcircleservice.response.BaseResponse;
import com.velnevik.icolleague2.icworkingcircleservice.response.MsgListResponse;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.icolleague2.view.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

/**
 * Every request here is sent with this activity as the NetWorkCallback, so all server replies
 * arrive in success or fail and are told apart only by the request tag.
 */
public class WCMsgDetailActivity extends BaseActivity implements NetWorkCallback {

	private TextView mBackTv;

	private TextView mTitleTv;

	private ListView mListView;

	private WCMsgAdapter mAdapter;

	/**
	 * 本地数据缓存，用于页面展示与数据操作
	 */
	private List<WCMsgBean> mWCMsgDatas = new ArrayList<>();

	/**
	 * Id of the message being shown, read from the launching intent in initData; it is used for
	 * the detail request and stamped as "msgId" on every broadcast and child result.
	 */
	private long msgId;

	/**
	 * Receives item actions from WCMsgAdapter, with args[0] as an action code and the remaining
	 * args depending on that code. Codes with no case are ignored. A wrong argument type raises a
	 * ClassCastException, which the catch below prints and swallows.
	 */
	private WCAdapterItemOperate wcAdapterItemOperate = new WCAdapterItemOperate() {
		@Override
		public void operate(int position, Object... args) {
			if (args == null || args.length <= 0) {
				return;
			}

			try {
				// Code map: 11 delete message, 12 praise, 13 cancel praise, 14 delete comment, 15
				// join activity, 17 open a page for a result, 18 toggle a task item, 19 vote, 20
				// redraw.
				switch ((int) args[0]) {
				//点赞
				case 12:
					DialogUtil.getInstance().showProgressDialog(WCMsgDetailActivity.this);
					AddPraiseRequest addPraiseRequest = new AddPraiseRequest(mWCMsgDatas.get(position).msgId);
					// The trailing msgId and true are read back in parseAddPraiseItem as args[0]
					// and args[1]; true becomes the entry's new isLike flag.
					NetWork.getInstance().sendRequest(addPraiseRequest, WCMsgDetailActivity.this, mWCMsgDatas.get(position).msgId, true);
					break;
				//取消赞
				case 13:
					DialogUtil.getInstance().showProgressDialog(WCMsgDetailActivity.this);
					// Cancelling needs the praise record id, which parseAddPraiseItem stores in
					// isLikeId. The trailing false becomes isLike in parseCancelPraiseItem.
					CancelPraiseRequest cancelPraiseRequest = new CancelPraiseRequest(mWCMsgDatas.get(position).content.isLikeId);
					NetWork.getInstance().sendRequest(cancelPraiseRequest, WCMsgDetailActivity.this, mWCMsgDatas.get(position).msgId, false);
					break;
				//刷新列表
				case 20:
					adapterNotifyChange();
					break;
				//对当前点击的Item进行删除
				case 11:
					comfirToDelete(position, args);
					break;
				//参加活动
				case 15:
					joinActive(position, args);
					break;
				//删除评论
				case 14:
					comfirToDelete(position, args);
					break;
				//投票
				case 19:
					sendVoteRequest(position, args);
					break;
				//任务操作
				case 18:
					comfirToOperateTask(position, args);
					break;
				//跳转页面并等待返回结果
				case 17:
					// args[1] is the Intent and args[2] the request code; onActivityResult handles
					// codes 502, 503, 504 and 505.
					startActivityForResult((Intent) args[1], (int) args[2]);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Applies an activity join answer that the adapter has already recorded. The args layout is
	 * [1]..[3] the changes to the join, not-join and not-sure counts, [4] the server's per-answer
	 * result bean, [5] the new isJoin value and [6] the message id.
	 */
	private void joinActive(final int position, final Object... args) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					long msgId = (Long) args[6];
					int index = -1;
					// The entry is located by message id, not by position, so an id that is not in
					// the list simply ends the method.
					for (int i = 0; i < mWCMsgDatas.size(); i++) {
						if (mWCMsgDatas.get(i).msgId == msgId) {
							index = i;
							break;
						}
					}
					if (index == -1) {
						return;
					}
					WCMsgActiveResultBean wcMsgActiveResultBean = (WCMsgActiveResultBean) args[4];
					mWCMsgDatas.get(index).content.activity.activityResult.join = wcMsgActiveResultBean.join;
					mWCMsgDatas.get(index).content.activity.activityResult.notjoin = wcMsgActiveResultBean.notjoin;
					mWCMsgDatas.get(index).content.activity.activityResult.notsurejoin = wcMsgActiveResultBean.notsurejoin;
					// The counts are changed by adding deltas, not replaced. Deltas 1, 0, -1 on
					// counts 4, 2, 3 give 5, 2, 2.
					mWCMsgDatas.get(index).content.activity.joinCount = mWCMsgDatas.get(index).content.activity.joinCount + (int) args[1];
					mWCMsgDatas.get(index).content.activity.notjoinCount = mWCMsgDatas.get(index).content.activity.notjoinCount + (int) args[2];
					mWCMsgDatas.get(index).content.activity.notsureCount = mWCMsgDatas.get(index).content.activity.notsureCount + (int) args[3];
					//是否参加
					mWCMsgDatas.get(index).content.activity.isJoin = (int) args[5];
					adapterNotifyChange();
					Intent intent = new Intent();
					intent.putExtra("refresh", true);
					intent.putExtra("msgId", msgId);
					// The whole args array goes into the broadcast, and requestTag
					// "ApplyActivityRequest" marks it, because this change makes no request of its
					// own that would pass through success.
					intent.putExtra("object", (Serializable) args);
					intent.putExtra("requestTag", "ApplyActivityRequest");
					intent.setAction(Constants.getWcUpdateAction(WCMsgDetailActivity.this));
					sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows a one-item "删除" sheet, and only on tap sends the delete for code 11 (message) or 14
	 * (comment). The progress dialog shown on tap is closed in success or fail.
	 */
	private void comfirToDelete(int position, Object... args) {
		final ActionSheet actionSheet = new ActionSheet(this);
		actionSheet.addMenuItem("删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().showProgressDialog(WCMsgDetailActivity.this);
				switch ((int) args[0]) {
				//删除消息
				case 11:
					DeleteMsgRequest deleteMsgRequest = new DeleteMsgRequest(mWCMsgDatas.get(position).msgId);
					NetWork.getInstance().sendRequest(deleteMsgRequest, WCMsgDetailActivity.this, mWCMsgDatas.get(position).msgId);
					break;
				//删除评论
				case 14:
					// For a comment, args[2] is the comment id sent to the server and args[1] its
					// index in the comment list. That index is passed back so parseDeleteComment
					// can remove the comment by position.
					DeleteCommentRequest deleteCommentRequest = new DeleteCommentRequest((int) args[2]);
					NetWork.getInstance().sendRequest(deleteCommentRequest, WCMsgDetailActivity.this, mWCMsgDatas.get(position).msgId, args[1]);
					break;
				}
			}
		});
		actionSheet.show();
	}

	/**
	 * 确认操作任务
	 *
	 * @param position
	 * @param args
	 */
	private void comfirToOperateTask(int position, final Object... args) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		// args[2] is the item's current status: 1 means already finished, so the dialog asks to
		// undo; any other value asks to finish.
		if ((int) args[2] == 1) {
			builder.setMessage("是否确认取消完成此项任务");
		} else {
			builder.setMessage("是否确认完成此项任务");
		}
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// args[1] is the task item id. The server request goes out only after the user
					// confirms, and the entry is looked up again by position at that moment.
					operateTaskRequest(position, mWCMsgDatas.get(position).msgId, (Integer) args[1], (Integer) args[2]);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wc_msg_detail);

		initView();
		initData();
		// The order matters: initView finds the views, initData reads msgId and attaches the
		// adapter to the shared list, and only then the request for that id is sent.
		getMsgDetailData();
	}

	private void initView() {
		mBackTv = findViewById(R.id.header_bar_tv_back);
		mTitleTv = findViewById(R.id.header_bar_tv_title);
		mListView = findViewById(R.id.listView);
	}

	private void initData() {
		// Defaults to 0 when the launching intent has no "msgId", and the detail request is then
		// sent with id 0.
		msgId = getIntent().getLongExtra("msgId", 0);

		mBackTv.setVisibility(View.VISIBLE);
		mBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WCMsgDetailActivity.this.finish();
			}
		});
		mTitleTv.setText(R.string.wc_msg_detail_title);

		mAdapter = new WCMsgAdapter(this, mWCMsgDatas);
		mAdapter.setWCAdapterItemOperate(wcAdapterItemOperate);
		mListView.setAdapter(mAdapter);

		//绘制水印
		EMMConfigItem emmConfigItem = InitConfig.getInstance().emmConfig;
		// The watermark is drawn only when EMM config is absent or its open flag is "0", the
		// global watermark switch is on, and the API level is at least 16, which
		// View.setBackground requires.
		if ((emmConfigItem == null || "0".equals(emmConfigItem.open)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && InitConfig.getInstance().watermarkOn) {
			Drawable bitmapDrawable = BitmapUtil.getWaterMarkDrawable(this);
			if (bitmapDrawable != null) {
				findViewById(R.id.rootLayout).setBackground(bitmapDrawable);
			}
		}
	}

	/**
	 * 获取消息详情数据
	 */
	private void getMsgDetailData() {
		// When offline, only a toast is shown and the list stays empty; nothing retries later.
		if (NetWorkUtil.isNetworkConnected(this)) {
			DialogUtil.getInstance().showProgressDialog(this);
			GetWCMsgDetailRequest msgListRequest = new GetWCMsgDetailRequest(msgId);
			NetWork.getInstance().sendRequest(msgListRequest, this);
		} else {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendVoteRequest(int position, Object... args) {
		if (NetWorkUtil.isNetworkConnected(this)) {
			long msgId = mWCMsgDatas.get(position).msgId;
			String choiceStr = (String) args[1];
			DialogUtil.getInstance().showProgressDialog(this);
			// args[1] is the choice string sent to the server. args[2] is passed back as args[1]
			// to parseVoteResult, which uses it as the new vote result list.
			NetWork.getInstance().sendRequest(new SetVoteRequest(msgId, choiceStr), this, mWCMsgDatas.get(position).msgId, args[2]);
		} else {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 操作任务
	 *
	 * @param msgId
	 * @param itemId
	 * @param operate 当前完成状态，为1时取消完成，否则完成
	 */
	private void operateTaskRequest(int position, long msgId, int itemId, int operate) {
		// Flips the status: operate 1 sends 0 (undo), and any other value sends 1. So 0 becomes 1
		// and 2 also becomes 1.
		int finishOperate;
		if (operate == 1) {
			finishOperate = 0;
		} else {
			finishOperate = 1;
		}
		if (NetWorkUtil.isNetworkConnected(this)) {
			DialogUtil.getInstance().showProgressDialog(this);
			// msgId, itemId and finishOperate come back as args[0..2] in parseTaskResult, which
			// writes finishOperate as the item's local status.
			NetWork.getInstance().sendRequest(new FinishTaskRequest(msgId, itemId, finishOperate), this, msgId, itemId, finishOperate);
		} else {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void success(final String responseString, final Response response, final Object... args) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
				if (TextUtils.isEmpty(responseString)) {
					return;
				}
				try {
					if (response == null || response.request() == null) {
						return;
					}
					String methodTag = response.request().tag().toString();

					// The intent is built for every tag but sent only for the changing actions,
					// flags 1 to 6. The detail fetch (flag 0) is not broadcast. A parse method
					// that finds a non-"1000" code still lets the broadcast go out.
					Intent intent = new Intent();
					intent.putExtra("refresh", true);
					intent.putExtra("msgId", msgId);
					intent.putExtra("responseString", responseString);
					intent.putExtra("object", (Serializable) args);
					intent.putExtra("requestTag", methodTag);
					intent.setAction(Constants.getWcUpdateAction(WCMsgDetailActivity.this));

					int flag = -1;
					switch (methodTag) {
					//获取消息详情
					case "GetWCMsgDetailRequest":
						flag = 0;
						break;
					//删除消息
					case "DeleteMsgRequest":
						flag = 1;
						break;
					//删除评论
					case "DeleteCommentRequest":
						flag = 2;
						break;
					//点赞
					case "AddPraiseRequest":
						flag = 3;
						break;
					//取消赞
					case "CancelPraiseRequest":
						flag = 4;
						break;
					//任务完成
					case "FinishTaskRequest":
						flag = 5;
						break;
					//投票
					case "SetVoteRequest":
						flag = 6;
						break;
					}
					switch (flag) {
					case 0:
						parseMsgList(responseString);
						break;
					case 1:
						parseDeleteMsg(responseString, args);
						sendBroadcast(intent);
						break;
					case 2:
						parseDeleteComment(responseString, args);
						sendBroadcast(intent);
						break;
					case 3:
						parseAddPraiseItem(responseString, args);
						sendBroadcast(intent);
						break;
					case 4:
						parseCancelPraiseItem(responseString, args);
						sendBroadcast(intent);
						break;
					case 5:
						parseTaskResult(responseString, args);
						sendBroadcast(intent);
						break;
					case 6:
						parseVoteResult(responseString, args);
						sendBroadcast(intent);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void fail(int errorCode, String errorMessage, Object... args) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogUtil.getInstance().cancelProgressDialog();
			}
		});
	}

	/**
	 * Every data change ends here; runOnUiThread runs the refresh at once when the caller is
	 * already on the UI thread and posts it otherwise.
	 */
	private void adapterNotifyChange() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 解析消息数据列表
	 *
	 * @param responseString
	 */
	private void parseMsgList(String responseString) {
		try {
			MsgListResponse response = new MsgListResponse();
			response.parserDetail(responseString);

			// "1000" is the success code in every parse method of this class. On other codes the
			// server message is shown, or a default when it is empty.
			if (TextUtils.equals(response.code, "1000")) {
				// The list is replaced only when data is non-null. An empty result clears it and
				// then triggers the "deleted" toast, with the server message preferred when
				// present.
				if (response.data != null) {
					mWCMsgDatas.clear();
					mWCMsgDatas.addAll(response.data);
					adapterNotifyChange();
				}
				if (mWCMsgDatas.size() == 0) {
					Toast.makeText(this, TextUtils.isEmpty(response.message) ? "此消息已被删除" : response.message, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, TextUtils.isEmpty(response.message) ? "获取数据失败" : response.message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses with fastjson instead of Gson because it needs the new praise record's "id" field,
	 * which the other parsers do not read.
	 */
	private void parseAddPraiseItem(String responseString, Object... args) {
		try {
			JSONObject jsonObject = JSONObject.parseObject(responseString);
			if (TextUtils.equals(jsonObject.getString("code"), "1000")) {
				if (args == null) {
					return;
				}
				boolean isLike = (boolean) args[1];
				long msgId = (long) args[0];
				int index = -1;
				for (int i = 0; i < mWCMsgDatas.size(); i++) {
					if (mWCMsgDatas.get(i).msgId == msgId) {
						index = i;
						break;
					}
				}
				if (index == -1) {
					return;
				}

				// Builds a local praise entry for the current user so the like list updates
				// without a refetch. Its id is kept in isLikeId for a later cancel.
				WCMsgPriaseBean wcMsgPriaseBean = new WCMsgPriaseBean();
				wcMsgPriaseBean.commentId = jsonObject.getIntValue("id");
				wcMsgPriaseBean.createBy = WCCacheUtil.getInstance().getWcUserId();
				wcMsgPriaseBean.creator = CacheUtil.getInstance().getChineseName();
				mWCMsgDatas.get(index).content.likeList.add(wcMsgPriaseBean);
				mWCMsgDatas.get(index).content.isLike = isLike;
				mWCMsgDatas.get(index).content.isLikeId = wcMsgPriaseBean.commentId;

				adapterNotifyChange();
			} else {
				Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the current user's praise from the matched message and sets isLike to args[1], which
	 * is false from the code-13 request.
	 */
	private void parseCancelPraiseItem(String responseString, Object... args) {
		try {
			BaseResponse baseResponse = new Gson().fromJson(responseString, BaseResponse.class);
			if (TextUtils.equals(baseResponse.code, "1000")) {
				if (args == null) {
					return;
				}
				boolean isCancel = (boolean) args[1];
				long msgId = (long) args[0];
				int index = -1;
				for (int i = 0; i < mWCMsgDatas.size(); i++) {
					if (mWCMsgDatas.get(i).msgId == msgId) {
						index = i;
						break;
					}
				}
				if (index == -1) {
					return;
				}
				// Only the first entry whose creator is the current user is removed, then the loop
				// stops.
				for (int i = 0; i < mWCMsgDatas.get(index).content.likeList.size(); i++) {
					if (mWCMsgDatas.get(index).content.likeList.get(i).createBy == WCCacheUtil.getInstance().getWcUserId()) {
						mWCMsgDatas.get(index).content.likeList.remove(i);
						break;
					}
				}
				mWCMsgDatas.get(index).content.isLike = isCancel;
				adapterNotifyChange();
			} else {
				Toast.makeText(this, baseResponse.message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseVoteResult(String responseString, Object... args) {
		try {
			BaseResponse baseResponse = new Gson().fromJson(responseString, BaseResponse.class);
			if (TextUtils.equals(baseResponse.code, "1000")) {
				if (args == null) {
					return;
				}
				long msgId = (long) args[0];
				int index = -1;
				for (int i = 0; i < mWCMsgDatas.size(); i++) {
					if (mWCMsgDatas.get(i).msgId == msgId) {
						index = i;
						break;
					}
				}
				if (index == -1) {
					return;
				}
				if (index >= mWCMsgDatas.size()) {
					return;
				}

				// args[1] is the list passed as args[2] in sendVoteRequest. The same list refills
				// both the result and content lists.
				List wcVoteBeanList = (List) args[1];
				// totalCount grows only on the first vote by this user, so voting again keeps it
				// unchanged.
				if (!mWCMsgDatas.get(index).content.vote.hasVoted) {
					mWCMsgDatas.get(index).content.vote.totalCount++;
				}
				mWCMsgDatas.get(index).content.vote.hasVoted = true;
				mWCMsgDatas.get(index).content.vote.voteResultList.clear();
				mWCMsgDatas.get(index).content.vote.voteResultList.addAll(wcVoteBeanList);
				mWCMsgDatas.get(index).content.vote.voteContentList.clear();
				mWCMsgDatas.get(index).content.vote.voteContentList.addAll(wcVoteBeanList);
				adapterNotifyChange();
			} else {
				Toast.makeText(this, "投票失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the matched message from the list. For this page that usually leaves the list empty,
	 * and the adapter shows nothing.
	 */
	private void parseDeleteMsg(String responseString, Object... args) {
		try {
			BaseResponse baseResponse = new Gson().fromJson(responseString, BaseResponse.class);
			if (TextUtils.equals(baseResponse.code, "1000")) {
				if (args == null) {
					return;
				}
				long msgId = (long) args[0];
				int index = -1;
				for (int i = 0; i < mWCMsgDatas.size(); i++) {
					if (mWCMsgDatas.get(i).msgId == msgId) {
						index = i;
						break;
					}
				}
				if (index == -1) {
					return;
				}
				mWCMsgDatas.remove(index);
				adapterNotifyChange();
			} else {
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseDeleteComment(String responseString, Object... args) {
		try {
			BaseResponse baseResponse = new Gson().fromJson(responseString, BaseResponse.class);
			if (TextUtils.equals(baseResponse.code, "1000")) {
				if (args == null) {
					return;
				}
				long msgId = (long) args[0];
				int index = -1;
				for (int i = 0; i < mWCMsgDatas.size(); i++) {
					if (mWCMsgDatas.get(i).msgId == msgId) {
						index = i;
						break;
					}
				}
				if (index == -1) {
					return;
				}
				if (index >= mWCMsgDatas.size()) {
					return;
				}
				// The int cast selects List.remove(int index), so the comment at the position from
				// args[1] is removed, not an object equal to it.
				mWCMsgDatas.get(index).content.commentList.remove((int) args[1]);
				adapterNotifyChange();
			} else {
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the item with id args[1] to status args[2] and stamps its finish time as the current
	 * epoch milliseconds string and the current user's name. It then rebuilds the finished,
	 * unfinished and full lists from scratch.
	 */
	private void parseTaskResult(String responseString, Object... args) {
		try {
			BaseResponse baseResponse = new Gson().fromJson(responseString, BaseResponse.class);
			if (TextUtils.equals(baseResponse.code, "1000")) {
				if (args == null) {
					return;
				}
				long msgId = (long) args[0];
				int index = -1;
				for (int i = 0; i < mWCMsgDatas.size(); i++) {
					if (mWCMsgDatas.get(i).msgId == msgId) {
						index = i;
						break;
					}
				}
				if (index == -1) {
					return;
				}
				int itemId = (int) args[1];
				int operate = (int) args[2];
				WCMsgTaskBean wcMsgTaskBean = mWCMsgDatas.get(index).content.task;
				// The temporary lists hold the items, so clearing taskResultList below does not
				// lose them before it is refilled. With three items of which two end with status
				// 1, finishCount becomes 2 and totalCount 3.
				List<WCMsgTaskResultBean> wcMsgTaskResultBeenFinish = new ArrayList<>();
				List<WCMsgTaskResultBean> wcMsgTaskResultBeenNoFinish = new ArrayList<>();
				List<WCMsgTaskResultBean> wcMsgTaskResultBeenTotal = new ArrayList<>();
				for (int i = 0; i < wcMsgTaskBean.taskResultList.size(); i++) {
					if (wcMsgTaskBean.taskResultList.get(i).itemId == itemId) {
						wcMsgTaskBean.taskResultList.get(i).status = operate;

						String date = new Date().getTime() + "";
						wcMsgTaskBean.taskResultList.get(i).realFinishAt = date;
						wcMsgTaskBean.taskResultList.get(i).realFinishAtStr = WCUtil.getStringDayFormatResult(date);
						wcMsgTaskBean.taskResultList.get(i).realFinishor = CacheUtil.getInstance().getChineseName();
					}
					if (wcMsgTaskBean.taskResultList.get(i).status == 1) {
						wcMsgTaskResultBeenFinish.add(wcMsgTaskBean.taskResultList.get(i));
					} else {
						wcMsgTaskResultBeenNoFinish.add(wcMsgTaskBean.taskResultList.get(i));
					}
					wcMsgTaskResultBeenTotal.add(wcMsgTaskBean.taskResultList.get(i));
				}
				mWCMsgDatas.get(index).content.task.taskFinishResultList.clear();
				mWCMsgDatas.get(index).content.task.taskUnFinishResultList.clear();
				mWCMsgDatas.get(index).content.task.taskResultList.clear();

				mWCMsgDatas.get(index).content.task.taskFinishResultList.addAll(wcMsgTaskResultBeenFinish);
				mWCMsgDatas.get(index).content.task.taskUnFinishResultList.addAll(wcMsgTaskResultBeenNoFinish);
				mWCMsgDatas.get(index).content.task.taskResultList.addAll(wcMsgTaskResultBeenTotal);
				mWCMsgDatas.get(index).content.task.finishCount = wcMsgTaskResultBeenFinish.size();
				mWCMsgDatas.get(index).content.task.totalCount = wcMsgTaskResultBeenTotal.size();
				adapterNotifyChange();
			} else {
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if (data.getBooleanExtra("refresh", false)) {
			data.putExtra("msgId", msgId);
			data.putExtra("requestCode", requestCode);
			data.setAction(Constants.getWcUpdateAction(this));
			//子页面执行操作后发送广播通知列表刷新数据
			sendBroadcast(data);

			// Reads back the msgId just written above, so the lookup always targets this page's
			// own message.
			long uuidMsgId = data.getLongExtra("msgId", 0);
			int index = -1;
			for (int i = 0; i < mWCMsgDatas.size(); i++) {
				if (mWCMsgDatas.get(i).msgId == uuidMsgId) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				return;
			}
			switch (requestCode) {
			//完成任务回调结果处理
			case 503:
				List<WCMsgTaskResultBean> taskItemList = (List<WCMsgTaskResultBean>) data.getSerializableExtra("taskItemList");
				List<WCMsgTaskResultBean> wcMsgTaskResultBeenFinish = new ArrayList<>();
				List<WCMsgTaskResultBean> wcMsgTaskResultBeenNoFinish = new ArrayList<>();
				String endTime = "0";
				// Items are renumbered 1-based as strings in list order. endTime starts at "0" and
				// takes each non-empty finishAt for which WCUtil.getCompareTimeResult(endTime,
				// finishAt) is below 1.
				for (int i = 0; i < taskItemList.size(); i++) {
					taskItemList.get(i).num = ((i + 1) + "");
					if (taskItemList.get(i).status == 1) {
						wcMsgTaskResultBeenFinish.add(taskItemList.get(i));
					} else {
						wcMsgTaskResultBeenNoFinish.add(taskItemList.get(i));
					}

					if (!TextUtils.isEmpty(taskItemList.get(i).finishAt) && WCUtil.getCompareTimeResult(endTime, taskItemList.get(i).finishAt) < 1) {
						endTime = taskItemList.get(i).finishAt;
					}
				}
				if (!TextUtils.isEmpty(endTime)) {
					mWCMsgDatas.get(index).content.task.endTime = endTime;
					mWCMsgDatas.get(index).content.task.endTimeStr = WCUtil.getStringDayFormatResult(endTime);
				}

				mWCMsgDatas.get(index).content.task.taskResultList.clear();
				mWCMsgDatas.get(index).content.task.taskFinishResultList.clear();
				mWCMsgDatas.get(index).content.task.taskUnFinishResultList.clear();

				mWCMsgDatas.get(index).content.task.taskResultList.addAll(taskItemList);
				mWCMsgDatas.get(index).content.task.taskFinishResultList.addAll(wcMsgTaskResultBeenFinish);
				mWCMsgDatas.get(index).content.task.taskUnFinishResultList.addAll(wcMsgTaskResultBeenNoFinish);
				mWCMsgDatas.get(index).content.task.finishCount = wcMsgTaskResultBeenFinish.size();
				mWCMsgDatas.get(index).content.task.totalCount = taskItemList.size();
				// The task title comes from the child page's "task_title" extra and replaces the
				// message title.
				mWCMsgDatas.get(index).title = data.getStringExtra("task_title");

				adapterNotifyChange();
				break;
			//添加评论回调结果处理,添加评论数据处理
			case 502:
				WCMsgCommentBean wCMsgCommentBean = (WCMsgCommentBean) data.getSerializableExtra("comment");
				// The display form of the new comment is derived from its raw content before it is
				// appended at the end of the comment list.
				wCMsgCommentBean.contentFormat = WCUtil.getFormatUserToName(wCMsgCommentBean.content);
				mWCMsgDatas.get(index).content.commentList.add(wCMsgCommentBean);
				adapterNotifyChange();
				break;
			//话题回调处理
			case 504:
				List wcTopicBeanList = (List) data.getSerializableExtra("topicList");
				mWCMsgDatas.get(index).content.topicList.clear();
				if (wcTopicBeanList != null) {
					mWCMsgDatas.get(index).content.topicList.addAll(wcTopicBeanList);
				}
				adapterNotifyChange();
				break;
			//话题回调处理
			case 505:
				List wcSelectTopicBeanList = (List) data.getSerializableExtra("topicList");
				mWCMsgDatas.get(index).content.topicList.clear();
				if (wcSelectTopicBeanList != null) {
					mWCMsgDatas.get(index).content.topicList.addAll(wcSelectTopicBeanList);
				}
				adapterNotifyChange();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity from NetWorkObserver, then drops the listener, views, adapter
		// and list so none of them stay referenced after the activity is destroyed.
		NetWorkObserver.getInstance().removeObserver(this, WCMsgDetailActivity.class);
		wcAdapterItemOperate = null;
		mBackTv = null;
		mTitleTv = null;
		mListView = null;
		mAdapter = null;
		mWCMsgDatas = null;
	}
}
