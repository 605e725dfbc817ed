/*
 * Runs one chat conversation screen. It resolves the chat room from intent extras and the local
 * chat database, then decides whether the public-account menu bar or the text input bar is shown,
 * restoring any saved draft with its @-mentions. Showing and sending messages is handed to
 * MessageListViewManager; the face, more, voice-record and voice-mode helpers are built 200 ms
 * after onCreate, together with the listeners. Results from picker screens come back through
 * onActivityResult and are turned into messages according to their request code. Broadcasts and
 * protocol responses observed through MessageSubject update or close the screen, with protocol
 * callbacks passed to a static Handler that holds the activity weakly. onDestroy undoes the
 * registrations made in onCreate and clears the view and manager fields.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.actions.MessageListViewManager;
import com.velnevik.icolleague2.cmp.message.actions.MoreViewPagerManager;
import com.velnevik.icolleague2.cmp.message.actions.VoiceModeManager;
import com.velnevik.icolleague2.cmp.message.actions.VoiceRecordManager;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.bean.MenuBean;
import com.velnevik.icolleague2.cmp.message.service.bean.PublicAccountMenuBean;
import com.velnevik.icolleague2.cmp.message.service.core.IColleagueClient;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.QueueType;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MimeEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.SendEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.request.CreatePrivateChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.util.MediaPlayerUtil;
import com.velnevik.icolleague2.cmp.message.service.util.MessageSendUtil;
import com.velnevik.icolleague2.cmp.message.service.util.UUIDBuilder;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.emotion.EmotionType;
import com.velnevik.icolleague2.emotion.EmotionUtil;
import com.velnevik.icolleague2.emotion.FaceViewPagerManager;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.BaseUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.net.NetSubject;
import com.velnevik.icolleague2.view.ActionItem;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.icolleague2.view.QuickVerticalAction;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the check-change listener for the face and more check boxes, and as the IMessageObserver
 * for the four protocol responses registered in onCreate.
 */
