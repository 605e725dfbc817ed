/*
 * Shows the home list of chat sessions and keeps it in step with the local chat database. Every
 * change goes through loadChatListData: it reloads the rooms from the local chat service and posts
 * REFRESH_VIEW to MyHandler, which hands the new list to the adapter on the main thread. Reloads
 * are triggered by incoming protocol indications, a broadcast, the fragment being shown again, any
 * returning child activity and swipe deletion. When a top-data URL is configured, pinned-item
 * values are fetched over OkHttp and decrypted before the list is reloaded. If that fetch reports
 * an invalid session, an SSO request runs and the fetch is retried.
 */
package com.velnevik.icolleague2.fragment;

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
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.velnevik.base.xmasnet.BaseRequest;
import com.velnevik.base.xmasnet.XmasRequest;
import com.velnevik.icolleague2.base.BaoBaseFragment;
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
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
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
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;
import com.velnevik.icolleague2.utils.net.GetSsoRequst;
import com.velnevik.icolleague2.utils.net.NetSubject;
import com.velnevik.icolleague2.utils.net.NetWork;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with MessageSubject from onCreateView until onDestroy, so it can receive protocol
 * indications.
 */
public class MessageFragment extends BaoBaseFragment implements IMessageObserver,IMessageNetObserver{
    private TextView navi_bar_left_btn;
    private TextView imageButton;
    private TextView netSetTv;
    /**
     * Host activity cast in initView; it must be a BaseMainFragmentActivity, because the right
     * title button calls showRightMenu on it and the network checks use it as their context.
     */
    private BaseMainFragmentActivity activity;
    /**
     * Created in onCreateView, then registered in onResume and unregistered in onPause, so
     * broadcasts only reach it while the fragment is resumed.
     */
    private UpdateChatListReceiver updateChatListReceiver;
    /**
     * 首页根据好友未读信息组合生成的消息列表
     */
    private List<ChatRoomUiVo> chatRoomList = new ArrayList<ChatRoomUiVo>();
    private MessageAdapter messageAdapter;
    private SwipeMenuListView messageListView;
    /**
     * Request code set on the top-list BaseRequest; it is separate from ACTIVITY_REQUEST.
     */
    private final int XMAS_HTTP_REQUEST = 112;
    /**
     * Request code for every child activity started from a list item; onActivityResult does not
     * check it and reloads for any result.
     */
    private final int ACTIVITY_REQUEST = 113;


    /** UI更新的TAG */
    private static final int REFRESH_VIEW = 9090;

    /**
     * 存放置顶聊天的至
     */
    private Map<String , String> topMap = new HashMap<>();

    private EditText searchEt;

    /**
     * Created in onCreateView on the main thread, so its messages are handled there even when they
     * are sent from network or observer threads.
     */
    private MyHandler myHandler;

    /**
     * onCreateView calls this before any listener or adapter is set up; initData and initListeners
     * later rely on these view fields being non-null.
     */
    private void initView(View view){
        iniHeadView(view);
        messageListView = (SwipeMenuListView) view.findViewById(R.id.fragment_message_swipe_listview);
        netSetTv = (TextView) view.findViewById(R.id.fragement_message_txt_netset);
        searchEt = (EditText) view.findViewById(R.id.search_et);
       activity = (BaseMainFragmentActivity) getActivity();
    }

