/*
 * Shows the details of one public account, whose id arrives as the "id" intent extra. onCreate
 * binds the views, and initData loads the avatar, wires the back and history buttons and then
 * calls getData for the details. Every request passes this activity as its callback, and success
 * handles each reply on the UI thread, choosing a branch by the request tag text. A details reply
 * fills mPublicAccountBean and the page through showData; follow, unfollow and receive-message
 * replies update the database, the page or the result. showData and the three action request
 * methods read mPublicAccountBean, so they work only after a details reply with code "1000" has
 * arrived.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.bean.PublicAccountBean;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.service.bean.OfficeAccountAttentionResponse;
import com.velnevik.icolleague2.cmp.message.service.bean.PublicAccountDetailResponse;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.request.SetPublicAccountCancel;
import com.velnevik.icolleague2.cmp.message.service.request.SetPublicAccountDetail;
import com.velnevik.icolleague2.cmp.message.service.request.SetPublicAccountOrder;
import com.velnevik.icolleague2.cmp.message.service.request.SetPublicAccountReceiveMsg;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberFactory;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.BaseResponse;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 公众号详情页面
 */
public class OfficeAccountChatInfoActivity extends BaseActivity
		implements NetWorkCallback {

	/**
	 * Set only from a successful details reply, and nulled in onDestroy; every action listener
	 * reads its id and flags.
	 */
	private PublicAccountBean mPublicAccountBean;
	private TextView mTitleTv;
	private TextView mBackTv;
	private TextView mPublicAccountNameTv;
	private ImageView mPublicAccountPicIv;
	private TextView mPublicAccountDesTv;
	private TextView mAttentionTv;
	private TextView mDesOporateTv;
	private LinearLayout mCancelLayout;
	private ImageView receiveMsgIv;// 接收消息开关
	private DisplayImageOptions options;// 头像
	/**
	 * Returned to the caller by finish as the "refresh" extra; set to true only after a successful
	 * follow or unfollow.
	 */
	private boolean refresh;
	/**
	 * Taken from the "id" extra; used for the avatar URL, the details request and, before details
	 * load, the history screen.
	 */
	private String publicAccountId;
	/**
	 * Line count of the full description, measured after layout; the expand toggle restores this
	 * many lines.
	 */
	private int mLineNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById looks up views in it.
		setContentView(R.layout.activity_public_account_info);
		initView();
		initData();
	}

	// ########## 基本组件的初始化 Start ############
	/**
	 * 初始化基本组件，并注册事件
	 */
	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
		mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mTitleTv.setText(R.string.message_more_public_title);
		mBackTv.setVisibility(View.VISIBLE);
		mPublicAccountPicIv = (ImageView) findViewById(R.id.pubilc_account_pic_iv);
		mPublicAccountNameTv = (TextView) findViewById(R.id.public_account_name_tv);
		mPublicAccountDesTv = (TextView) findViewById(R.id.public_account_des_tv);
		mAttentionTv = (TextView) findViewById(R.id.public_account_attention_btn);
		mDesOporateTv = (TextView) findViewById(R.id.contact_operate_tv);
		mCancelLayout = (LinearLayout) findViewById(R.id.public_account_attention_layout);
		receiveMsgIv = (ImageView) findViewById(R.id.public_account_receive_msg_iv);
	}
	// ########## 基本组件的初始化 End ############

	// ########## 		初始化数据 Start 		##########
	private void initData() {
		mBackTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});


		// The default picture shows while the avatar loads and if it fails, and the image is
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mine_default_man)
				.showImageOnFail(R.drawable.mine_default_man).cacheInMemory(true)
				.cacheOnDisk(true).build();

		publicAccountId = getIntent().getStringExtra("id");
		ImageLoader.getInstance().displayImage(ConfigUtil.getInst().getDownloadPublicNumHeadUrl(publicAccountId),
				mPublicAccountPicIv, options);
		//历史消息跳转
        findViewById(R.id.public_account_history_layout)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Before the details have loaded, the id this page was opened with is used.
                        Intent intent = new Intent(OfficeAccountChatInfoActivity.this, OfficeAccountHistoryMsgListActivity.class);
                        intent.putExtra("id", mPublicAccountBean != null ? mPublicAccountBean.id : publicAccountId);
                        startActivity(intent);
                    }
                });

		// Nothing assigns mPublicAccountBean before this point on a new create, so the details are
		// fetched here.
		if (mPublicAccountBean != null) {
			showData();
		} else {
			getData();
		}
	}
	// ########## 初始化数据 End ##########

	// ########## 上网络拉取数据 Start ##########
	/**
	 * 请求网络，加载数据
	 */
	private void getData() {
		// Without a network, only a toast appears: no request or dialog, and the page keeps just
		// the avatar.
		if (NetWorkUtil.isNetworkConnected(this)) {// 网络可用
			// The dialog shown here is dismissed in success or fail.
			DialogUtil.getInstance().showProgressDialog(this);
			NetWork.getInstance().sendRequest(
					new SetPublicAccountDetail(publicAccountId), this);
		} else {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	// ########## 上网络拉取数据 End ##########

	// ########## 显示数据 Start ##########
	private void showData() {
		if (mPublicAccountBean != null) {
			mTitleTv.setText(mPublicAccountBean.name);
			// The description stays hidden until the posted runnable has measured it, so it never
			// shows at full length before being clipped.
			mPublicAccountDesTv.setVisibility(View.INVISIBLE);
			mPublicAccountNameTv.setText(mPublicAccountBean.name);
			mPublicAccountDesTv.setText(mPublicAccountBean.des);
			// 公众号是否已关注
			boolean isOrdered = TextUtils.equals(mPublicAccountBean.isOrder, "1");
			if (isOrdered) {
				mCancelLayout.setVisibility(View.VISIBLE);
				mAttentionTv.setVisibility(View.GONE);
			} else {
				mCancelLayout.setVisibility(View.GONE);
				mAttentionTv.setVisibility(View.VISIBLE);
			}
			// 处理是否接收消息
			if (mPublicAccountBean.isReceiveMsg == 1) {
				receiveMsgIv.setBackgroundResource(R.drawable.push_ring_on);
			} else {
				receiveMsgIv.setBackgroundResource(R.drawable.push_ring_off);
			}
			// Maps orderType "1", "2" and "3" to 0, 1 and 2, and anything else to -1; only the
			// value 0 is acted on below.
			int orderType = 0;
			String ot = mPublicAccountBean.orderType;
			if ("1".equals(ot)) {
				orderType = 0;
			} else if ("2".equals(ot)) {
				orderType = 1;
			} else if ("3".equals(ot)){
				orderType = 2;
			} else {
				orderType = -1;
			}
			// For orderType "1" the unfollow text is hidden, so no unfollow request can be sent
			// from this page.
			if (orderType == 0) {
				findViewById(R.id.public_account_cancel_tv).setVisibility(
						View.GONE);
			}
			// These listeners are registered only here, after the bean is set, because the request
			// methods read mPublicAccountBean.id.
			findViewById(R.id.public_account_attention_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							setAttentionRequest();
						}
					});
			receiveMsgIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks for the opposite of the current state: 0 sends "1", and any other
					// value, such as 1, sends "0". The stored flag changes only when success
					// confirms it.
					String isReceive = mPublicAccountBean.isReceiveMsg == 0 ? "1"
							: "0";
					setPublicAccountReceiveMsgRequest(isReceive);
				}
			});
            findViewById(R.id.public_account_detail).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the details area closes the page only when a message controller
                    // exists; otherwise the tap does nothing.
                    if(ICContext.getInstance().getMessageController() != null){
                        finish();
                    }
                }
            });

			findViewById(R.id.public_account_cancel_tv).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelAttentionRequest();
				}
			});

			//保证拿到textview行数前显示并刷新
			mPublicAccountDesTv.post(

					new Runnable() {
						@Override
						public void run() {
							// getLineCount is valid only after layout, which is why this runs in a
							// posted runnable. For example, 7 lines are clipped to 3 and the "all"
							// toggle appears; 5 lines or fewer show in full with no toggle.
							mLineNum = mPublicAccountDesTv.getLineCount();
							//如果行数超过5
							if(mLineNum > 5){
								mDesOporateTv.setText(R.string.message_all_tv);
								mDesOporateTv.setVisibility(View.VISIBLE);
								mPublicAccountDesTv.setMaxLines(3);
							}else{
								mDesOporateTv.setVisibility(View.GONE);
							}
							mPublicAccountDesTv.setVisibility(View.VISIBLE);
						}
					});

			//设置点击
			mDesOporateTv.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The toggle's current text picks the action: "all" expands to
							// mLineNum lines and switches the label to "pack up"; any other text
							// collapses back to 3 lines.
							if (TextUtils.equals(mDesOporateTv.getText()
									.toString(), getString(R.string.message_all_tv))) {
								mDesOporateTv.setText(R.string.message_pack_up_tv);
								mPublicAccountDesTv.setMaxLines(mLineNum);
							}else {
								mPublicAccountDesTv.setMaxLines(3);
								mDesOporateTv.setText(R.string.message_all_tv);
							}
						}
					});

		}
	}
	// ########## 显示数据 End ##########

	private void setAttentionRequest() {
		// success recognises this reply by the request tag "SetPublicAccountOrder"; the dialog is
		// closed there or in fail.
		DialogUtil.getInstance().showProgressDialog(this);
		NetWork.getInstance().sendRequest(
				new SetPublicAccountOrder(mPublicAccountBean.id), this);
	}

	private void cancelAttentionRequest() {
		// A successful reply closes the account's chat room and the page, as handled in the
		// "SetPublicAccountCancel" branch of success.
		DialogUtil.getInstance().showProgressDialog(this);
		NetWork.getInstance().sendRequest(
				new SetPublicAccountCancel(mPublicAccountBean.id), this);
	}

	private void setPublicAccountReceiveMsgRequest(String isReceive) {
		DialogUtil.getInstance().showProgressDialog(this);
		// isReceive travels with the request; the receive branch of success reads it as args[0] to
		// learn which state the server confirmed.
		NetWork.getInstance()
				.sendRequest(
						new SetPublicAccountReceiveMsg(mPublicAccountBean.id,
								isReceive), this, isReceive);
	}

	@Override
	public void success(final String responseString, final Response response,
						final Object... args) {
		try {
			// All view changes and bean updates happen inside this runnable on the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The dialog is dismissed first for every reply, including an empty body or an
					// unknown tag.
					DialogUtil.getInstance().cancelProgressDialog();
					final Request request = response.request();
					// When the body is empty or the request has no tag, nothing beyond closing the
					// dialog happens.
					if (!TextUtils.isEmpty(responseString) && request != null && request.tag() != null) {
						final String type = request.tag().toString();
						switch (type) {
							case "SetPublicAccountDetail":
								try {
									PublicAccountDetailResponse publicAccountDetailResponse = new Gson().fromJson(responseString, PublicAccountDetailResponse.class);
									if (publicAccountDetailResponse != null) {
										// Only code "1000" counts as success; any other code shows
										// the server's message as a toast.
										if (TextUtils.equals(publicAccountDetailResponse.code, "1000")) {
											// Replacing the bean and calling showData fills the
											// page and registers the action listeners.
											mPublicAccountBean = publicAccountDetailResponse.data;
											showData();
										} else {
											Toast.makeText(OfficeAccountChatInfoActivity.this, publicAccountDetailResponse.message, Toast.LENGTH_SHORT).show();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case "SetPublicAccountCancel":
								try {
									BaseResponse cancelResponse = new Gson().fromJson(responseString, BaseResponse.class);
									if (cancelResponse != null) {
										if (TextUtils.equals(cancelResponse.code, "1000")) {
											//如果取消关注公众号成功
											if(ICContext.getInstance().getMessageController() != null){
												// The local chat room is looked up by the account id
												// and dismissed only when it has a non-empty chat
												// id.
												ChatRoomVo chatRoomVo = ICContext.getInstance().getMessageController().getChatRoomVo(mPublicAccountBean.id);
												if(chatRoomVo != null && !TextUtils.isEmpty(chatRoomVo.getChatId())){
													ICContext.getInstance().getMessageController().dismissChatRoom(chatRoomVo.getChatId());
												}
											}
											//需要关闭chatActivity
											Intent intent=new Intent(Constants.getCloseChatReceiverAction(OfficeAccountChatInfoActivity.this));
											// The close-chat broadcast is sent before this page
											// finishes.
											sendBroadcast(intent);
											// The flag must be set before finish, which copies it
											// into the result.
											refresh = true;
											finish();
										} else {
											Toast.makeText(OfficeAccountChatInfoActivity.this, cancelResponse.message, Toast.LENGTH_SHORT).show();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case "SetPublicAccountReceiveMsg":
								try {
									BaseResponse receiveMsgResponse = new Gson().fromJson(responseString, BaseResponse.class);
									if (receiveMsgResponse != null) {
										if (TextUtils.equals(receiveMsgResponse.code, "1000")) {
											// The bean flag and the ring change only when the
											// requested value came back in args: "1" turns it on,
											// anything else turns it off.
											if (args != null && args.length > 0) {
												//更改是否推送信息标记
												if (TextUtils.equals((String) args[0], "1")) {
													mPublicAccountBean.isReceiveMsg = 1;
													receiveMsgIv.setBackgroundResource(R.drawable.push_ring_on);
												} else {
													mPublicAccountBean.isReceiveMsg = 0;
													receiveMsgIv.setBackgroundResource(R.drawable.push_ring_off);
												}
											}
										} else {
											Toast.makeText(OfficeAccountChatInfoActivity.this, receiveMsgResponse.message, Toast.LENGTH_SHORT).show();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case "SetPublicAccountOrder":
								try {
									OfficeAccountAttentionResponse attentionResponse = new Gson().fromJson(responseString, OfficeAccountAttentionResponse.class);
									if (attentionResponse != null) {
										// 关注成功的话，需要添加ChatRoomEntity到数据库
										if (TextUtils.equals(attentionResponse.code, "1000") && attentionResponse.data != null) {

											ChatDBUtil.getInstance().queryChatRoomUiVoById(attentionResponse.data.chatId);
											//service bean 组装ChatMemberEntity
											List<ChatMemberEntity> chatMemberEntityList = new ArrayList<ChatMemberEntity>();
											// Members are built only from a non-empty list;
											// otherwise an empty list is stored.
											if (attentionResponse.data.chatMembers != null && attentionResponse.data.chatMembers.size() > 0) {
												chatMemberEntityList.addAll(ChatMemberFactory.getInstance().buildOfficeAccountChatMemberEntityList(attentionResponse.data.chatMembers));
											}
											// service bean 组装ChatRoomEntity
											ChatRoomEntity chatRoomEntity = ChatFactory.getInstance().buildChatRoomEntity(attentionResponse.data);
											LogUtil.getInstance().info(LogLevel.WARN, "OfficeAccountChatInfoActivity chatRoomEntity =  " + chatRoomEntity.getChatId() + " ; " + chatRoomEntity.getCreaterId() + " ; " + chatRoomEntity.getTitle() + " ; " + chatRoomEntity.getContent());
											// The room and its members are written to the database
											// before the chat screen opens with isChatRoomExist
											// set to true.
											ChatDBUtil.getInstance().addOrUpdateChatRoom(chatRoomEntity);
											// 将服务端返回的成员信息注册到db
											ChatMemberDBUtil.getInstance().batchAllChatMembers(chatMemberEntityList);
											Intent intent = ICContext.getInstance().getMessageController().getChatIntent(OfficeAccountChatInfoActivity.this);
											intent.putExtra("chatId", attentionResponse.data.chatId);
											intent.putExtra("isChatRoomExist", true);
											startActivity(intent);
											// Set before finish so the caller receives refresh =
											// true after a follow.
											refresh = true;
											finish();
										} else {
											Toast.makeText(OfficeAccountChatInfoActivity.this, attentionResponse.message, Toast.LENGTH_SHORT).show();
										}
									}
								} catch (Exception e) {
									// A parse or database error in any branch is only printed; the
									// dialog is already closed and the page stays as it was.
									e.printStackTrace();
								}
								break;
							default:
								break;
						}
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed request only dismisses the dialog: no message is shown and the page is left
	 * unchanged.
	 */
	@Override
	public void fail(int errorCode, final String fail, final Object... args) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtil.getInstance().cancelProgressDialog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// Every way of closing this page, whether back, the details tap, follow or unfollow,
		// returns RESULT_OK with the refresh flag.
		Intent intent = new Intent();
		intent.putExtra("refresh", refresh);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from NetWorkObserver, then clears the view and bean references.
		NetWorkObserver.getInstance().removeObserver(this, OfficeAccountChatInfoActivity.class);
		this.mTitleTv = null;
		this.mBackTv = null;
		this.mPublicAccountNameTv = null;
		this.mPublicAccountPicIv = null;
		this.mPublicAccountDesTv = null;
		this.mAttentionTv = null;
		this.mDesOporateTv = null;
		this.mCancelLayout = null;
		this.receiveMsgIv = null;
		this.options = null;
		this.mPublicAccountBean = null;
	}
}
