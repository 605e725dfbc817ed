/*
 * Shows and edits the settings of a one-to-one chat. It loads the room from the local chat
 * database by the id passed in the intent, then fills the head image, the name and three toggles:
 * pinned, feedback and do-not-disturb. Tapping a toggle sends a ModifyChat request to the server.
 * Replies come through receive() and are handed to MyHandler, which either confirms the change or
 * reloads the stored toggle states after a failure; a successful CreateChat reply closes the
 * screen. The add button opens a contact picker, and the picked contacts plus the current partner
 * become a request to create a discussion.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.ChatRoomDetailRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.view.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置单聊的相关信息
 */
public class PrivateChatInfoActivity extends BaseActivity implements IMessageObserver {
    /**
     * Static, so it is shared by every instance. onCreate clears it before initData runs, so each
     * new screen takes its value from the "chatId" intent extra.
     */
    public static String chatId = null;//当前聊天的聊天室id
    /**
     * Set from the room's creator id in getChatRoomInfo. It keys the head image URL and is always
     * the first member of a new discussion; onDestroy resets it to null.
     */
    public static String senderId = null;//发送方id
    private TextView headerBarLeftTv;
    private TextView headerBarTvTitle;
    private ImageView headImage;
    private TextView nameTextView;
    private CheckBox setTopTogglebtn, setFeedbackTogglebtn, setDisturbTogglebtn;
    private ImageButton headerBarRightBtn;
    private ImageView infoAddBtn;
    private LinearLayout ClearChatsLl;
    /**
     * Built while the activity is constructed, so messages are handled on the main looper.
     * MyHandler holds the activity only weakly.
     */
    private Handler mHandler = new MyHandler(this);
    private ChatRoomUiVo chatRoomVo;
    /**
     * Holds the list the contact picker returns for request code 20.
     */
    private ArrayList<ContactVo> contactList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_info);
        // Clearing it here means a value left by an earlier screen cannot stop initData from
        // reading this intent's extra.
        this.chatId = null;
        findViews();

        // The two response types registered here must match the two that onDestroy removes.
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.ModifyChat_Response);
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
        initData();
        initListener();
    }


    /**
     * 设置监听
     */

    private void initListener() {
        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        infoAddBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = ICContext.getInstance().getMyContactsController().getChoiceContactsActivity(PrivateChatInfoActivity.this);
                intent.putExtra("Mode", 35);
                // Request code 20 is the value onActivityResult checks before it reads the picked
                // list.
                startActivityForResult(intent, 20);
            }
        });
        //清空聊天记录
        ClearChatsLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.i("info", "groupClearChatsLl onclick ");
                CustomDialog.Builder builder = new CustomDialog.Builder(PrivateChatInfoActivity.this);
                builder.setTitle("提示").setMessage("确认清除聊天记录?")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Removes every stored message for chatId. Any result of zero or more
                        // counts as success, so a chat with no messages still reports success and
                        // still broadcasts clearAll so listening screens can clear what they show.
                        long reInt = MessageDBUtil.getInstance().deleteMessageByChatRoom(chatId);
                        if (reInt >= 0) {
                            DialogUtil.showToast(PrivateChatInfoActivity.this,
                                    "聊天记录清除成功。");
                            Intent intent = new Intent(Constants.getClearMessageAction(PrivateChatInfoActivity.this));
                            intent.putExtra("clearAll", true);
                            sendBroadcast(intent);
                        } else {
                            DialogUtil.showToast(PrivateChatInfoActivity.this,
                                    "聊天记录清除失败。");
                        }
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        //置顶
        setTopTogglebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The CheckBox has already flipped when onClick runs, so isChecked gives the new
                // state: checked sends 1 and unchecked sends 0. Pinning uses an int, while
                // feedback and do-not-disturb use the strings "1" and "0".
                IcolleagueProtocol.ModifyChat mChat = ChatRoomDetailRequestTool.topBuilder(setTopTogglebtn.isChecked() ? 1 : 0);
                sendModifyInfo(mChat);
            }
        });
        //设置反馈信息
        setFeedbackTogglebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IcolleagueProtocol.ModifyChat mChat = ChatRoomDetailRequestTool.feedbackBuilder(setFeedbackTogglebtn.isChecked() ? "1" : "0");
                sendModifyInfo(mChat);
            }
        });
        //设置免打扰
        setDisturbTogglebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IcolleagueProtocol.ModifyChat mChat = ChatRoomDetailRequestTool.unDisturbBuilder(setDisturbTogglebtn.isChecked() ? "1" : "0");
                sendModifyInfo(mChat);
            }
        });
    }

    /**
     * 向服务器发送修改请求
     */

    private void  sendModifyInfo(IcolleagueProtocol.ModifyChat mChat){
        // The progress dialog is cancelled either in MyHandler on the type-22 reply or in
        // onDestroy.
        IcolleagueProtocol.Message message = ChatRoomDetailRequestTool.buildModifyReqMessage(chatId, mChat);
        // The toggle keeps its new state while the request is pending. Only a failed reply puts it
        // back, by reloading the room from the database.
        NetWork.getInstance().sendMessage(message);
        DialogUtil.getInstance().showProgressDialog(this);
    }

    private void initData() {
        // Because onCreate has just cleared chatId, this check always passes and the intent extra
        // becomes the source.
        if (TextUtils.isEmpty(chatId)) {
            this.chatId = getIntent().getStringExtra("chatId");
        }
        getChatRoomInfo();
    }

    /**
     * 从数据库里找
     */

    private void getChatRoomInfo() {
        // With no id nothing is loaded, and the views keep their layout defaults.
        if (!TextUtils.isEmpty(chatId)) {
            chatRoomVo = ChatDBUtil.getInstance().queryChatRoomUiVoById(
                    chatId);
            // The room's creator id is used as the other party. It sets senderId, which the head
            // image URL and onActivityResult both use.
            senderId = chatRoomVo.getCreaterId();
            //初始化头像
            int defaulAbt = R.drawable.list_img_selfish;
            // One default drawable covers three cases: while loading, for an empty URL and when
            // loading fails.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    // 加载图片时的图片
                    .showImageOnLoading(defaulAbt)
                    // 加载网络图片地址为空时的图片
                    .showImageForEmptyUri(defaulAbt)
                    // 加载失败的图片
                    .showImageOnFail(defaulAbt)
                    .build();
            String headUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(
                    this.senderId);
            ImageLoader.getInstance().displayImage(headUrl,headImage, options);
            nameTextView.setText(chatRoomVo.getTitle());
            // isTop() is numeric, and any value above zero shows the chat as pinned.
            setTopTogglebtn.setChecked(chatRoomVo.isTop() > 0);
            setFeedbackTogglebtn.setChecked(chatRoomVo.isFeedback());
            setDisturbTogglebtn.setChecked(chatRoomVo.isUnDisturb());
        }

    }


    /**
     * 初始化view
     */

    private void findViews() {
        // onCreate calls this before initData and initListener, because both need these fields to
        // be set.
        infoAddBtn = (ImageView) this.findViewById(R.id.private_info_head_add);
        headImage = (ImageView) this.findViewById(R.id.private_info_head_img);
        nameTextView = (TextView) this.findViewById(R.id.item_contact_name);
        ClearChatsLl = (LinearLayout) this.findViewById(R.id.private_info_Clean_ll);
        setTopTogglebtn = (CheckBox) this.findViewById(R.id.set_top_togglebtn);
        setFeedbackTogglebtn = (CheckBox) this.findViewById(R.id.set_feedback_togglebtn);
        setDisturbTogglebtn = (CheckBox) this.findViewById(R.id.set_disturb_togglebtn);
        headerBarLeftTv = (TextView) this.findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = (TextView) this.findViewById(R.id.header_bar_tv_title);
        headerBarRightBtn = (ImageButton) this.findViewById(R.id.header_bar_btn_more);
        initHeaderBar();
    }

    /**
     * 初始化标题bar
     */

    private void initHeaderBar() {
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarRightBtn.setVisibility(View.GONE);
        headerBarTvTitle
                .setText(R.string.message_group_info_title);
        headerBarRightBtn.setBackgroundResource(R.drawable.header_bar_right_home_seletor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                // The picker returns a serialized ArrayList of ContactVo under "NAME_LIST". A null
                // list returns quietly and sends nothing.
                contactList = (ArrayList<ContactVo>) data
                        .getSerializableExtra("NAME_LIST");
                if (contactList == null) return;
                // senderId always goes first, and picking the partner again is skipped. For
                // example, with partner A, picking [A, B] gives [A, B]. Picking only [A] gives
                // [A], whose size is 1, so the toast shows and no request is sent.
                List<String> userCodeList = new ArrayList<>();
                userCodeList.add(senderId);
                for (int i = 0; i < contactList.size(); i++) {
                    if (!TextUtils.equals(senderId, contactList.get(i).getContactId())) {
                        userCodeList.add(contactList.get(i).getContactId());
                    }
                }
                if (userCodeList.size() == 1) {
                    Toast.makeText(this, "至少选择一人", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply arrives as a CreateChat_Response. MyHandler handles it, and on success
                // it finishes this activity.
                MessageBizControl.getInstance().getUiControlBizServiceContext().getDiscussControlBizService()
                        .getDiscussControlNetService()
                        .sendDiscussChatRequest(userCodeList);
            }
        }
    }

    @Override
    public void receive(IcolleagueProtocol.Message obj) {
        // Wraps the protocol reply so handleMessage processes it on the handler's looper, which is
        // the main thread, instead of on the caller's thread.
        Message message = new Message();
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.ModifyChat_Response);
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.CreateChat_Response);
        // Closes a progress dialog left open by a modify request whose reply never arrived.
        DialogUtil.getInstance().cancelProgressDialog();
        this.chatId = null;
        this.senderId = null;
        headerBarLeftTv = null;
        headerBarTvTitle = null;
        headImage = null;
        nameTextView = null;
        setTopTogglebtn = null;
        setFeedbackTogglebtn = null;
        setDisturbTogglebtn = null;
        headerBarRightBtn = null;
        infoAddBtn = null;
        infoAddBtn = null;
        mHandler = null;
        this.ClearChatsLl = null;
        this.contactList = null;
    }

    /**
     * Static and holding only a weak reference, so queued replies do not keep a destroyed activity
     * alive. Once the activity is collected, each message is ignored.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<PrivateChatInfoActivity> mActivity;

        public MyHandler(PrivateChatInfoActivity activity) {
            mActivity = new WeakReference<PrivateChatInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //如果对象已经被回收掉
            if (mActivity.get() == null) {
                return;
            }
            // receive() always puts an IcolleagueProtocol.Message in obj, so this cast matches
            // what it is given.
            IcolleagueProtocol.Message obj = (IcolleagueProtocol.Message) msg.obj;
            IcolleagueProtocol.Response res = obj.getResponse();
            // Only ModifyChat and CreateChat responses are acted on; other types are dropped. A
            // failed ModifyChat closes the progress dialog and reloads the stored toggle states.
            if (obj.getType().getNumber() == IcolleagueProtocol.MSG.ModifyChat_Response_VALUE) {
                DialogUtil.getInstance().cancelProgressDialog();
                if (res.getResultFlag()) {
                    DialogUtil.showToast(mActivity.get(), "设置成功");
                } else {
                    // Reloading from the database resets the toggles to their stored values, which
                    // undoes the tap that failed on the server.
                    mActivity.get().getChatRoomInfo();
                    // Shows the server's error description when it has one, and the default text
                    // otherwise.
                    DialogUtil.showToast(mActivity.get(), TextUtils.isEmpty(res.getErrorDescription()) ? "设置失败" : res.getErrorDescription());
                }
            } else if (obj.getType().getNumber() == IcolleagueProtocol.MSG.CreateChat_Response_VALUE) {
                if (res.getResultFlag()) {
                    DialogUtil.showToast(mActivity.get(), mActivity.get().getResources().getString(R.string.new_discuss_success));
                    // The close-chat broadcast goes through the application context before this
                    // activity finishes, so other chat screens listening for it can close too.
                    Intent intent = new Intent(Constants.getCloseChatReceiverAction(ICContext.getInstance().getAndroidContext()));
                    ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
                    mActivity.get().finish();
                } else {
                    DialogUtil.showToast(mActivity.get(), TextUtils.isEmpty(res.getErrorDescription()) ? "创建失败" : res.getErrorDescription());
                }
            }
        }
    }
}