public class ChatActivity extends BaseActivity implements
		OnCheckedChangeListener, IMessageObserver {

	public static final String TAG = "ChatActivity";

	private TextView backTv;
	private TextView mTitleTv;
	private ImageButton moreBtn;
	private LinearLayout inputLinearLayout;
	private LinearLayout menuLinearLayout;
	private RelativeLayout animAreaLayout;
	private RelativeLayout cancelAreaLayout;
	private LinearLayout moreLinearLayout;
	private LinearLayout faceLinearLayout;
	private TextView startAudioBtn;
	private Button sendTextBtn;
	private CheckBox faceCb;
	private CheckBox moreCb;
	private EditText inputMsgEtv;
	private ImageView showMenuIv;
	private ImageView hideMenuIv;
	private RelativeLayout rootLayout;

	private LinearLayout chatAtLayout;
	private ImageView chatAtIv;

	private FaceViewPagerManager facePagerManager;
	private MoreViewPagerManager moreViewPagerManager;
	private MessageListViewManager messageListViewManager;
	private VoiceRecordManager voiceRecordManager;
	private VoiceModeManager voiceModeManager;
	private ImageView toggleAudioIv;
	/**
	 * True while the hold-to-talk button replaces the text field. Opening the face or more panel
	 * resets it to false, and onTouchEvent records voice only while it is true.
	 */
	private boolean isVoiceShow = false;

	/**
	 * Numeric ChatType value, 1 until initMenu copies it from the stored room. initMessage forces
	 * it to PRIVATE when no room exists. Only DISCUSS and COLLEAGUE values turn on @-mention
	 * detection in the text watcher.
	 */
	private int chatType = 1;
	/**
	 * Can be null for a brand-new private chat; the more button then takes it from
	 * messageListViewManager.
	 */
	private String chatId;// 聊天ID
	private ChatRoomVo mChatRoomVo;
	private String contactId;// 联系人ID
	private String contactName;// 联系人姓名
	private boolean isChatRoomExist; // 是否存在聊天室
	/**
	 * Message to position the list on. When it is empty, initData scrolls the list to the bottom
	 * instead.
	 */
	private String mMessageId;
	private boolean isOfficeAccount; // 当前用户是否为订阅号管理者
	/**
	 * mAttchId and mContent hold a forwarding payload between transmit and either an immediate
	 * send or a later CreateChat response. Each send method clears its own field after use, so the
	 * same payload is never sent twice.
	 */
	private String mAttchId;
	private String mContent;

	private TextView netSetTv;

	/**
	 * Millisecond timestamps of press and release on the record button. A difference under 500 ms
	 * is rejected, and anything longer is rounded up to whole seconds.
	 */
	private long startVoiceT, endVoiceT;
	private String choosePicName; // 拍照
	private File voiceFile;
	/**
	 * Set only by showSoftInput and hideSoftInput. Opening a panel reads it to decide whether the
	 * keyboard must be hidden first.
	 */
	private boolean isShowSoftInput; // 是否显示输入法

	/**
	 * 1 means idle and 2 means recording. ACTION_DOWN starts a recording only from 1, while
	 * ACTION_UP and ACTION_MOVE act only at 2.
	 */
	private int flag = 1; // 标记是否录制语音
	private boolean unCompressImage = true; // 是否发送原图
	private ArrayList<String> chooseImageList = new ArrayList<String>();
	private ArrayList<String> choseeFiles = new ArrayList<String>();
	/**
	 * Contacts mentioned in the current input, keyed by contact id. Filled by initAtContact and by
	 * draft restore, cleared when the input becomes empty, and read by getChatAtText when sending.
	 */
	private Map<String, ContactVo> chatAtContactMap = new HashMap<String, ContactVo>();
	private String voiceFileName;
	private String voiceFilePath;
	private String videoFileName;
	private String videoFilePath;

	private UpdateChatReceiver closeChatReceiver;
	/**
	 * Created in onCreate after the observers are registered. receive() posts every protocol
	 * response onto it.
	 */
	private MyHandler myHandler;

	/**
	 * Dispatches on the intent action. Each branch ends in return, so one broadcast triggers at
	 * most one branch.
	 */
	public class UpdateChatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 发送拓展消息
			if (TextUtils.equals(action,
					Constants.getSendExpandMessageAction(ChatActivity.this))) {
				String content = intent.getStringExtra("content");
				// 发送消息
				if (messageListViewManager != null) {
					messageListViewManager.sendExpandMessage(content, null);
				}
				return;
			}
			// 修改消息未读数量
			if (TextUtils.equals(action,
					Constants.getMessageUnReadNumAction(ChatActivity.this))) {
				if (messageListViewManager != null) {
					// type picks either a batch status update for the ids in msgIds or a new
					// unread count for a single msgId. Any other value is ignored.
					String type = intent.getStringExtra("type");
					switch (type) {
					case "status":
						String msgIds = intent.getStringExtra("msgIds");
						// Both numeric extras default to 0 when absent.
						int status = intent.getIntExtra("status", 0);
						messageListViewManager.updateMessageStatus(msgIds,
								status);
						break;
					case "unread":
						String msgId = intent.getStringExtra("msgId");
						int unReadNew = intent.getIntExtra("unread", 0);
						messageListViewManager.updateMessageUnReadNum(msgId,
								unReadNew);
						break;

					default:
						break;
					}
				}
				return;
			}
			if (TextUtils.equals(action,
					Constants.getCloseChatReceiverAction(ChatActivity.this))) {
				String chatId = intent.getStringExtra("chatId");
				// A broadcast naming a different chat id leaves this screen open.
				if (TextUtils.equals(ChatActivity.this.chatId, chatId)) {
					Toast.makeText(context, "此聊天定已解散", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else if (chatId == null) {
					// sent without a chat id by this chat's own info screen (quit, dissolve, new discussion)
					finish();
				}
				return;
			}
			// 清除消息
			if (TextUtils.equals(action,
					Constants.getClearMessageAction(ChatActivity.this))) {
				// clearAll empties the whole list; otherwise only the ids listed in msgIds are
				// removed.
				boolean clearAll = intent.getBooleanExtra("clearAll", false);
				if (clearAll) {
					messageListViewManager.clearData();
				} else {
					ArrayList<String> msgList = intent
							.getStringArrayListExtra("msgIds");
					messageListViewManager.removeMsgs(msgList);
				}
				return;
			}
		}
	}

	/**
	 * Order matters here. Views are looked up first, then initMenu loads chatId, the room and the
	 * office-account flag that initMessage passes to MessageListViewManager. Helpers and listeners
	 * come only after the delay below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// 初始化View
		initView();

		// 注册广播
		closeChatReceiver = new UpdateChatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.getCloseChatReceiverAction(ChatActivity.this));
		filter.addAction(Constants.getClearMessageAction(ChatActivity.this));
		filter.addAction(Constants.getSendExpandMessageAction(ChatActivity.this));
		filter.addAction(Constants.getMessageUnReadNumAction(ChatActivity.this));
		registerReceiver(closeChatReceiver, filter);

		// Paired with removeFirstTaskChatId in onDestroy.
		MessageBizControl.getInstance().getIcResourceControl()
				.setFirstTaskChatId(chatId);
		// 监听解散聊天、退出聊天、发送消息和创建聊天（转发）的响应
		MessageSubject.getInstance().addObserver(this,
				IcolleagueProtocol.MSG.DissolveChat_Response);
		MessageSubject.getInstance().addObserver(this,
				IcolleagueProtocol.MSG.QuitChat_Response);
		MessageSubject.getInstance().addObserver(this,
				IcolleagueProtocol.MSG.Say_Response);
		MessageSubject.getInstance().addObserver(this,
				IcolleagueProtocol.MSG.CreateChat_Response);

		// Reads the chatId extra and loads mChatRoomVo; everything after this point depends on
		// both.
		initMenu();

		// 初始化message，需要在Menu后面初始化
		initMessage();

		// handler
		myHandler = new MyHandler(this);

		// initData and initListeners run 200 ms later, after the first layout pass. The null check
		// stops them when onDestroy has already cleared messageListViewManager through
		// destroyView. Until then no input listeners are attached and the helper managers are
		// still null.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (messageListViewManager == null) {
					return;
				}
				// data
				initData();
				// listeners
				initListeners();
			}
		}, 200);
	}

	/**
	 * Hides the keyboard, clears the bypassed view set in onResume, and stops any recording or
	 * playback.
	 */
	@Override
	protected void onPause() {
		hideSoftInput();
		setBypassedView(null);
		stopPlayAudio();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// destroyView runs last because the steps before it still use the manager and view fields
		// it clears. voiceModeManager and voiceRecordManager are checked for null because initData
		// may not have run yet.
		setBypassedView(null);
		if (closeChatReceiver != null) {
			unregisterReceiver(closeChatReceiver);
		}
		// 释放资源
		messageListViewManager.destoryMessageListViewManager();
		if (voiceModeManager != null) {
			voiceModeManager.destoryVoiceModeManager();
		}
		if (voiceRecordManager != null) {
			voiceRecordManager.stopSpeexRecord();
			voiceRecordManager.stopRecordCountDown();
			voiceRecordManager.stopPlay();
		}

		// 移除观察者界面
		MessageSubject.getInstance().removeObserver(this,
				IcolleagueProtocol.MSG.QuitChat_Response);
		MessageSubject.getInstance().removeObserver(this,
				IcolleagueProtocol.MSG.DissolveChat_Response);
		MessageSubject.getInstance().removeObserver(this,
				IcolleagueProtocol.MSG.Say_Response);
		MessageSubject.getInstance().removeObserver(this,
				IcolleagueProtocol.MSG.CreateChat_Response);

		MessageBizControl.getInstance().getIcResourceControl()
				.removeFirstTaskChatId();
		NetSubject.getInstance().removeObserver(netSetTv);

		destroyView();

		super.onDestroy();
	}

	/**
	 * While the face or more panel is open, Back closes both panels and restores their icons
	 * instead of leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if (faceCb.isChecked() || moreCb.isChecked()) {
			hideFaceLayout();
			hideMoreLayout();

			Drawable expressionCbDrawable = getResources().getDrawable(
					R.drawable.aio_favorite);
			expressionCbDrawable.setBounds(0, 0, expressionCbDrawable
					.getMinimumWidth(), expressionCbDrawable
					.getMinimumHeight());
			faceCb.setCompoundDrawables(expressionCbDrawable, null, null, null);
			Drawable moreCbDrawable = getResources().getDrawable(
					R.drawable.aio_fold);
			moreCbDrawable.setBounds(0, 0, moreCbDrawable.getMinimumWidth(),
					moreCbDrawable.getMinimumHeight());
			moreCb.setCompoundDrawables(moreCbDrawable, null, null, null);
		} else {
			finish();
		}
	}

	private void initView() {
		backTv = (TextView) findViewById(R.id.header_bar_tv_back);
		mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
		moreBtn = (ImageButton) findViewById(R.id.header_bar_btn_more);
		startAudioBtn = (TextView) findViewById(R.id.say_btn);
		sendTextBtn = (Button) findViewById(R.id.send_btn);
		faceCb = (CheckBox) findViewById(R.id.face_cb);
		toggleAudioIv = (ImageView) findViewById(R.id.voice_btn);
		moreCb = (CheckBox) findViewById(R.id.more_cb);
		inputMsgEtv = (EditText) findViewById(R.id.msg_et);
		inputLinearLayout = (LinearLayout) findViewById(R.id.inputBar);
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		moreLinearLayout = (LinearLayout) findViewById(R.id.more_ll);
		menuLinearLayout = (LinearLayout) findViewById(R.id.chat_menu_layout);
		hideMenuIv = (ImageView) findViewById(R.id.chat_board_iv);
		showMenuIv = (ImageView) findViewById(R.id.chat_menu_iv);
		chatAtIv = (ImageView) findViewById(R.id.chat_at_head_iv);
		netSetTv = (TextView) findViewById(R.id.push_chat_txt_netset);
		chatAtLayout = (LinearLayout) findViewById(R.id.chat_at_layout);

		animAreaLayout = (RelativeLayout) findViewById(R.id.voice_rcd_hint_anim_area);
		cancelAreaLayout = (RelativeLayout) findViewById(R.id.voice_rcd_hint_cancel_area);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		// The watermark is applied only when there is no emm config or its open flag is "0", and
		// watermarking is on. The image is read from the app's files directory, and only on API 16
		// and later, where View.setBackground exists.
		if (InitConfig.getInstance().emmConfig == null
				|| "0".equals(InitConfig.getInstance().emmConfig.open)) {
			if (InitConfig.getInstance().watermarkOn) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						rootLayout.setBackground(BitmapDrawable
								.createFromPath(getFilesDir().getAbsolutePath()
										+ "/watermark_pic.png"));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private void initMenu() {
		// If no room is found, or it has no type, chatType stays 1 and draft and menu stay empty,
		// so the plain input bar is shown.
		chatId = getIntent().getStringExtra("chatId");
		mChatRoomVo = ChatDBUtil.getInstance().queryChatRoomById(chatId);
		moreBtn.setBackgroundResource(R.drawable.header_msg_btn_more_selector);
		String draft = "";
		String menuJson = "";
		if (mChatRoomVo != null && mChatRoomVo.getChatType() != null) {
			chatType = mChatRoomVo.getChatType().getVlaue();
			contactId = mChatRoomVo.getCreaterId();
			if (chatType == ChatType.SUBSCRIBE.getVlaue()) { // 订阅号
				moreBtn.setBackgroundResource(R.drawable.header_pn_btn_more_selector);
				ChatMemberEntity entity = ChatMemberDBUtil.getInstance()
						.queryChatMemberManager(chatId);
				// isOfficeAccount becomes true only when the stored manager member of this
				// subscription chat is the current user.
				if (entity != null && TextUtils.equals(entity.getContactId(), CacheUtil.getInstance().getUserId())){
					isOfficeAccount = true;
				}
			}
			draft = mChatRoomVo.getDraft();
			menuJson = mChatRoomVo.getMenu();

			// The @-banner appears only for COLLEAGUE or DISCUSS rooms that have a pending
			// @-message id and a notice count above 0. Its avatar comes from the sender of that
			// message.
			if (!TextUtils.isEmpty(mChatRoomVo.getChatAtMessageId())
					&& mChatRoomVo.getNoticeCount() > 0
					&& (mChatRoomVo.getChatType() == ChatType.COLLEAGUE || mChatRoomVo
							.getChatType() == ChatType.DISCUSS)) {
				chatAtLayout.setVisibility(View.VISIBLE);
				String url = ConfigUtil.getInst().getDownloadContactHeadUrl(
						MessageDBUtil.getInstance()
								.queryMessageSenderIdByMessageId(
										mChatRoomVo.chatAtMessageId));
				ImageLoader.getInstance().displayImage(url, chatAtIv);
			}
		}

		// The menu JSON is parsed with Gson. Non-empty menus show the menu bar instead of the
		// input bar, and isDisp 1 also shows both switch icons. Empty menus hide the menu bar, and
		// the input bar stays visible only when isDisp is 1. Any parse failure falls back to the
		// input bar. For example, three menus with isDisp 0 give the menu bar and no way to switch
		// to typing.
		if (!TextUtils.isEmpty(menuJson)) {
			try {
				Gson mGson = new Gson();
				MenuBean mMenuBean = mGson.fromJson(menuJson, MenuBean.class);
				if (mMenuBean.menus != null && mMenuBean.menus.size() > 0) {
					menuLinearLayout.setVisibility(View.VISIBLE);
					inputLinearLayout.setVisibility(View.GONE);
					initMenuLayout(mMenuBean.menus);
					if (mMenuBean.isDisp == 1) {
						hideMenuIv.setVisibility(View.VISIBLE);
						showMenuIv.setVisibility(View.VISIBLE);
					} else {
						hideMenuIv.setVisibility(View.GONE);
					}

				} else {
					menuLinearLayout.setVisibility(View.GONE);
					showMenuIv.setVisibility(View.GONE);
					if (mMenuBean.isDisp == 1) {
						inputLinearLayout.setVisibility(View.VISIBLE);
					} else {
						inputLinearLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				inputLinearLayout.setVisibility(View.VISIBLE);
			}
		} else {
			inputLinearLayout.setVisibility(View.VISIBLE);
		}

		// The draft is restored only when typing is possible. Mentions are pulled into
		// chatAtContactMap, the text is reduced to display names and converted to emotion spans,
		// and the cursor goes to the end with the send button shown.
		if (inputLinearLayout.getVisibility() == View.VISIBLE
				&& !TextUtils.isEmpty(draft)) {
			List<ContactVo> contactList = BaseUtil
					.getFormatContentToUserList(draft);
			draft = BaseUtil.getFormatUserToName(draft);
			SpannableString spannableString = (SpannableString) EmotionUtil
					.getInstance().convertStringToSpannable(ChatActivity.this,
							draft, EmotionType.CHAT_LIST);
			for (int i = 0; i < contactList.size(); i++) {
				chatAtContactMap.put(contactList.get(i).getContactId(),
						contactList.get(i));
			}
			inputMsgEtv.setText(spannableString);
			inputMsgEtv.setSelection(spannableString.length());
			sendTextBtn.setEnabled(true);
			sendTextBtn.setVisibility(View.VISIBLE);
			moreCb.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one equal-weight item per menu entry. A click opens a popup when the entry has
	 * children. Otherwise only type 2 acts: it opens a web page through the app store controller,
	 * using request code 111, which reloads the room when the page returns.
	 */
	private void initMenuLayout(List<PublicAccountMenuBean> menus) {
		if (menus != null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			for (int i = 0; i < menus.size(); i++) {
				final PublicAccountMenuBean menuBean = menus.get(i);
				final View layout = layoutInflater.inflate(R.layout.chat_menu_item, null);
				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.weight = 1;
				layout.setLayoutParams(lp);
				TextView mMenuTextView = (TextView) layout
						.findViewById(R.id.chat_menu_text);
				mMenuTextView.setText(menuBean.name);
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 有子菜单
						if (menuBean.children != null && menuBean.children.size() > 0) {
							showChildMenu(layout, menuBean.children);
						} else {
							// 直接响应该Menu
							if (menuBean.type == 2) {
								if (ICContext.getInstance()
										.getAppStoreController() != null) {

									String url = menuBean.url;
									if (!TextUtils.isEmpty(url)) {
										url = url.trim();
										if (!url.startsWith("http")) {
											url = "http://" + url;
										}
									}
									Intent intent = ICContext.getInstance()
											.getAppStoreController()
											.openWebActivity(
													ChatActivity.this,
													url,
													menuBean.name);
									startActivityForResult(intent, 111);
								}
							}
						}
					}
				});
				menuLinearLayout.addView(layout);
			}
		}
	}

	private void showChildMenu(View view,
			List<PublicAccountMenuBean> children) {
		// Vertical popup anchored to the clicked menu item and offset by 6 dp. Each child follows
		// the same type-2 web rule as a top-level item.
		final QuickVerticalAction quickAction = new QuickVerticalAction(this, 1);
		for (int i = 0; i < children.size(); i++) {
			final PublicAccountMenuBean menuBean = children.get(i);
			ActionItem item = new ActionItem(i, menuBean.name);
			quickAction.addActionItem(item, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuBean.type == 2) {
						if (ICContext.getInstance().getAppStoreController() != null) {
							String url = menuBean.url;
							if (!TextUtils.isEmpty(url)) {
								url = url.trim();
								if (!url.startsWith("http")) {
									url = "http://" + url;
								}
							}
							Intent intent = ICContext
									.getInstance()
									.getAppStoreController()
									.openWebActivity(ChatActivity.this, url, menuBean.name);
							startActivityForResult(intent, 111);
						}
					}
					// Dismissed after any tap, including taps on children of other types that open
					// nothing.
					quickAction.dismiss();
				}
			});
		}
		quickAction.show(view, DisplayUtil.dip2px(this, 6));
	}

	private void initMessage() {
		backTv.setVisibility(View.VISIBLE);
		moreBtn.setVisibility(View.VISIBLE);
		// 刷新下网络设置提示
		netSetTv.setVisibility(NetWorkUtil.isNetworkConnected(this) ? View.GONE
				: View.VISIBLE);
		// The tag starts as false; the voice toggle itself is tracked by isVoiceShow.
		toggleAudioIv.setTag(false);

		isChatRoomExist = getIntent().getBooleanExtra("isChatRoomExist", false);
		// With an existing room the manager is keyed by chatId and given the loaded room and
		// office flag. Without one it is keyed by the contact, and the chat id is obtained later
		// through getChatId.
		if (isChatRoomExist) {
			chatId = getIntent().getStringExtra("chatId");
			messageListViewManager = new MessageListViewManager(ChatActivity.this, chatId, mChatRoomVo, isOfficeAccount);
		} else {
			chatType = ChatType.PRIVATE.getVlaue();
			contactId = getIntent().getStringExtra("contactId");
			contactName = getIntent().getStringExtra("contactName");
			messageListViewManager = new MessageListViewManager(
					ChatActivity.this, contactId, contactName);
		}
		mMessageId = getIntent().getStringExtra("messageId");
		// Positions the list on mMessageId when one was passed.
		messageListViewManager.init(mMessageId);
		// Files shared into this chat (ChatShareToActivity) are sent like files picked here.
		if (getIntent().getStringArrayListExtra("SELECT_FILE") != null) {
			onActivityResult(52, RESULT_OK, getIntent());
		}
	}

	/**
	 * Total unread count minus this room's own notices, shown on the back label.
	 */
	private int noticeCount = 0;

	private void initData() {
		facePagerManager = new FaceViewPagerManager(this, faceLinearLayout,
				inputMsgEtv);
		facePagerManager.init();
		moreViewPagerManager = new MoreViewPagerManager(this, moreLinearLayout);
		moreViewPagerManager.init();
		voiceRecordManager = new VoiceRecordManager(this, animAreaLayout,
				cancelAreaLayout);
		voiceRecordManager.init();
		voiceModeManager = new VoiceModeManager(this);
		voiceModeManager.init();
		NetSubject.getInstance().addObserver(netSetTv);
		// If the cached count fails to parse, noticeCount stays 0. The room's count is subtracted
		// only when it does not exceed the total: a total of 10 with 4 here shows 6, and a total
		// of 120 with 15 gives 105.
		try {
			String count = CacheUtil.getInstance().getMessageUnReadCount();
			noticeCount = Integer.parseInt(count);
			if (mChatRoomVo != null) {
				int chatNoticeCount = mChatRoomVo.getNoticeCount();
				if (chatNoticeCount <= noticeCount) {
					noticeCount = noticeCount - mChatRoomVo.getNoticeCount();
				}
			}
		} catch (Exception e) {

		}
		// 设置聊天数量
		backTv.setTextSize(DisplayUtil.px2sp(this,
				DisplayUtil.dip2px(this, 15)));
		if (noticeCount > 0) {
			if (noticeCount > 99) {
				backTv.setText("消息(99+)");
				backTv.setTextSize(DisplayUtil.px2sp(this,
						DisplayUtil.dip2px(this, 12)));
			} else {
				backTv.setText("消息(" + noticeCount + ")");
			}
		} else {
			backTv.setText("消息");
		}
		// The negative padding pulls the back drawable 6 dp closer to the text.
		backTv.setCompoundDrawablePadding(-DisplayUtil.dip2px(this, 6));
		if (TextUtils.isEmpty(mMessageId)) {
			messageListViewManager.scrollBottom();
		}
		// Posted so that backTv has a measured width. The title gets screen width minus twice (11
		// dp plus back width), leaving equal margins on both sides. On a 1080 px screen with 33 px
		// for 11 dp and a 200 px back label, the title gets 1080 - 466 = 614 px.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleTv
						.getLayoutParams();
				layoutParams.width = DisplayUtil.getWidthPixel(ChatActivity.this)
						- (DisplayUtil.dip2px(ChatActivity.this, 11) + backTv
								.getWidth()) * 2;
			}
		});
	}

	private void initListeners() {
		faceCb.setOnCheckedChangeListener(this);
		moreCb.setOnCheckedChangeListener(this);

		chatAtLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				messageListViewManager
						.selectedItemByMessageId(mChatRoomVo.chatAtMessageId);
				chatAtLayout.setVisibility(View.GONE);
			}
		});

		// Touching the text field closes both panels, shows the keyboard and resets the more icon.
		// It returns false, so the EditText still handles the touch itself, for example to place
		// the cursor.
		inputMsgEtv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideFaceLayout();
				hideMoreLayout();
				showSoftInput();

				moreCb.setChecked(false);
				moreCb.setOnCheckedChangeListener(ChatActivity.this);
				Drawable drawable = getResources().getDrawable(
						R.drawable.aio_fold);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				moreCb.setCompoundDrawables(drawable, null, null, null);
				messageListViewManager.scrollBottom();
				return false;
			}
		});

		// @-detection runs only in DISCUSS or COLLEAGUE chats, and only when exactly one character
		// was inserted.
		inputMsgEtv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				// 群聊天 或者 工作圈聊天 @
				if (chatType == ChatType.DISCUSS.getVlaue()
						|| chatType == ChatType.COLLEAGUE.getVlaue()) {
					if (count == 1) {

						String inputTxt = charSequence.toString();
						// When the whole text is a single "@", the member picker opens with
						// request code 20. Its result replaces that @ in initAtContact.
						if (inputTxt.length() == 1) {
							if (TextUtils.equals(inputTxt, "@")) {
								// 跳转@界面
								Intent intent = new Intent(ChatActivity.this,
										ChoiceMemberActivity.class);
								intent.putExtra("CHAT_ID", chatId);
								startActivityForResult(intent, 20);
							}
						} else if (inputTxt.length() > 1) {
							// In longer text the inserted character must be "@", and the character
							// before it must be neither a digit nor an ASCII letter. So "a@" or
							// "7@" is left alone, while " @" opens the picker. An @ inserted at
							// position 0 has an empty predecessor, which the digit pattern
							// matches, so it does not open the picker.
							String before_proInputTxt = start > 0 ? inputTxt.substring(
									start - 1, start) : "";
							String after_proInputTxt = inputTxt.substring(
									start, start + 1);
							Pattern pattern = Pattern.compile("[0-9]*");
							Pattern pattern2 = java.util.regex.Pattern
									.compile("[a-zA-Z]");
							if (!pattern.matcher(before_proInputTxt).matches()
									&& !pattern2.matcher(before_proInputTxt)
											.matches()) {
								if (TextUtils
										.equals(after_proInputTxt, "@")) {
									// 跳转@界面
									Intent intent = new Intent(
											ChatActivity.this,
											ChoiceMemberActivity.class);
									intent.putExtra("CHAT_ID", chatId);
									startActivityForResult(intent, 20);
								}
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text swaps the more check box for the send button. Empty text swaps
				// them back and forgets every pending mention.
				if (s.length() > 0) {
					sendTextBtn.setEnabled(true);
					sendTextBtn.setVisibility(View.VISIBLE);
					moreCb.setVisibility(View.GONE);
				} else {
					sendTextBtn.setEnabled(false);
					sendTextBtn.setVisibility(View.GONE);
					moreCb.setVisibility(View.VISIBLE);
					if (chatAtContactMap != null) {
						chatAtContactMap.clear();
					}
				}
			}
		});

		backTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showMenuIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuLinearLayout.setVisibility(View.VISIBLE);
				inputLinearLayout.setVisibility(View.GONE);
			}
		});

		hideMenuIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputLinearLayout.setVisibility(View.VISIBLE);
				menuLinearLayout.setVisibility(View.GONE);

			}
		});

		moreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// For a new private chat the field is still null, so the id is taken from the
					// manager once it exists.
					if (chatId == null) {
						chatId = messageListViewManager.getChatId();
					}
					if (chatId != null) {
						Intent intent = null;
						ChatRoomUiVo chatRoomUiVo = null;
						chatRoomUiVo = ChatDBUtil.getInstance()
								.queryChatRoomUiVoById(chatId);
						// The info screen depends on the room type: private, subscription (which
						// needs a creator id, passed as "id"), or group for every other type.
						// Request code 111 makes onActivityResult reload the room on return.
						if (chatRoomUiVo == null) {
							Toast.makeText(ChatActivity.this, "数据异常", Toast.LENGTH_SHORT)
									.show();
						} else if (chatRoomUiVo.getChatType() == ChatType.PRIVATE) {// 单聊
							intent = new Intent(ChatActivity.this,
									PrivateChatInfoActivity.class);
						} else if (chatRoomUiVo.getChatType() == ChatType.SUBSCRIBE) {// 订阅号
							if (!TextUtils.isEmpty(chatRoomUiVo.getCreaterId())) {
								intent = new Intent(ChatActivity.this,
										OfficeAccountChatInfoActivity.class);
								intent.putExtra("id", chatRoomUiVo.getCreaterId());
							} else {
								Toast.makeText(ChatActivity.this, "数据异常", Toast.LENGTH_SHORT)
										.show();
							}
						} else {// 群聊天
							intent = new Intent(ChatActivity.this,
									GroupChatInfoActivity.class);
						}
						if (intent != null) {
							intent.putExtra("chatId", chatId);
							startActivityForResult(intent, 111);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		sendTextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					String content = inputMsgEtv.getText().toString();
					// Only text shorter than 200 characters is sent: 199 characters go through,
					// 200 show the limit toast. Empty text also reaches the toast, though the send
					// button is disabled then.
					if (!TextUtils.isEmpty(content) && content.length() < 200) {
						/** 替换@的联系人 */
						content = getChatAtText(content);
						// 内容被替换过，即表明是有at 人
						boolean isChatAtMessage = !TextUtils.equals(
								inputMsgEtv.getText().toString(), content);
						boolean sendSuccess = false;
						if (isChatAtMessage) {
							sendSuccess = messageListViewManager
									.sendChatAtTextMessage(chatId, content, "");
						} else {
							sendSuccess = messageListViewManager
									.sendTextMessage(getChatId(), content, "");
						}
						if (sendSuccess) {
							inputMsgEtv.setText("");
						}
					} else {
						DialogUtil.showCustomToast(view.getContext(),
								"发送消息不能超过200字符!", Gravity.CENTER);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		toggleAudioIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to voice hides the text field, closes both panels and the keyboard,
				// and restores both panel icons. Switching back shows the field and the keyboard.
				if (!isVoiceShow) {
					// 切换到语音输入
					toggleAudioIv.setImageResource(R.drawable.aio_keyboard);
					if (moreCb.isChecked()) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.aio_fold);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						moreCb.setCompoundDrawables(drawable, null, null, null);
					}
					if (faceCb.isChecked()) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.aio_favorite);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						faceCb.setCompoundDrawables(drawable, null, null, null);
					}
					inputMsgEtv.setVisibility(View.GONE);
					faceCb.setVisibility(View.VISIBLE);
					startAudioBtn.setVisibility(View.VISIBLE);
					hideFaceLayout();
					hideMoreLayout();
					hideSoftInput();
					isVoiceShow = true;
				} else {
					toggleAudioIv.setImageResource(R.drawable.aio_voice);
					inputMsgEtv.setVisibility(View.VISIBLE);
					faceCb.setVisibility(View.VISIBLE);
					startAudioBtn.setVisibility(View.GONE);
					showSoftInput();
					isVoiceShow = false;
				}
			}
		});

		/**
		 * 触摸消息列表时收起底部工具栏
		 */
		messageListViewManager.getMessageListView().setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							hideFaceLayout();
							hideMoreLayout();
							hideSoftInput();
							Drawable moreCbDrawable = getResources()
									.getDrawable(R.drawable.aio_fold);
							moreCbDrawable.setBounds(0, 0, moreCbDrawable
									.getMinimumWidth(), moreCbDrawable
									.getMinimumHeight());
							moreCb.setCompoundDrawables(moreCbDrawable, null,
									null, null);
							Drawable expressionCbDrawable = getResources()
									.getDrawable(R.drawable.aio_favorite);
							expressionCbDrawable.setBounds(0, 0,
									expressionCbDrawable.getMinimumWidth(),
									expressionCbDrawable.getMinimumHeight());
							faceCb.setCompoundDrawables(expressionCbDrawable,
									null, null, null);
						}
						return false;
					}
				});

		// Consumes nothing; recording itself is driven from the activity's onTouchEvent.
		startAudioBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/***
	 * 替换@的用户
	 * 
	 * @param oldText
	 * @return
	 */
	private String getChatAtText(String oldText) {
		// For each mapped contact, " @name " including both spaces becomes "
		// @{userId=id,userName=name} ". With id 42 and name Li, " @Li " becomes "
		// @{userId=42,userName=Li} ". A name typed without those surrounding spaces is not
		// replaced.
		String oldString = oldText;
		if (chatAtContactMap != null && oldText != null) {
			for (Map.Entry<String, ContactVo> entry : chatAtContactMap
					.entrySet()) {
				ContactVo contactVo = chatAtContactMap.get(entry.getKey());
				String oldString2 = "";
				String newString = "";

				oldString2 = " @" + contactVo.getContactName() + " ";
				newString = " @{userId=" + contactVo.getContactId()
						+ ",userName=" + contactVo.getContactName() + "} ";
				oldString = oldString.replace(oldString2, newString);
			}
		}
		return oldString;

	}

	public void hideChatAtLayout() {
		chatAtLayout.setVisibility(View.GONE);
	}

	/**
	 * The listener is detached around setChecked(false), so onCheckedChanged does not fire and
	 * reopen the keyboard or scroll. hideMoreLayout does the same for the more box.
	 */
	private void hideFaceLayout() {
		faceLinearLayout.setVisibility(View.GONE);
		faceCb.setOnCheckedChangeListener(null);
		faceCb.setChecked(false);
		faceCb.setOnCheckedChangeListener(this);
	}

	public void hideMoreLayout() {
		moreLinearLayout.setVisibility(View.GONE);
		moreCb.setOnCheckedChangeListener(null);
		moreCb.setChecked(false);
		moreCb.setOnCheckedChangeListener(this);
	}

	/**
	 * Public variant that also restores both check-box icons to their closed images.
	 */
	public void hideAllMoreLayout() {
		hideFaceLayout();
		hideMoreLayout();
		Drawable drawableTopFace = getResources().getDrawable(
				R.drawable.aio_favorite);
		drawableTopFace.setBounds(0, 0, drawableTopFace.getMinimumWidth(),
				drawableTopFace.getMinimumHeight());
		faceCb.setCompoundDrawables(drawableTopFace, null, null, null);
		Drawable drawableMore = getResources().getDrawable(R.drawable.aio_fold);
		drawableMore.setBounds(0, 0, drawableMore.getMinimumWidth(),
				drawableMore.getMinimumHeight());
		moreCb.setCompoundDrawables(drawableMore, null, null, null);
	}

	/**
	 * isShowSoftInput is updated here and in showSoftInput so that panel opening can tell whether
	 * the keyboard is up.
	 */
	private void hideSoftInput() {
		isShowSoftInput = false;
		SoftInputUtil.hideSoftInputMode(this, inputMsgEtv);
	}

	private void showSoftInput() {
		isShowSoftInput = true;
		inputMsgEtv.requestFocus();
		SoftInputUtil.showSoftInputMode(this, inputMsgEtv);
	}

	public void setChatId(String chatId) {
		// Keeps the loaded room's id in step with the field when a room is present.
		this.chatId = chatId;
		if (mChatRoomVo != null) {
			mChatRoomVo.setChatId(chatId);
		}
	}

	/**
	 * Reads the id from the manager rather than the field, so it also covers a private chat
	 * created after the screen opened.
	 */
	public String getChatId() {
		return messageListViewManager.getChatId();
	}

	public int getChatType() {
		return chatType;
	}

	public String getChatTitle() {
		if (mChatRoomVo != null) {
			return mChatRoomVo.getTitle();
		}
		return "";
	}

	public String getInputEditTextContent() {
		return inputMsgEtv.getText().toString();
	}

	/**
	 * Request 111 reloads the room whatever the result, and request 30 finishes the screen
	 * whatever the result. The other codes act only on RESULT_OK: 20 mention, 22 forward, 50
	 * gallery, 51 camera photo, 52 files, 53 camera video, 55 cards, 56 app content, 57 location.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		// 刷新数据
		if (requestCode == 111) {
			mChatRoomVo = ChatDBUtil.getInstance().queryChatRoomById(chatId);
			messageListViewManager.setChatRoomVo(mChatRoomVo);
		}
		// 回调时必须放发送消息才执行
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 20:// @功能
				ContactVo contactVo = (ContactVo) data.getSerializableExtra("menber");
				initAtContact(contactVo);
				break;
			case 22:// 转发
				transmit(data);
				break;
			// 选择图片界面
			case 50:
				// select_full_image defaults to true, which sends the original images.
				unCompressImage = data.getBooleanExtra("select_full_image", true);
				chooseImageList = data.getStringArrayListExtra("select_result");
				if (chooseImageList != null && !chooseImageList.isEmpty()) {
					for (String chooseImage : chooseImageList) {
						messageListViewManager.sendImageMessage(FilePathUtil
								.getInstance().getFileName(chooseImage),
								chooseImage, null, unCompressImage);
					}

				}
				break;
			// 调用相机拍照
			case 51:
				// The photo name is the one cached when the camera was launched, stored under the
				// image temp path, and always sent uncompressed.
				choosePicName = CacheUtil.getInstance().getPicName();
				messageListViewManager.sendImageMessage(choosePicName,
						FilePathUtil.getInstance().getImageTempPath()
								+ this.choosePicName, null, true);
				break;
			// 选择文件
			case 52:
				choseeFiles = data.getStringArrayListExtra("SELECT_FILE");
				if (null != choseeFiles && !choseeFiles.isEmpty()) {
					for (int i = 0; i < choseeFiles.size(); i++) {
						String filePath = choseeFiles.get(i);
						// The extension is the text after the last dot, compared without regard to
						// case. For "clip.MP4" that is "MP4", which is sent as video. A path with
						// no dot yields the whole path and is sent as a plain file.
						String fileType = filePath.substring(filePath
								.lastIndexOf(".") + 1);
						if (fileType.equalsIgnoreCase("jpg")
								|| fileType.equalsIgnoreCase("bmp")
								|| fileType.equalsIgnoreCase("png")
								|| fileType.equalsIgnoreCase("jpeg")) {
							unCompressImage = data.getBooleanExtra(
									"select_full_image", true);
							messageListViewManager.sendImageMessage(
									FilePathUtil.getInstance().getFileName(
											filePath), filePath, null,
									unCompressImage);
						} else if (fileType.equalsIgnoreCase("3gp")
								|| fileType.equalsIgnoreCase("avi")
								|| fileType.equalsIgnoreCase("mp4")
								|| fileType.equalsIgnoreCase("flv")
								|| fileType.equalsIgnoreCase("mrvb")) {
							messageListViewManager.sendVideoMessage(
									FilePathUtil.getInstance().getFileName(
											filePath), filePath, null);
						} else {
							messageListViewManager.sendFileMessage(
									FilePathUtil.getInstance().getFileName(
											filePath), filePath, null);
						}
					}
				}

				break;

			// 调用相机录像
			case 53:
				// The video name is the one cached when the recorder was launched, placed under
				// the video path.
				videoFileName = CacheUtil.getInstance().getVideoFileName();
				videoFilePath = FilePathUtil.getInstance().getVideoPath()
						+ videoFileName;
				messageListViewManager.sendVideoMessage(videoFileName,
						videoFilePath, null);
				break;
			// 位置消息
			case 57:
				if (data != null) {
					// Missing coordinates default to 0. Both are sent as strings in a
					// {"lat","lng"} JSON object.
					double lat = data.getDoubleExtra("lat", 0D);
					double lng = data.getDoubleExtra("lng", 0D);
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("lat", "" + lat);
						jsonObject.put("lng", "" + lng);
						this.messageListViewManager.sendLocationMessage(
								jsonObject.toString(), null);
					} catch (Exception e) {
					}
				}
				break;
			case 56:
				if (data != null) {
					String content = data.getStringExtra("content");

					try {
						// Wrapped as {"type":"appstore","data":content} and sent as an expand
						// message.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("type", "appstore");
						jsonObject.put("data", content);
						this.messageListViewManager.sendExpandMessage(
								jsonObject.toString(), null);
					} catch (Exception e) {
					}
				}
				break;
			case 55:
				// An empty or null list makes sendCard do nothing.
				ArrayList<ContactVo> contacts = (ArrayList<ContactVo>) data.getSerializableExtra("NAME_LIST");
				sendCard(contacts);
				break;

			default:
				break;
			}
		}
		if (requestCode == 30) {
			finish();
		}
	}

	private void initAtContact(ContactVo contactVo) {
		if (contactVo != null) {
			if (chatAtContactMap == null) {
				chatAtContactMap = new HashMap<String, ContactVo>();
			}
			chatAtContactMap.put(contactVo.getContactId(), contactVo);
			int star = inputMsgEtv.getSelectionStart();
			String strCare = " @" + contactVo.getContactName()
					+ " ";
			String oldText = inputMsgEtv.getText().toString();
			StringBuilder builder = new StringBuilder(oldText);
			builder.replace(star - 1, star, strCare);
			SpannableString spannableString = (SpannableString) EmotionUtil
					.getInstance().convertStringToSpannable(this,
							builder.toString(), EmotionType.CHAT_LIST);
			inputMsgEtv.setText(spannableString);
			inputMsgEtv.setSelection(star - 1 + strCare.length());
			inputMsgEtv.requestFocus();
		}
	}

	/**
	 * Builds {"data":[{"name","phone"},...],"type":"card"} with one entry per contact, sent as a
	 * single expand message.
	 */
	private void sendCard(ArrayList<ContactVo> contacts) {
		if (contacts != null && contacts.size() > 0) {
			JSONObject jsonObject = new JSONObject();
			try {
				JSONArray array = new JSONArray();
				for (int i = 0; i < contacts.size(); i++) {
					JSONObject dataObj = new JSONObject();
					dataObj.put("name", contacts.get(i).getContactName());
					dataObj.put("phone", contacts.get(i).getCellphone());
					array.put(dataObj);
				}
				jsonObject.put("data", array);
				jsonObject.put("type", "card");
				messageListViewManager.sendExpandMessage(jsonObject.toString(),
						"");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * CHATTYPE 1 treats CHATID as a contact id. If a private room with that creator exists, the
	 * payload is sent at once; otherwise a create-chat request goes out on the FIRST queue and
	 * MyHandler sends the payload when CreateChat_Response arrives. CHATTYPE 3 uses CHATID as the
	 * room id directly. Other types send nothing. An attachment id takes priority over text.
	 */
	private void transmit(Intent data) {
		final String attachId = data.getStringExtra("attachId");
		mAttchId = attachId;
		String chatID = data.getStringExtra("CHATID");
		int chatType = data.getIntExtra("CHATTYPE", 0);
		mContent = data.getStringExtra("content");
		ChatRoomVo mRoomVo = ChatDBUtil.getInstance().queryChatRoomByCreaterId(
				chatID);
		if (chatType == 1) {
			if (null != mRoomVo && null != mRoomVo.getChatId()) { // 已经存在聊天室发个消息
				if (!TextUtils.isEmpty(mAttchId)) {
					sendImageMessage(mRoomVo.getChatId());
				} else {
					sendTextMessage(mRoomVo.getChatId());
				}
			} else { // 不存在私聊, 需要创建
				String serial = UUIDBuilder.getInstance().getRandomUUID();
				IcolleagueProtocol.Message message = CreatePrivateChatRequestTool
						.buildCreatePrivateChatRequestMessage(serial, chatID);
				IColleagueClient.getInstance().sendMessage(message,
						QueueType.FIRST);
			}
		} else if (chatType == 3) { // 群聊、讨论组
			if (!TextUtils.isEmpty(mAttchId)) {
				sendImageMessage(chatID);
			} else {
				sendTextMessage(chatID);
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {
		int id = compoundButton.getId();
		// 表情
		if (id == R.id.face_cb) {
			// Opening or closing the face panel always puts the more icon back to its folded
			// image.
			if (moreCb.isChecked()) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.aio_fold);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				moreCb.setCompoundDrawables(drawable, null, null, null);
			}
			if (!isChecked) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.aio_favorite);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				faceCb.setCompoundDrawables(drawable, null, null, null);
				faceLinearLayout.setVisibility(View.GONE);
				moreLinearLayout.setVisibility(View.GONE);
				showSoftInput();

			} else {
				// Opening the face panel also leaves voice mode and closes the more panel.
				Drawable keyboardDrawable = getResources().getDrawable(
						R.drawable.aio_keyboard);
				keyboardDrawable.setBounds(0, 0, keyboardDrawable
						.getMinimumWidth(), keyboardDrawable
						.getMinimumHeight());
				faceCb.setCompoundDrawables(keyboardDrawable, null, null, null);

				toggleAudioIv.setImageResource(R.drawable.aio_voice);
				inputMsgEtv.setVisibility(View.VISIBLE);
				faceCb.setVisibility(View.VISIBLE);
				startAudioBtn.setVisibility(View.GONE);
				isVoiceShow = false;
				hideMoreLayout();

				// If the keyboard is up, it is hidden first and the panel appears 100 ms later, so
				// the panel does not show while the keyboard is still closing.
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
		// 更多
		} else if (id == R.id.more_cb) {
			if (faceCb.isChecked()) {
				Drawable expressionCbDrawable = getResources().getDrawable(
						R.drawable.aio_favorite);
				expressionCbDrawable.setBounds(0, 0, expressionCbDrawable
						.getMinimumWidth(), expressionCbDrawable
						.getMinimumHeight());
				faceCb.setCompoundDrawables(expressionCbDrawable, null, null,
						null);
			}
			if (!isChecked) {
				faceLinearLayout.setVisibility(View.GONE);
				moreLinearLayout.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.aio_fold);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				moreCb.setCompoundDrawables(drawable, null, null, null);
				showSoftInput();
			} else {

				// When offline, only the network dialog is shown; the box stays checked and no
				// panel opens.
				if (!NetWorkUtil.isNetworkConnected(this)) {
					OpenDialog();
				} else {
					toggleAudioIv.setImageResource(R.drawable.aio_voice);
					inputMsgEtv.setVisibility(View.VISIBLE);
					faceCb.setVisibility(View.VISIBLE);
					startAudioBtn.setVisibility(View.GONE);
					Drawable keyboardDrawable = getResources().getDrawable(
							R.drawable.aio_keyboard);
					keyboardDrawable.setBounds(0, 0, keyboardDrawable
							.getMinimumWidth(), keyboardDrawable
							.getMinimumHeight());
					moreCb.setCompoundDrawables(keyboardDrawable, null, null,
							null);
					isVoiceShow = false;
					hideFaceLayout();
					// With the keyboard up, the more pager is shown through its manager after
					// hiding the keyboard; otherwise the layout is made visible directly.
					if (isShowSoftInput) {
						hideSoftInput();
						moreViewPagerManager.showMoreViewPager();
					} else {
						moreLinearLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// Runs for both check boxes, in every state.
		messageListViewManager.scrollBottom();
	}

	/**
	 * The positive button opens system settings: the general settings screen above API 10,
	 * wireless settings on older versions. FLAG_ACTIVITY_NEW_TASK is set on that intent.
	 */
	private void OpenDialog() {

		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle("提示")
				.setMessage("您的网络已断开，请检查网络设置?")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = null;
								if (Build.VERSION.SDK_INT > 10) {
									intent = new Intent(
											android.provider.Settings.ACTION_SETTINGS);
								} else {
									intent = new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS);
								}
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								dialog.dismiss();
							}
						});
		customBuilder.create().show();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Receives only touches that no view consumed. It stops early when external storage is missing
	 * or the network is down, showing the network dialog for each such touch. Recording is handled
	 * only in voice mode.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("testLog", "有反应哦~~");
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!NetWorkUtil.isNetworkConnected(this)) {
			OpenDialog();
			return false;
		}
		if (isVoiceShow) {
			// 只有语音才能发送，消息不能发送

			// 得到录音按钮的位置
			int[] y_start = new int[2];
			startAudioBtn.getLocationInWindow(y_start);
			int y = y_start[1];
			int x = y_start[0];

			// 得到animaAreaLayout的位置
			int[] y_anima = new int[2];
			animAreaLayout.getLocationInWindow(y_anima);
			int y_anima_y = y_anima[1];
			int y_anima_x = y_anima[0];

			// A press starts recording only when it lies below and to the right of the button's
			// top-left corner in window coordinates. Right and bottom edges are not checked.
			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
				if (event.getY() > y && event.getX() > x) {
					voiceRecordManager.stopPlay();
					startVoiceT = System.currentTimeMillis();
					MediaPlayerUtil.playStartRecordVoice(ChatActivity.this);
					voiceRecordManager.start(chatId, messageListViewManager);

					startAudioBtn.setText(R.string.chatfooter_releasetofinish);
					startAudioBtn
							.setBackgroundResource(R.drawable.cm_btn_bg_pressed);
					startAudioBtn.setTextColor(Color.WHITE);
					flag = 2;

				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {
				startAudioBtn.setText(R.string.chatfooter_presstorcd);
				startAudioBtn
						.setBackgroundResource(R.drawable.cm_btn_bg_normal);
				startAudioBtn.setTextColor(Color.BLACK);
				voiceRecordManager.stopRecordCountDown();
				flag = 1;
				// If the recorder's countdown already ended (isCountDown), release only resets
				// that flag. Otherwise a release more than 100 px above the button's top cancels
				// the recording.
				if (!(CacheUtil.getInstance().isCountDown())) {
					if (event.getY() < (y - 100)) {
						voiceRecordManager.stop();
					} else {
						endVoiceT = System.currentTimeMillis();
						voiceRecordManager.stop();
						long intervalTime = endVoiceT - startVoiceT;
						// Under 500 ms is too short. Longer recordings are sent with their length
						// in seconds rounded up, so 1200 ms is sent as 2.
						if (intervalTime < 500) {
							CacheUtil.getInstance().setVoiceTooShort(true);
							voiceRecordManager.showRecordShortLayout();
							Toast.makeText(ChatActivity.this, "录音时间过短",
									Toast.LENGTH_SHORT).show();
							return false;
						}
						// 开始吧语音发送出去
						int voiceT = (int) Math.ceil((double) (intervalTime)
								/ (double) 1000);
						MediaPlayerUtil.playSendOverRecordVoice(ChatActivity.this);
						voiceFile = voiceRecordManager.getVoiceFile();
						voiceFilePath = voiceFile.getPath();
						voiceFileName = FilePathUtil.getInstance()
								.getFileName(voiceFilePath);
						messageListViewManager.sendAudioMessage(voiceFileName,
								voiceFilePath, voiceT + "", null);
					}
				} else {
					CacheUtil.getInstance().setCountDown(false);
				}

			} else if (event.getAction() == MotionEvent.ACTION_MOVE && flag == 2) {
				Log.i("rcd", "ACTION_MOVE and rcding");
				startAudioBtn
						.setBackgroundResource(R.drawable.cm_btn_bg_pressed);
				startAudioBtn.setTextColor(Color.WHITE);
				// Dragging more than 100 px above the button swaps the recording animation for the
				// cancel hint; moving back below swaps them again.
				if (event.getY() < (y - 100)) {
					startAudioBtn.setText(R.string.chatfooter_cancel_tips);
					animAreaLayout.setVisibility(View.GONE);
					cancelAreaLayout.setVisibility(View.VISIBLE);
					if (event.getY() >= y_anima_y
							&& event.getY() <= y_anima_y
									+ animAreaLayout.getHeight()
							&& event.getX() >= y_anima_x) {
						if (event.getX() < y_anima_x
								+ animAreaLayout.getWidth()) {
						} else if (event.getX() == y_anima_x
								+ animAreaLayout.getWidth()) {
						} else {
						}
					}
				} else {
					startAudioBtn.setText(R.string.chatfooter_releasetofinish);
					animAreaLayout.setVisibility(View.VISIBLE);
					cancelAreaLayout.setVisibility(View.GONE);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		// 在这里设置普通不被遮蔽的View
		setBypassedView(startAudioBtn);

		super.onResume();
	}

	@Override
	protected void onStop() {
		setBypassedView(null);
		// Sent every time the screen stops.
		Intent intent = new Intent("com.velnevik.icolleague.emm.UPDATE_UNREAD_RECEIVER_ACTION");
		sendBroadcast(intent);
		super.onStop();
	}

	public void stopPlayAudio() {
		// The try also covers voiceRecordManager still being null when the screen pauses within
		// the 200 ms before initData.
		try {
			voiceRecordManager.stopSpeexRecord();
			voiceRecordManager.stopRecordCountDown();
			voiceRecordManager.stopPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendImageMessage(final String chatRoomID) {
		// Sends only when online and an attachment id is pending; offline, nothing happens and
		// mAttchId is kept. The message is first stored locally as SENDING under a fresh serial,
		// then the room summary is updated, then it is sent over the network with the same serial.
		if (NetWorkUtil.isNetworkConnected(ChatActivity.this)) {
			if (!TextUtils.isEmpty(mAttchId)) {
				final String serial = UUIDBuilder.getInstance().getRandomUUID();
				long sendTime = System.currentTimeMillis();
				MessageBizControl
						.getInstance()
						.getUiControlBizServiceContext()
						.getChatRoomControlBizService()
						.getChatRoomControlLocalService()
						.addImageMessage(chatRoomID, ChatEntityType.COLLEAGUE, mAttchId, null, null, null,
								serial, sendTime, SendEntityStatus.SENDING);
				MessageBizControl
						.getInstance()
						.getUiControlBizServiceContext()
						.getChatRoomControlBizService()
						.getChatRoomControlLocalService()
						.updateChatRoom(chatRoomID, null, serial, sendTime,
								SendEntityStatus.SENDING, MimeEntityType.IMAGE);
				MessageBizControl
						.getInstance()
						.getUiControlBizServiceContext()
						.getChatRoomControlBizService()
						.getChatRoomControlNetService()
						.sendImageMessage(chatRoomID, serial, mAttchId);
				Toast.makeText(ChatActivity.this, "转发成功", Toast.LENGTH_SHORT)
						.show();
				mAttchId = null;
			}
		}
	}

	public void sendTextMessage(String chatRoomId) {
		// Sends the pending forwarded text with success and failure toasts, then clears it. With
		// no text pending it does nothing.
		if (!TextUtils.isEmpty(mContent)) {
			MessageSendUtil.getInstance().sendTextMessage(ChatActivity.this,
					chatRoomId, mContent, "转发成功", "转发失败");
			mContent = null;
		}
	}

	@Override
	public void receive(IcolleagueProtocol.Message obj) {
		// Wraps the protocol message in an android.os.Message so it is handled on the main-thread
		// handler instead of the caller's thread.
		Log.i("testLog", "ChatActivity receive():>>>> " + obj.toString());
		android.os.Message msg = new android.os.Message();
		msg.obj = obj;
		myHandler.sendMessage(msg);
	}

	/**
	 * Static and weakly referencing, so a queued message does not keep a finished activity alive;
	 * handling stops once it has been collected.
	 */
	public static class MyHandler extends Handler {
		private final WeakReference<ChatActivity> mActivity;

		public MyHandler(ChatActivity activity) {
			mActivity = new WeakReference<ChatActivity>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if (mActivity.get() == null) {
				return;
			}

			ChatActivity activity = mActivity.get();
			IcolleagueProtocol.Message message = (IcolleagueProtocol.Message) msg.obj;
			IcolleagueProtocol.Response mResponse = message.getResponse();
			int msgTpyeValue = message.getType().getNumber();

			if (msgTpyeValue == IcolleagueProtocol.MSG.CreateChat_Response_VALUE) {
				// 转发消息
				IcolleagueProtocol.Response response = message.getResponse();
				// Every successful CreateChat response takes this path. The new room is stored
				// only when a forward payload is pending, and with nothing pending both send
				// methods do nothing.
				if (response.getResultFlag()) {
					IcolleagueProtocol.Chat c = response.getCreateChat().getChat();
					if (!TextUtils.isEmpty(activity.mAttchId) || !TextUtils.isEmpty(activity.mContent)) {
						ChatDBUtil.getInstance().addChatRoom(ChatFactory.getInstance().buildChatRoomEntity(c));
					}
					if (!android.text.TextUtils.isEmpty(activity.mAttchId)) {

						activity.sendImageMessage(c.getChatId());
					} else {
						activity.sendTextMessage(c.getChatId());
					}
				}
			} else if (msgTpyeValue == IcolleagueProtocol.MSG.QuitChat_Response_VALUE || msgTpyeValue == IcolleagueProtocol.MSG.DissolveChat_Response_VALUE) {
				// 解散或退出聊天
				DialogUtil.getInstance().cancelProgressDialog();
				// The progress dialog is dismissed on any quit or dissolve response, but the
				// screen closes only when the response reports success.
				if (mResponse.getResultFlag()) {
					activity.finish();
				}
			}
		}

	}

	/**
	 * Drops the activity's references to views, managers, buffers and the handler. It runs last in
	 * onDestroy, so any later callback that reads these fields sees null, which the delayed init
	 * in onCreate checks for.
	 */
	private void destroyView() {
		inputLinearLayout = null;
		menuLinearLayout = null;
		cancelAreaLayout = null;
		moreLinearLayout = null;
		faceLinearLayout = null;
		animAreaLayout = null;
		choosePicName = null;
		moreBtn = null;
		voiceFile = null;
		chooseImageList = null;
		choseeFiles = null;
		chatAtContactMap = null;
		voiceFileName = null;
		voiceFilePath = null;
		videoFileName = null;
		videoFilePath = null;
		contactName = null;
		closeChatReceiver = null;
		myHandler = null;
		rootLayout = null;
		chatAtLayout = null;

		startAudioBtn = null;
		inputMsgEtv = null;
		showMenuIv = null;
		toggleAudioIv = null;
		chatAtIv = null;

		messageListViewManager = null;
		facePagerManager = null;
		moreViewPagerManager = null;
		voiceModeManager = null;
		voiceRecordManager = null;
	}
}
