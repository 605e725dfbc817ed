/*
 * Shows the chat-room list on the main message tab and keeps it current. Rows come from the local
 * chat-room service; a second map of "top" name/value pairs comes from a server and is handed to
 * the adapter. Refreshes are triggered by protocol messages from MessageSubject, a broadcast
 * receiver, returning from launched screens, resuming and being shown again. Every refresh goes
 * through loadChatListData, which swaps in a new list and posts REFRESH_VIEW to MyHandler, so the
 * adapter is updated on the handler's thread. Top data uses one of two request paths, chosen by
 * the EMM config, and can retry through an SSO call.
 */
package com.velnevik.icolleague2.cmp.message.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.velnevik.base.xmasnet.BaseRequest;
import com.velnevik.base.xmasnet.XmasRequest;
import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.base.BaseMainFragmentActivity;
import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.cmp.message.activity.SearchActivity;
import com.velnevik.icolleague2.cmp.message.activity.SysInfoListActivity;
import com.velnevik.icolleague2.cmp.message.adapter.MessageAdapter;
import com.velnevik.icolleague2.cmp.message.service.IMessageNetObserver;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.bean.MessageBean;
import com.velnevik.icolleague2.cmp.message.service.bean.ThirdPartyMessageBean;
import com.velnevik.icolleague2.cmp.message.service.bean.TopItemBean;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.request.TopListRequest;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.ICHttpClient;
import com.velnevik.icolleague2.utils.JQEncrypt;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.EMMConfigItem;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.net.GetSsoRequst;
import com.velnevik.icolleague2.utils.net.NetSubject;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.SsoCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * package name: com.velnevik.icolleague2.cmp.message.fragment
 * desc:消息页面
 */
public class MessageFragment extends BaseFragment implements IMessageObserver, IMessageNetObserver {
    /**
     * Marks a plain "redraw the list" message. It stays apart from protocol messages posted by
     * receive, whose what field is left at 0.
     */
    private static final int REFRESH_VIEW = 9090;
    private MessageAdapter messageAdapter;
    private ImageButton imageButton;
    private BaseMainFragmentActivity activity;
    private MyHandler myHandler;
    private SwipeMenuListView messageListView;
    private UpdateChatListReceiver updateChatListReceiver;
    private TextView netSetTv;
    private EditText searchEt;
    /**
     * Request code set on the XMAS top-list request built in getTopList.
     */
    private final int XMAS_HTTP_REQUEST = 112;
    /**
     * Shared request code for every screen opened from a row, so each return lands in
     * onActivityResult and triggers a reload.
     */
    private final int ACTIVITY_REQUEST = 113;
    /**
     * Replaced wholesale, not edited in place, by loadChatListData; the handler then pushes the
     * new reference to the adapter.
     */
    private List<ChatRoomUiVo> chatRoomList = new ArrayList<>();
    /**
     * Name-to-value pairs from the top-list responses. Entries only accumulate; a repeated name
     * overwrites its earlier value.
     */
    private Map<String, String> topMap = new HashMap<>();
    /**
     * Cleared while the fragment is hidden. onResume then reloads only if the notice-count flag
     * says so.
     */
    private boolean needRefresh = true;

    /**
     * method desc：view 初始化
     * 初始化控件的显示
     *
     * @param view
     */
    private void initView(View view) {
        iniHeadView(view);
        messageListView = (SwipeMenuListView) view.findViewById(R.id.fragment_message_swipe_listview);
        netSetTv = (TextView) view.findViewById(R.id.fragement_message_txt_netset);
        searchEt = (EditText) view.findViewById(R.id.search_et);
        // Precondition: the host must be a BaseMainFragmentActivity, or this cast throws. The
        // header button and the network checks rely on this field.
        activity = (BaseMainFragmentActivity) getActivity();
    }