    /**
     * Hides the left title button and turns the right one into an add button that opens the host's
     * right-side menu.
     */
    private void iniHeadView(View view) {
        navi_bar_left_btn = (TextView) view.findViewById(R.id.navi_bar_left_btn);
        navi_bar_left_btn.setVisibility(View.GONE);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_navi_bar_title);
        tv_title.setText(R.string.message_main_title);
        imageButton = (TextView) view.findViewById(R.id.navi_bar_right_btn);
        imageButton.setBackgroundResource(R.drawable.customer_nav_add);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showRightMenu();
            }
        });
    }

    /**
     * Runs from onActivityCreated, after initView, so messageListView already exists. Until the
     * adapter is set here, loadChatListData does nothing.
     */
    private void initData(){
        // The adapter starts with the same list object as chatRoomList. Later reloads replace
        // chatRoomList, and REFRESH_VIEW passes the new list to the adapter.
        messageAdapter = new MessageAdapter(MessageFragment.this.getActivity(),chatRoomList,messageListView);
        messageListView.setAdapter(messageAdapter);
        loadChatListData();
        initSwipeMenu();
        // The network-status text view is registered as an observer of NetSubject.
        NetSubject.getInstance().addObserver(netSetTv);
    }

    /** item单击事件 */
    private void initListeners(){
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dispatches on the item's chat type, comparing getVlaue numbers: system, app,
                // pinned-top, wc and, for everything else, an ordinary chat opened by its id.
                ChatRoomUiVo item  = (ChatRoomUiVo) messageAdapter.getItem(i);
                if(item.getChatType().getVlaue() == ChatType.SYS.getVlaue()){
                    Intent intent =new Intent(MessageFragment.this.getActivity(), SysInfoListActivity.class);
                    MessageFragment.this.startActivityForResult(intent, ACTIVITY_REQUEST);
                }else if(item.getChatType().getVlaue() == ChatType.APP.getVlaue()){ //应用消息
                    /** 应用消息会话也主动消除红点 */
                    CacheUtil.getInstance().setAppMsgChatRoomRedDot(false);
                    Intent intent =	ICContext.getInstance().getAppStoreController().openAppMsgListActivity(MessageFragment.this.getActivity(), 100);
                    MessageFragment.this.startActivityForResult(intent, ACTIVITY_REQUEST);
                }else if(item.getChatType().getVlaue() == ChatType.TOP.getVlaue()){
                    // Pinned items open a web page only when their open type is "open-browser";
                    // with any other type the click does nothing. The URL and title are read from
                    // chatRoomList at the same position.
                    if (TextUtils.equals(chatRoomList.get(i).getOpenType(), "open-browser")) {
                        Intent intent = ICContext.getInstance().getAppStoreController().openWebActivity(getActivity(),
                                chatRoomList.get(i).getOpenUrl(), chatRoomList.get(i).getTitle());
                        startActivityForResult(intent, ACTIVITY_REQUEST);
                    }
                }else if(item.getChatType().getVlaue() == ChatType.WC.getVlaue()){
                    // If no wc controller exists the click is ignored; otherwise the "wc" room
                    // badge count is cleared before its notice activity opens.
                    if (ICContext.getInstance().getWCController() != null) {
                        ICContext.getInstance().getMessageController().clearChatRoomBadgeNum("wc");
                        Intent wcNoticeMsgIntent = ICContext.getInstance().getWCController().getWCNoticeMsgIntent(MessageFragment.this.getActivity());
                        MessageFragment.this.startActivityForResult(wcNoticeMsgIntent, ACTIVITY_REQUEST);
                    }
                }else{
                    Intent intent = new Intent(MessageFragment.this.getActivity(), ChatActivity.class);
                    intent.putExtra("chatId", item.getChatId()); // chatRoom的id
                    // Tells ChatActivity that the room already exists, using the chatId passed
                    // above.
                    intent.putExtra("isChatRoomExist", true);
                    MessageFragment.this.startActivityForResult(intent, ACTIVITY_REQUEST);
                    MessageFragment.this.getActivity().overridePendingTransition(com.velnevik.email.R.anim.slide_in_right, com.velnevik.email.R.anim.slide_out_left);
                }
            }
        });
        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focusing the search box opens SearchActivity instead of typing in place. Focus
                // is then cleared so the field can trigger again the next time it is focused.
                if(b){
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
        // The receiver and handler are created here rather than in onCreate, so each new view gets
        // its own. The protocol observer is also registered here and removed only in onDestroy.
        View view = inflater.inflate(R.layout.fragment_message2, container, false);
        updateChatListReceiver = new UpdateChatListReceiver();
        initView(view);
        myHandler = new MyHandler(getActivity(), this);
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.Message_Indication);
        // The pinned-item fetch runs only when a top-data URL is configured; the same check guards
        // the fetches in onHiddenChanged and onActivityResult.
        if(!TextUtils.isEmpty(InitConfig.getInstance().topDataUrl)) {
            getTopList();
        }
        return view;
    }

    /**
     * Static so it does not capture the fragment implicitly; the activity is held weakly and
     * checked before each message is handled.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        private final MessageFragment fragment;
        public MyHandler(Activity activity, final MessageFragment fragment) {
            mActivity = new WeakReference<Activity>(activity);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the host activity has been collected, pending messages are dropped without
            // touching the fragment.
            if (mActivity.get() == null) {
                return;
            }
            // REFRESH_VIEW messages carry no object; they only hand the current chatRoomList to
            // the adapter.
            if (msg.what == REFRESH_VIEW) {
                fragment.messageAdapter.setChatRoomList(fragment.chatRoomList);
                return;
            }
            // Any other message comes from receive, whose what field is left at 0, so obj is
            // always a protocol Message. Only the first record of the indication decides the
            // action.
            IcolleagueProtocol.Message message = (IcolleagueProtocol.Message)msg.obj;
            List<IcolleagueProtocol.MessageRecord> messageRecordList = message.getIndication().getMsg().getMessageRecordList();
            if (messageRecordList == null || messageRecordList.isEmpty()) {
                return;
            }
            IcolleagueProtocol.MessageRecord messageRecord = messageRecordList.get(0);
            switch (messageRecord.getType().getNumber()) {
                case 1:
                    fragment.loadChatListData();
                    break;
                case 100:
                    fragment.loadChatListData();
                    break;
                // Types 101 and 103 delete the room named in the record's content from the
                // database before reloading. The other listed types only reload, and unlisted
                // types are ignored.
                case 101:
                    fragment.deletedDBChatRoom(messageRecord);
                    fragment.loadChatListData();
                    break;
                case 103:
                    fragment.deletedDBChatRoom(messageRecord);
                    fragment.loadChatListData();
                    break;
                case 112:
                    fragment.loadChatListData();
                    break;
                case 200:
                    fragment.loadChatListData();
                    break;
                case 201: // 抖一抖
                    fragment.shakeScreen();
                    break;
                case 210:
                    fragment.loadChatListData();
                    break;
                case 211:
                    fragment.loadChatListData();
                    break;
                case 300:
                    fragment.loadChatListData();
                    break;
                case 301:
                    fragment.loadChatListData();
                    break;
                case 302:
                    fragment.loadChatListData();
                    break;
                case 310:
                    fragment.loadChatListData();
                    break;
                case 399: // 应用号
                    // For type 399 the list reloads only when the parsed content is an app message
                    // or an app badge clear; a null parse result is skipped.
                    ThirdPartyMessageBean bean = ThirdPartyMessageBean.analysisJsonContent(messageRecord.getContent());
                    if (bean != null && (bean.type.equals("APP_MESSAGE") || bean.type.equals("APP_BADGE_CLEAR_INDICATION"))) {
                        fragment.loadChatListData();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Registers the broadcast receiver each time the fragment resumes; onPause undoes this.
     */
    @Override
    public void onResume() {
        super.onResume();
        addObservers();
    }

    @Override
    public void onPause() {
        super.onPause();
        removeObservers();
    }

    /**
     * Becoming visible again, for example after a tab switch, reloads the list and refetches
     * pinned data because updates may have been missed while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            loadChatListData();
            if(!TextUtils.isEmpty(InitConfig.getInstance().topDataUrl)) {
                getTopList();
            }
        }
    }

    /**
     * Called from the OkHttp callback thread, so the work is moved to the UI thread. It returns
     * early if the fragment is detached.
     */
    private void refreshTopItemData(final String responseString) {
        if(getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(!TextUtils.isEmpty(responseString)) {
                    try {
                        Gson g = new Gson();
                        TopItemBean topItemBean = g.fromJson(responseString, TopItemBean.class);

                        // A missing dataList throws here and is caught below, leaving topMap
                        // unchanged. An empty list also changes nothing and triggers no reload.
                        int size = topItemBean.getDataList().size();
                        if (size > 0) {

                            for(int i=0; i<size; i++){
                                TopItemBean.DataListBean bean = (TopItemBean.DataListBean) topItemBean.getDataList().get(i);
                                // Entries are added by name and never cleared, so a repeated name
                                // keeps the latest value and names from earlier fetches stay in
                                // the map.
                                topMap.put(bean.getName(),bean.getValue());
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
     * 将置顶好友的topSort设存进topMap
     */
    private void getTopList() {

        // Without a connection only a toast is shown; no request is made.
        if (NetWorkUtil.isNetworkConnected(activity)) {
            String baseUrl = null;
            StringBuilder buffer = new StringBuilder();
            String xmasNetType = ServerConfig.getInstance().xmasNetType;

            // Builds the base URL as scheme, "://", host, ":", port, "/" from ServerConfig; the
            // top-data path is passed separately to BaseRequest.
            buffer.append(xmasNetType);
            buffer.append("://");
            buffer.append(ServerConfig.getInstance().xmasHost);
            buffer.append(":");
            buffer.append(ServerConfig.getInstance().xmasPort);
            buffer.append("/");
            baseUrl = buffer.toString();
            BaseRequest baseRequest = new BaseRequest(baseUrl, InitConfig.getInstance().topDataUrl);
            baseRequest.addBizParam("xmas-biz-para", InitConfig.getInstance().xmasBizPara);

            String token = CacheUtil.getInstance().getSession();
            // The session header is added only when a cached session exists; without it the server
            // may answer with an error that paraseOkHttpResponse handles.
            if (!TextUtils.isEmpty(token)) {
                baseRequest.addCustomsHeader("xmas-session", token);
            }
            baseRequest.setRequestCode(XMAS_HTTP_REQUEST);

            try {
                XmasRequest xmasRequest = new XmasRequest(baseRequest);
                // Enqueued asynchronously, so both callbacks run on an OkHttp worker thread, not
                // the UI thread.
                ICHttpClient.getInstance().getClient().newCall(xmasRequest.getOkHttpRequest()).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            // A failed request is only cancelled; there is no retry and no message
                            // to the user.
                            call.cancel();
                        } catch (Exception e1) {
                            e1.printStackTrace();

                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        paraseOkHttpResponse(response);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "网络连接有问题", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /** 抖动动画 */
    private void shakeScreen() {
    }

    /**
     * May be called off the main thread; the record is wrapped in a Message with the default what
     * of 0 and handled by MyHandler on the main thread.
     */
    @Override
    public void receive(IcolleagueProtocol.Message msg) {
        Message message = new Message();
        message.obj = msg;
        myHandler.sendMessage(message);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void unLazyLoad() {

    }

    /**
     * Reloads the list only for the app's update-chat-list action; other intents are ignored.
     */
    private class UpdateChatListReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(TextUtils.equals(Constants.getUpdateChatlistReceiverAction(context),action)){
                loadChatListData();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListeners();
    }

    /**
     * Runs after any child activity started from this fragment returns, whatever the codes, so
     * read counts and room changes made there appear at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadChatListData();
        if(!TextUtils.isEmpty(InitConfig.getInstance().topDataUrl)) {
            getTopList();
        }
    }

    /**
     * 设置侧滑删除
     */
    private void initSwipeMenu(){
        // Every row gets one swipe action: a 90dp-wide coloured delete button, its width converted
        // to pixels for the device.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(MessageFragment.this.getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(DisplayUtil.dip2px(MessageFragment.this.getActivity(), 90));
                deleteItem.setIcon(R.drawable.ic_swipe_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        messageListView.setMenuCreator(creator);
        messageListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only button created above. It marks the room disabled in the
                // local chat database rather than deleting it, then rebuilds the list from the
                // database.
                switch (index) {
                    case 0:
                        ChatRoomUiVo item = (ChatRoomUiVo) messageAdapter.getItem(position);
                        String chatRoomId = item.getChatId();
                        ChatDBUtil.getInstance().updateChatRoomDisabled(chatRoomId);
                        loadChatListData();
                        break;
                    case 1:
                        break;
                }
            }
        });
        messageListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
    }

    /**
     * Registration errors, such as a detached activity, are caught and only logged.
     */
    private void addObservers() {
        try {
            getActivity().registerReceiver(updateChatListReceiver, new IntentFilter(Constants.getUpdateChatlistReceiverAction(getActivity())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeObservers() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch keeps that from crashing onPause.
            if(updateChatListReceiver != null)
                getActivity().unregisterReceiver(updateChatListReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView so the subject stops calling this fragment.
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.Message_Indication);
        super.onDestroy();
    }

    @Override
    public void receive(String data, Request request) {

    }

    /**
     * 删除聊天室
     *
     * @param messageRecord
     */
    private void deletedDBChatRoom(IcolleagueProtocol.MessageRecord messageRecord) {
        // Empty content or content that fails to parse leaves the database untouched; parse errors
        // are only logged.
        String chatRoomId = "";
        String content = messageRecord.getContent();
        try {
            if (!TextUtils.isEmpty(content)) {
                // 解析服务器端的消息主题
                MessageBean messageBean;
                Gson gson = new Gson();
                messageBean = gson.fromJson(content, MessageBean.class);
                chatRoomId = messageBean.getChatId();
                ChatDBUtil.getInstance().deleteChatRoom(chatRoomId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 加载会话消息 */
    private synchronized void loadChatListData(){
        // Before initData creates the adapter this is a no-op, so early indications do not touch
        // the list.
        if(messageAdapter !=null){
            //根据已配置好的表重新加载消息会话列表
            chatRoomList = MessageBizControl.getInstance().getUiControlBizServiceContext().getChatRoomControlBizService().getChatRoomControlLocalService().getFragmentChatRoomList();
            Message msg = new Message();
            msg.what = REFRESH_VIEW;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * 解析从xmas返回的response信息
     *
     * @param response
     */
    private void paraseOkHttpResponse(Response response) {
        try {
            if (response.isSuccessful()) {
                try {
                    String result = response.body().string();

                    response.body().close();
                    result = JQEncrypt.decrypt(result);
                    refreshTopItemData(result);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (response.code() == 404) {
                try {
                    String result = response.body().string();
                    response.body().close();
                    result = JQEncrypt.decrypt(result);

                    JSONObject responseJson = new JSONObject(result);
                    String resultCode = responseJson.getString("code");
                    if (TextUtils.equals(resultCode, "4003")) {
                        // 当前SSO会话无效，进行SSO会话重连
                        getSSO();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Other non-success codes are discarded after closing the body, so nothing
                // refreshes.
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 获取单点登录SSO
     */
    private void getSSO() {
        // Shows a blocking progress dialog for the request. Both callbacks close it on the UI
        // thread, or skip the work entirely once the fragment is detached.
        if (NetWorkUtil.isNetworkConnected(activity)) {

            DialogUtil.getInstance().showProgressDialog(activity);

            GetSsoRequst getSsoRequst = new GetSsoRequst();
            NetWork.getInstance().sendSSORequest(getSsoRequst, new SsoCallback() {
                @Override
                public void success(final String responseString, Response response, Object... args) {
                    Activity hostActivity = getActivity();
                    if (hostActivity == null) {
                        return;
                    }
                    hostActivity.runOnUiThread(new Runnable() {
                        public void run() {

                            DialogUtil.getInstance().cancelProgressDialog();
                            // If the response is empty or cannot be parsed, resultCode stays ""
                            // and neither branch below runs.
                            String resultCode = "";
                            if (!TextUtils.isEmpty(responseString)) {
                                try {
                                    JSONObject responseJson = new JSONObject(responseString);
                                    resultCode = (String) responseJson.get("code");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Code "1000" retries the pinned-item fetch, which closes the loop
                                // that started with a 404. Codes "7002", "1010" and "1011" call
                                // logoutIC_SSO when the network is up.
                                if (resultCode.equals("1000")) {
                                   getTopList();
                                } else {
                                    if (resultCode.equals("7002") || TextUtils.equals(resultCode, "1010") || TextUtils.equals(resultCode, "1011")) {
                                        if (NetWorkUtil.isNetworkConnected(activity)) {
                                            // 需要重新登录再次获取sso
                                            ICContext.getInstance().getMessageController().logoutIC_SSO(activity);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void fail() {
                    Activity hostActivity = getActivity();
                    if (hostActivity == null) {
                        return;
                    }
                    hostActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            DialogUtil.getInstance().cancelProgressDialog();
                        }
                    });
                    // A failed SSO request only logs and closes the dialog; the pinned-item fetch
                    // is not retried.
                    Log.i("info", "request Plugin getSSO fail ");
                }
            });

        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "网络连接有问题", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