    /**
     * Sets the header title and makes the "more" button open the host activity's right-hand menu.
     */
    private void iniHeadView(View view) {
        TextView titleTv = (TextView) view.findViewById(R.id.header_bar_tv_title);
        titleTv.setText(R.string.message_main_title);
        imageButton = (ImageButton) view.findViewById(R.id.header_bar_btn_more);
        imageButton.setBackgroundResource(R.drawable.header_bar_message_seletor);
        imageButton = (ImageButton) view.findViewById(R.id.header_bar_btn_more);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showRightMenu();
            }
        });
    }

    /**
     * method desc：view 加载显示数据
     */
    private void initData() {
        // The adapter must exist before loadChatListData runs, because that method returns early
        // while messageAdapter is null.
        messageAdapter = new MessageAdapter(getActivity(), chatRoomList, messageListView);
        messageListView.setAdapter(messageAdapter);
        updateBunisse();
        loadChatListData();
        initSwipeMenu();
        // Lets NetSubject drive the network-status text view.
        NetSubject.getInstance().addObserver(netSetTv);
    }

    /**
     * method desc：view 加载事件监听
     */
    private void initListeners() {
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row type decides the target: SYS goes to the system-info list, APP to the
                // app-message list, TOP opens a URL, WC to notices. Anything else opens
                // ChatActivity.
                ChatRoomUiVo chatRoomUiVo = (ChatRoomUiVo)messageAdapter.getItem(position);


                if (chatRoomUiVo.getChatType().getVlaue() == ChatType.SYS.getVlaue()) {
                    Intent intent = new Intent(getActivity(), SysInfoListActivity.class);
                    startActivityForResult(intent, ACTIVITY_REQUEST);
                } else if (chatRoomUiVo.getChatType().getVlaue() == ChatType.APP.getVlaue()) {
                    // Clears the app-message red dot before opening the list, so the dot is gone
                    // when the list reloads on return.
                    CacheUtil.getInstance().setAppMsgChatRoomRedDot(false);
                    Intent intent = ICContext.getInstance().getAppStoreController().openAppMsgListActivity(getActivity(),100);
                    startActivityForResult(intent,ACTIVITY_REQUEST);
                } else if (chatRoomUiVo.getChatType().getVlaue() == ChatType.TOP.getVlaue()) {
                    // TOP rows react only when their open type is "open-browser"; other TOP rows
                    // do nothing on tap.
                    if (TextUtils.equals(chatRoomList.get(position).getOpenType(),"open-browser")){
                        EMMConfigItem itemConfig = InitConfig.getInstance().emmConfig;
                        // When EMM is on (open is any value but "0") the EMM browser is launched
                        // directly. That launch has no request code, so onActivityResult is not
                        // reached from this branch.
                        if (itemConfig != null && !"0".equals(itemConfig.open)) {
                            if(ICContext.getInstance().getEMMICAppStoreController() !=null) {
                                ICContext.getInstance().getEMMICAppStoreController().openEMMBrowserActivity(getActivity(),
                                        chatRoomList.get(position).getOpenUrl(),chatRoomList.get(position).getTitle(),chatRoomList.get(position).getAppcode());
                            }
                        } else {
                            if(ICContext.getInstance().getAppStoreController() !=null) {
                                Intent intent = ICContext.getInstance().getAppStoreController().openWebActivity(getActivity(),
                                        chatRoomList.get(position).getOpenUrl(), chatRoomList.get(position).getTitle());
                                startActivityForResult(intent,ACTIVITY_REQUEST);
                            }
                        }
                    }
                } else if (chatRoomUiVo.getChatType().getVlaue() == ChatType.WC.getVlaue()) {
                    if(ICContext.getInstance().getWCController() !=null) {
                        // Resets the "wc" room's badge count before opening the notice screen.
                        MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService()
                                .getChatRoomControlLocalService().clearChatRoomBadgeNum("wc");
                        Intent intent = ICContext.getInstance().getWCController().getWCNoticeMsgIntent(getActivity());
                        startActivityForResult(intent,ACTIVITY_REQUEST);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatId", chatRoomUiVo.getChatId());
                    // Tells ChatActivity the room already exists locally, since it was picked from
                    // this list.
                    intent.putExtra("isChatRoomExist", true);
                    startActivityForResult(intent,ACTIVITY_REQUEST);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens SearchActivity instead of allowing typing. Clearing focus
                // afterwards lets the next tap focus the field and fire again.
                if (hasFocus) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    getActivity().startActivity(intent);
                    searchEt.clearFocus();
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: the receiver must exist before onResume registers it, and myHandler
        // must exist before initData, since loadChatListData posts to it.
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        updateChatListReceiver = new UpdateChatListReceiver();
        initView(view);
        myHandler = new MyHandler(getActivity(), MessageFragment.this);
        // Subscribes to message indications; receive gets them and the subscription is dropped in
        // onDestroy.
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.Message_Indication);
        // Top data is fetched only when a top-data URL is configured; the same check guards every
        // getTopList call.
        if (!TextUtils.isEmpty(InitConfig.getInstance().topDataUrl)) {
            getTopList();
        }
        initData();
        initListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after onHiddenChanged(true), needRefresh is false, so a resume with the flag at
        // "0" skips the reload. A flag of "1" still reloads.
        if (needRefresh) {
            loadChatListData();
        } else {
            // 通知数有变更时也刷新列表
            String wcNoticeCountChange = CacheUtil.getInstance().getAppData("wcNoticeCountChange");
            String isChange = "1";
            if (TextUtils.equals(wcNoticeCountChange, isChange)) {
                loadChatListData();
            }
        }
        // The receiver is registered on resume and unregistered on pause, so broadcasts are only
        // handled while the fragment is resumed.
        addObservers();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeObservers();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible always reloads the list and the top data.
            loadChatListData();
            if (!TextUtils.isEmpty(InitConfig.getInstance().topDataUrl)) {
                getTopList();
            }
        }
        needRefresh = !hidden;
    }

    /**
     * Runs on the thread whose looper it was created on, the one that called onCreateView. Only
     * the activity is held weakly; the fragment is held strongly.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        private final MessageFragment fragment;

        public MyHandler(Activity activity, MessageFragment fragment) {
            mActivity = new WeakReference<Activity>(activity);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is gone are dropped.
            if (mActivity.get() == null) {
                return;
            }
            if (msg.what == REFRESH_VIEW) {
                // Pushes the list most recently loaded by loadChatListData into the adapter.
                fragment.messageAdapter.setChatRoomList(fragment.chatRoomList);
                return;
            }
            // Any message other than REFRESH_VIEW is taken to carry a protocol message. receive
            // posts exactly these with what left at 0.
            IcolleagueProtocol.Message m = (IcolleagueProtocol.Message) msg.obj;
            List<IcolleagueProtocol.MessageRecord> messageRecordList = m.getIndication().getMsg().getMessageRecordList();

            if (messageRecordList == null || messageRecordList.isEmpty()) {
                return;
            }

            // Only the first record decides the action; any further records in the same indication
            // are not examined.
            IcolleagueProtocol.MessageRecord message = messageRecordList.get(0);
            // QuitChat and Dissolve_Chat delete the local chat room before reloading, and
            // ShakeNotify goes to shakeScreen. ThirdPartyMessage reloads only for the two listed
            // third-party types. Every other listed type just reloads, and types not listed are
            // ignored.
            switch (message.getType().getNumber()) {
                case IcolleagueProtocol.MessageRecord.Type.Chating_VALUE: {
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.Dissolve_Chat_VALUE: {
                    fragment.deletedDBChatRoom(message);
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.QuitChat_VALUE: {
                    fragment.deletedDBChatRoom(message);
                    fragment.loadChatListData();
                }

                break;
                case IcolleagueProtocol.MessageRecord.Type.ChangeTop_VALUE: {
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.AddFriends_VALUE: {
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.JoinChat_VALUE: {
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.Notify_VALUE: {
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.SetChatingRead_VALUE: {
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.SetChatInterActiveRead_VALUE: {
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.Invit_VALUE: {
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.ShakeNotify_VALUE: {
                    fragment.shakeScreen();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.Apply_VALUE: {
                    fragment.loadChatListData();
                }
                break;
                case IcolleagueProtocol.MessageRecord.Type.ThirdPartyMessage_VALUE: {
                    // The record content is parsed as a third-party payload, and only APP_MESSAGE
                    // or APP_BADGE_CLEAR_INDICATION types cause a reload.
                    ThirdPartyMessageBean thirdPartyMessageBean = ThirdPartyMessageBean.analysisJsonContent(message.getContent());
                    if (thirdPartyMessageBean != null &&
                            (thirdPartyMessageBean.type.equals("APP_MESSAGE") ||
                                    thirdPartyMessageBean.type.equals("APP_BADGE_CLEAR_INDICATION"))) {
                        fragment.loadChatListData();
                    }
                }
                break;
            }


        }
    }


    /**
     * Handles the decrypted XMAS response. It may be called from an OkHttp thread, so the parsing
     * and map updates are posted to the UI thread.
     */
    private void refreshTopItemData(final String responseString) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(responseString)) {

                    try {
                        Gson gson = new Gson();
                        TopItemBean topItemBean = gson.fromJson(responseString, TopItemBean.class);
                        // A missing dataList or malformed JSON throws here, and the catch below
                        // swallows it, leaving topMap and the list unchanged.
                        int size = topItemBean.getDataList().size();
                        // With an empty dataList nothing is set on the adapter and no reload
                        // happens.
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                TopItemBean.DataListBean dataListBean = topItemBean.getDataList().get(i);
                                topMap.put(dataListBean.getName(), dataListBean.getValue());
                            }
                            messageAdapter.setTopMap(topMap);
                            loadChatListData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the top name/value data. With EMM open set to "1" it uses TopListRequest through
     * NetWork; otherwise it sends a signed XMAS request through OkHttp. Both end by updating
     * topMap and reloading the list.
     */
    private void getTopList() {
        // Without a connection it only shows a toast and sends nothing.
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "网络连接有问题", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        EMMConfigItem itemConfig = InitConfig.getInstance().emmConfig;
        if (itemConfig != null && "1".equals(itemConfig.open)) {
            TopListRequest topListRequest = new TopListRequest(CacheUtil.getInstance().getUserName());
            NetWork.getInstance().sendRequest(topListRequest, new NetWorkCallback() {
                @Override
                public void success(final String responseString, Response response, Object... params) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(responseString)) {
                                try {
                                    JSONObject object = new JSONObject(responseString);
                                    // get returns the raw JSON value, so only a string "1000"
                                    // matches; any other code leaves the data untouched.
                                    if ("1000".equals(object.get("code"))) {
                                        JSONObject jsonData = new JSONObject(object.getString("data"));
                                        // A missing message, result or dataList field throws
                                        // JSONException, which is caught below. The dialog is
                                        // still dismissed because that call sits outside the try.
                                        String message = jsonData.getString("message");
                                        if ("success".equals(jsonData.get("result"))) {
                                            JSONArray jsonArray = jsonData.getJSONArray("dataList");
                                            if (jsonArray.length() > 0) {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = (JSONObject) jsonArray.getJSONObject(i);
                                                    topMap.put(jsonObject.getString("name"), jsonObject.getString("value"));
                                                }
                                            }
                                            messageAdapter.setTopMap(topMap);
                                            loadChatListData();
                                        } else {
                                            // Non-success results show the server's message text
                                            // and keep the old top data.
                                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Dismisses any progress dialog, such as the one getSSO shows before a
                            // retry leads back here.
                            DialogUtil.getInstance().cancelProgressDialog();
                        }
                    });
                }

                @Override
                public void fail(int errorCode, String errorMessage, Object... params) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.getInstance().cancelProgressDialog();
                            }
                        });
                    }
                }
            });
        } else {
            String url = ServerConfig.getInstance().xmasNetType + "://" + ServerConfig.getInstance().xmasHost + ":" +
                    ServerConfig.getInstance().xmasPort + "/";
            BaseRequest baseRequest = new BaseRequest(url,
                    InitConfig.getInstance().topDataUrl);
            baseRequest.addBizParam("xmas-biz-para", InitConfig.getInstance().xmasBizPara);
            String session = CacheUtil.getInstance().getSession();
            if (!TextUtils.isEmpty(session)) {
                // The session header is added only when a session is cached.
                baseRequest.addCustomsHeader("xmas-session", session);
            }
            baseRequest.setRequestCode(XMAS_HTTP_REQUEST);

            try {
                XmasRequest xmasRequest = new XmasRequest(baseRequest);
                okhttp3.Call call = ICHttpClient.getInstance().getClient().newCall(xmasRequest.getOkHttpRequest());
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            // On transport failure the call is only cancelled; no UI change or
                            // retry follows.
                            call.cancel();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response httpResponse) throws IOException {
                        // Runs on an OkHttp worker thread; paraseOkHttpResponse hands any UI work
                        // to refreshTopItemData, which posts it.
                        paraseOkHttpResponse(httpResponse);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every return, whatever the request or result code, so read state and badges
        // changed in the child screen show up.
        loadChatListData();
        if (!TextUtils.isEmpty(InitConfig.getInstance().topDataUrl)) {
            getTopList();
        }
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // One delete action per row: solid colour background, icon, 90dp width converted
                // to pixels for the current display.
                SwipeMenuItem deleteMenu = new SwipeMenuItem(getActivity());
                deleteMenu.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteMenu.setWidth(DisplayUtil.dip2px(getActivity(), 90.0F));
                deleteMenu.setIcon(R.drawable.ic_swipe_delete);
                menu.addMenuItem(deleteMenu);
            }
        };
        messageListView.setMenuCreator(creator);
        messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item added by the creator above.
                switch (index) {
                    case 0:
                        ChatRoomUiVo item = (ChatRoomUiVo) messageAdapter.getItem(position);
                        String chatId = item.getChatId();
                        // The room is marked disabled in the database rather than deleted, and the
                        // reload drops it from the list.
                        ChatDBUtil.getInstance().updateChatRoomDisabled(chatId);
                        loadChatListData();
                        break;
                }
            }
        });
        messageListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
    }

    /**
     * method desc：注册广播
     */
    private void addObservers() {
        try {
            // Registration failures are caught and logged; removeObservers also catches, since
            // unregistering a receiver that never registered throws.
            getActivity().registerReceiver(updateChatListReceiver,
                    new IntentFilter(Constants.getUpdateChatlistReceiverAction(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method desc：取消注册广播
     */
    private void removeObservers() {
        try {
            if (updateChatListReceiver != null) {
                getActivity().unregisterReceiver(updateChatListReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.Message_Indication);
        super.onDestroy();
    }


    @Override
    public void receive(IcolleagueProtocol.Message message) {
        // Protocol messages may arrive off the UI thread, so they are forwarded to myHandler. what
        // stays 0, which sends them to the switch rather than the REFRESH_VIEW path.
        Message msg = new Message();
        msg.obj = message;
        myHandler.sendMessage(msg);
    }

    /**
     * The record content is JSON holding the chat id. Empty content is ignored, and parse failures
     * are logged without deleting anything.
     */
    private void deletedDBChatRoom(IcolleagueProtocol.MessageRecord messageRecord) {
        String messageRecordId = messageRecord.getContent();
        try {
            if (TextUtils.isEmpty(messageRecordId)) {
                return;
            }
            MessageBean message = new Gson().fromJson(messageRecordId, MessageBean.class);
            String chatId = message.getChatId();
            // 删除本地聊天室相关信息
            ChatDBUtil.getInstance().deleteChatRoom(chatId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receive(String responseString, final Request request) {

    }

    /**
     * Reloads the list when the update-chat-list action arrives and refreshes top data whenever a
     * top-data URL is configured.
     */
    private class UpdateChatListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(Constants.getUpdateChatlistReceiverAction(context), action)) {
                loadChatListData();
            }
            if (!TextUtils.isEmpty(InitConfig.getInstance().topDataUrl)) {
                getTopList();
            }
        }
    }

    /**
     * Synchronized because it is called from the UI thread, the handler and callbacks. The flag is
     * reset first, even when the adapter is not yet set, so a pending notice-count change counts
     * as handled.
     */
    private synchronized void loadChatListData() {
        // 重置通知数变更标记
        CacheUtil.getInstance().saveAppData("wcNoticeCountChange", "0");
        if (messageAdapter == null) {
            return;
        }
        // Only the field is replaced here; the adapter sees the new list once MyHandler handles
        // REFRESH_VIEW.
        chatRoomList = MessageBizControl.getInstance().getUiControlBizServiceContext()
                .getChatRoomControlBizService().getChatRoomControlLocalService().getFragmentChatRoomList();
        Message msg = new Message();
        msg.what = REFRESH_VIEW;
        myHandler.sendMessage(msg);
    }

    /**
     * 处理okhttp3的返回消息
     *
     * @param httpResponse
     */
    private void paraseOkHttpResponse(okhttp3.Response httpResponse) {

        try {
            boolean success = httpResponse.isSuccessful();
            if (success) {
                try {
                    // string() consumes the body, which is then closed. The text is decrypted
                    // before being treated as JSON.
                    String jsonData = httpResponse.body().string();
                    httpResponse.body().close();
                    String decryptJson = JQEncrypt.decrypt(jsonData);
                    refreshTopItemData(decryptJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (httpResponse.code() == 404) {
                try {
                    String jsonData = httpResponse.body().string();
                    httpResponse.body().close();
                    String decryptJson = JQEncrypt.decrypt(jsonData);
                    String code = new JSONObject(decryptJson).getString("code");
                    if (TextUtils.equals(code, "4003")) {
                        getSSO();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Other statuses only close the body; top data stays as it was.
                httpResponse.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Renews the SSO session after a "4003" reply. Code "1000" retries getTopList, while codes
     * 7002, 1010 or 1011 with a live connection log the user out through the message controller.
     */
    private void getSSO() {
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "网络连接有问题", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Shown here and dismissed in both callbacks; a retried getTopList also dismisses it.
        DialogUtil.getInstance().showProgressDialog(activity);
        GetSsoRequst request = new GetSsoRequst();
        NetWork.getInstance().sendSSORequest(request, new SsoCallback() {
            @Override
            public void success(final String responseString, Response response, Object... params) {

                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().cancelProgressDialog();
                        if (!TextUtils.isEmpty(responseString)) {
                            // If parsing fails the code stays empty, so neither the retry nor the
                            // logout branch runs.
                            String code = "";
                            try {
                                JSONObject object = new JSONObject(responseString);
                                code = (String) object.get("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (code.equals("1000")) {
                                getTopList();
                            } else {
                                if ((code.equals("7002") || TextUtils.equals(code, "1010")
                                        || TextUtils.equals(code, "1011"))
                                        && NetWorkUtil.isNetworkConnected(activity)) {
                                    ICContext.getInstance().getMessageController().logoutIC_SSO(activity);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void fail() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().cancelProgressDialog();
                    }
                });
                // Logged on the callback's thread after the dismissal has been posted.
                Log.i("info", "request Plugin getSSO fail ");
            }
        });
    }


    /**
     * Asks the message controller to update business data without a title, when a controller is
     * registered.
     */
    private static void updateBunisse() {
        if (null != ICContext.getInstance().getMessageController()) {
            ICContext.getInstance().getMessageController().updateBusinessNoTitle();
        }
    }

    private void shakeScreen() {
    }

}
