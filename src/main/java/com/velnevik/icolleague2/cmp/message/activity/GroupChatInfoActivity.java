/*
 * Shows the settings screen of one chat room (group, colleague group, discussion or private chat)
 * and sends the user's changes to the server. onCreate registers the activity with MessageSubject
 * for five response types, binds the views and calls initData. initData reads the room and its
 * members from the local database and requests the members from the server when none are stored.
 * refreshMember turns the member list into the current user's level, which drives which rows and
 * buttons are shown and which can be clicked. Toggles and buttons send ModifyChat, QuitChat,
 * DissolveChat or AddMember requests; receive passes each response to MyHandler, which updates the
 * screen or clears local data and finishes. The static chatId and groupName are shared by every
 * instance of the screen.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.request.AddMemberRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.ChatRoomDetailRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.DissolveChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.GetChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.QuitChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberFactory;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.cmp.message.service.vo.MemberListVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.TaskResult;
import com.velnevik.icolleague2.utils.UploadHeadImg;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MemberLevel;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.view.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Receives protocol messages through IMessageObserver.receive, but only for the five types
 * registered in onCreate and removed again in onDestroy.
 */
public class GroupChatInfoActivity extends BaseActivity implements IMessageObserver{

    /**
     * The outer-user toggle maps checked to OUTERUSER_INVISIBLE (2) and unchecked to
     * OUTERUSER_VISIBLE (1) before calling searchableBuilder.
     */
    private static final int OUTERUSER_VISIBLE = 1;// 外部用户可见
    private static final int OUTERUSER_INVISIBLE = 2;// 外部用户不可见
    /** 编辑群名称 **/
    protected static final int EDIT_GROUP_NAME = 0;
    /** 编辑群介绍 **/
    protected static final int EDIT_GROUP_INTRODUCE = 1;
    
    /**
     * Request code for the image picker. onActivityResult also switches on 0, 1, 6, 7 and 20, so
     * every code used with startActivityForResult here must stay distinct or results would reach
     * the wrong case.
     */
    private static final int REQUEST_IMAGE = 2;
    
    /**
     * Rows whose visibility is set in three places: hideView, getChatRoomInfo and initListener.
     * Whichever of them runs last decides.
     */
    private LinearLayout groupAllMemberLl, groupClearChatsLl, groupNameLl, groupQRcodeLl,groupOuterLl, groupHeadLl, groupInviteLl, groupIntroduceLl,
            stickChatLl;
    /**
     * Shows the room's QR code image. It is reloaded on every getChatRoomInfo call.
     */
    private ImageView group_QRcode_iv;
    /**
     * groupMemberTotalTv shows the member count as "<count>人". It is written by both
     * getChatRoomInfo and loadView.
     */
    private TextView groupNameTv, groupIntroduceTv, headerBarLeftTv,groupNameTitleTv, headerBarTvTitle,groupMemberTotalTv;
    private ImageView groupHeadImg;
    /**
     * loadView sets these checkboxes from chatRoomVo. A click sends the new checked state to the
     * server as a ModifyChat request.
     */
    private CheckBox outerUserTogglebtn, setTopTogglebtn, setFeedbackTogglebtn,
            setDisturbTogglebtn;
    /**
     * findViews starts transferGroupBtn, dissolutionGroupBtn and addGroupBtn hidden. The member
     * level and room type then decide which of them to reveal.
     */
    private Button transferGroupBtn,dissolutionGroupBtn,dissolutionDiscussBtn,addGroupBtn;
    /**
     * Always hidden by initHeaderBar, and its click listener does nothing.
     */
    private ImageButton headerBarRightBtn;
    
    /**
     * Name of the camera photo file. showDialog also stores it in CacheUtil, and the camera result
     * case reads it back from there.
     */
    private String  picName;
    /**
     * Static, shared by every instance and read directly by MyHandler. It is set in initData and
     * cleared in onCreate and in the newest screen's onDestroy.
     */
    public static String  chatId ;
    /**
     * The info screen created last. Only it clears chatId and groupName when it goes, so an older
     * screen that ends after it leaves them to it.
     */
    private static GroupChatInfoActivity newestScreen;
    /**
     * The room row read from the local database by chatId. It is null when no row exists, so most
     * view methods check it before use.
     */
    private ChatRoomUiVo chatRoomVo;
    /**
     * The room's members. They come either from the local database or from a GetChat response
     * built by MyHandler. Each call to refreshMember needs this list to be non-null.
     */
    private List<ChatMemberEntity> chatMemberEntities;
    /**
     * One ContactVo per member, the current user included. It is handed to the contact chooser
     * under the key "list".
     */
    private ArrayList<ContactVo> contactList;
    /**
     * Set in onCreate before any member lookup. refreshMember calls userId.equals on every member
     * id, so it must not be null.
     */
    private String userId;
    /**
     * The current user's entry in the member list. It is only replaced when refreshMember finds a
     * member whose id matches userId.
     */
    private MemberListVo thisMemberVo;
    /**
     * isCreater is updated only when a non-empty creator id is stored. With no creator id it keeps
     * its previous value, which starts as false.
     */
    private String createrId;
    private boolean isCreater;
    /**
     * Created when the activity is constructed, so it is bound to the Looper of the main thread.
     * That is why its handleMessage can touch views.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Set from the name returned by the edit screen. The newest screen clears it in onDestroy.
     */
    public static String groupName = "";
    /**当前用户在群组中的权限*/
    private String mCurrentLevel;

    /**
     * Number of members known when initData or refreshMember last ran. Zero means the member list
     * must be fetched from the server.
     */
    private int memberTotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup order matters. Observers are registered before any request is sent, and userId
        // and the views are ready before initData reads or writes them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // Clearing the static chatId makes initData take the room id from this screen's Intent
        // rather than from an earlier screen.
        chatId = null;
        newestScreen = this;
        //注册监听
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.GetChat_Response);
        // Each type registered here has a case in MyHandler.handleMessage, and each has a matching
        // removeObserver call in onDestroy.
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.DissolveChat_Response);
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.ModifyChat_Response);
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.QuitChat_Response);
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.AddMember_Response);
        CreateGroupChatActivity.IS_CREATE = false;
        // Must run before initData, because refreshMember compares every member id against userId.
        userId = CacheUtil.getInstance().getUserId();
        findViews();
        // Needs findViews to have run first: getChatRoomInfo and refreshMember write to the view
        // fields.
        initData();
    }

    /**
     * Applies the visibility rules in order, and later rules override earlier ones. Example: a
     * COLLEAGUE room with a chat id whose creator is the user at level OWNER. Transfer and
     * dissolve are shown, the quit button gets the group text, the invite row is shown, and the
     * OWNER rule then hides the quit button.
     */
    private void hideView() {
        // Without a room row there is nothing to base the rules on, so the layout stays as
        // findViews and initListener left it.
        if (chatRoomVo == null) {
            return;
        } else {
            // Discussions and private chats have no head image, introduction, QR code, outer-user
            // row, transfer or dissolve. The name row is relabelled with the discussion title.
            if (chatRoomVo.getChatType() == ChatType.DISCUSS || chatRoomVo.getChatType() == ChatType.PRIVATE) {
                groupHeadLl.setVisibility(View.GONE);
                groupIntroduceLl.setVisibility(View.GONE);
                groupQRcodeLl.setVisibility(View.GONE);
                groupOuterLl.setVisibility(View.GONE);
                groupNameTitleTv.setText(R.string.discussName);
                transferGroupBtn.setVisibility(View.GONE);
                dissolutionGroupBtn.setVisibility(View.GONE);
            } else {
                // A room row whose own chat id is empty gets a join button in place of invite,
                // stick, clear and quit. The add button opens the verification screen.
                if (TextUtils.isEmpty(chatRoomVo.getChatId())) {
                    groupInviteLl.setVisibility(View.GONE);
                    stickChatLl.setVisibility(View.GONE);
                    groupClearChatsLl.setVisibility(View.GONE);
                    groupOuterLl.setVisibility(View.GONE);
                    addGroupBtn.setVisibility(View.VISIBLE);
                    dissolutionDiscussBtn.setVisibility(View.GONE);

                }else{
                    if (isCreater) {
                        transferGroupBtn.setVisibility(View.VISIBLE);
                        dissolutionGroupBtn.setVisibility(View.VISIBLE);
                    }else {
                        dissolutionDiscussBtn.setVisibility(View.VISIBLE);
                    }

                    if (chatRoomVo.getChatType() == ChatType.DISCUSS) {
                        dissolutionDiscussBtn.setText("退出讨论组");
                        dissolutionDiscussBtn.setVisibility(View.VISIBLE);
                    }else {
                        dissolutionDiscussBtn.setText("退出群组");
                    }
                }
            }

            // Only OWNER and ADMIN may invite in non-discussion rooms; in a discussion every
            // member may. If mCurrentLevel is null because the user was not found among the
            // members, the else branch applies.
            if (MemberLevel.OWNER.toString().equals(mCurrentLevel)
                    ||MemberLevel.ADMIN.toString().equals(mCurrentLevel)) {
                    groupInviteLl.setVisibility(View.VISIBLE);
            }else {
                if (chatRoomVo.getChatType() == ChatType.DISCUSS) {
                    groupInviteLl.setVisibility(View.VISIBLE);
                    dissolutionDiscussBtn.setVisibility(View.VISIBLE);
                }else {
                    groupInviteLl.setVisibility(View.GONE);
                }
            }

            //解散讨论组/群
            if (MemberLevel.OWNER.toString().equals(mCurrentLevel)) {
                // An owner dissolves or transfers a group rather than quitting it, so the quit
                // button is hidden for OWNER.
                dissolutionDiscussBtn.setVisibility(View.GONE);
            }

            // Runs last, so in a discussion the quit button is shown for every level, OWNER
            // included.
            if (chatRoomVo.getChatType() == ChatType.DISCUSS) {
                dissolutionDiscussBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the room from the database first. If members are stored locally, it builds the screen
     * at once with refreshMember. Otherwise it asks the server and waits for the GetChat response
     * in MyHandler.
     */
    private void initData() {
        // onCreate has just cleared chatId, so on creation the id always comes from the Intent
        // extra "chatId".
        if (TextUtils.isEmpty(chatId)) {
            chatId = getIntent().getStringExtra("chatId");
        }
        getChatRoomInfo();
        // 本地没有成员数据时从服务器获取
        memberTotal = chatMemberEntities == null ? 0 : chatMemberEntities.size();
        // Example: three stored members give memberTotal 3 and an immediate refresh. Zero stored
        // members, or a null list, lead to the network path below.
        if (memberTotal > 0) {
            refreshMember();
        }else {
            if (NetWorkUtil.isNetworkConnected(this)) {
                // The progress dialog stays up until MyHandler gets a GetChat response, since that
                // case cancels it before checking the result flag.
                DialogUtil.getInstance().showProgressDialog(this);
                IcolleagueProtocol.Message requestMessage = GetChatRequestTool.buildGetChatRequestMessage(chatId, 0L);
                NetWork.getInstance().sendMessage(requestMessage);
            }else {
                // Without a network only a toast is shown. refreshMember does not run, so no click
                // listeners, header title or visibility rules are applied in this case.
                Toast.makeText(this,"请检查网络",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds contactList and finds the current user's level. It then wires the listeners, header,
     * values and visibility in that order. hideView runs last, so its rules override the
     * visibility set in initListener. It runs again on every successful GetChat response, and each
     * setOnClickListener call replaces the previous listener.
     */
    private void refreshMember(){
        memberTotal = chatMemberEntities.size();
        contactList = new ArrayList<ContactVo>();
        if (memberTotal > 0) {
            for (ChatMemberEntity entity : chatMemberEntities) {
                String contactId = entity.getContactId();
                // Only the current user's entry becomes thisMemberVo. Its protocol level value is
                // converted with getEntityLevel.
                if (userId.equals(contactId)) {
                    MemberListVo vo = new MemberListVo();
                    vo.setMemberId(contactId);
                    vo.setMemberName(entity.getUserName());
                    vo.setLevel(vo.getEntityLevel(entity.getLevel().getValue()));
                    this.thisMemberVo = vo;
                }
                // Every member is added to contactList, the current user included.
                ContactVo vo = new ContactVo();
                vo.setContactId(entity.getContactId());
                vo.setContactName(entity.getUserName());
                contactList.add(vo);
            }
        }

        // If the user was not found this time, mCurrentLevel keeps whatever an earlier refresh
        // set, or stays null.
        if (thisMemberVo != null) {
            mCurrentLevel = thisMemberVo.getLevel().toString();
        }
        // initListener reads mCurrentLevel to decide which rows are editable, so mCurrentLevel
        // must be set before this call.
        initListener();
        initHeaderBar();
        loadView();
        hideView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the database each time the screen returns, for example after the member
        // screen. This updates the member count, the QR image and the owner buttons, but not the
        // click listeners.
        getChatRoomInfo();
    }

    /**
     * Reads the room and its members for chatId. The member list is only replaced when the room
     * row exists; otherwise the previous list stays.
     */
    private  void getChatRoomInfo(){
        if (!TextUtils.isEmpty(chatId) ) {
            chatRoomVo = ChatDBUtil.getInstance().queryChatRoomUiVoById(chatId);
            if (chatRoomVo != null ) {
                createrId = chatRoomVo.getCreaterId();
                if (!TextUtils.isEmpty(createrId)) {
                    // Compares the creator id with the cached user id. Both null or both equal
                    // give true.
                    isCreater = TextUtils.equals(createrId, CacheUtil.getInstance().getUserId());
                }
                chatMemberEntities = ChatMemberDBUtil.getInstance().queryChatMemberList(chatId);
            }
            if (chatMemberEntities != null) {
                // The view field can be null because onDestroy clears it, and this method is also
                // reached from a delayed task in MyHandler.
                if (groupMemberTotalTv != null) {
                    groupMemberTotalTv.setText(chatMemberEntities.size() + "人");
                }
            }

            String url = ConfigUtil.getInst().getGroupQrcodeUrl(chatId);
            ImageLoader.getInstance().displayImage(url, group_QRcode_iv);
        }
        // mCurrentLevel is only non-null after refreshMember has run. For COLLEAGUE rooms an owner
        // sees transfer and dissolve, and any other level sees only the quit button. Other room
        // types are left unchanged here.
        if (mCurrentLevel != null ) {
            if (MemberLevel.OWNER.toString().equals(mCurrentLevel) && ChatType.COLLEAGUE.toString().equals(chatRoomVo.getChatType().toString())) {
                transferGroupBtn.setVisibility(View.VISIBLE);
                dissolutionGroupBtn.setVisibility(View.VISIBLE);
                dissolutionDiscussBtn.setVisibility(View.GONE);
            }else if(!MemberLevel.OWNER.toString().equals(mCurrentLevel) && ChatType.COLLEAGUE.toString().equals(chatRoomVo.getChatType().toString())){
                transferGroupBtn.setVisibility(View.GONE);
                dissolutionGroupBtn.setVisibility(View.GONE);
                dissolutionDiscussBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Picks the title by room type: DISCUSS, COLLEAGUE, or the general group title for any other
     * type. Without a room row the title stays unset.
     */
    private void initHeaderBar() {
        headerBarLeftTv.setVisibility(View.VISIBLE);
        headerBarRightBtn.setVisibility(View.GONE);
        if (chatRoomVo != null ) {
            if (chatRoomVo.getChatType() == ChatType.DISCUSS) {
                headerBarTvTitle.setText(R.string.message_discuss_info_title);
            }else if(chatRoomVo.getChatType() == ChatType.COLLEAGUE){
                headerBarTvTitle.setText(R.string.message_colleague_info_title);
            }else {
                headerBarTvTitle.setText(R.string.message_group_info_title);
            }
        }
        headerBarRightBtn.setBackgroundResource(R.drawable.header_bar_right_home_seletor);
    }
    
    /**
     * Binds every view field. It must run before any method that writes to them.
     */
    private void findViews() {
        groupNameLl = (LinearLayout) findViewById(R.id.group_name_ll);
        groupQRcodeLl = (LinearLayout) findViewById(R.id.group_QRcode_ll);
        group_QRcode_iv = (ImageView) findViewById(R.id.group_QRcode_iv);
        groupHeadLl = (LinearLayout) findViewById(R.id.group_head_ll);
        groupInviteLl = (LinearLayout) findViewById(R.id.group_invite_ll);
        groupIntroduceLl = (LinearLayout) findViewById(R.id.group_introduce_ll);
        groupAllMemberLl = (LinearLayout) findViewById(R.id.group_all_member_ll);
        groupClearChatsLl = (LinearLayout) findViewById(R.id.group_clear_ll);
        stickChatLl = (LinearLayout) findViewById(R.id.stick_chat_ll);
        groupOuterLl = (LinearLayout) findViewById(R.id.outer_user_Ll);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        groupNameTitleTv = (TextView) findViewById(R.id.group_name_title_tv);
        groupHeadImg = (ImageView) findViewById(R.id.group_head_img);
        groupIntroduceTv = (TextView) findViewById(R.id.group_introduce_tv);
        outerUserTogglebtn = (CheckBox) findViewById(R.id.outer_user_togglebtn);
        setTopTogglebtn = (CheckBox) findViewById(R.id.set_top_togglebtn);
        setFeedbackTogglebtn = (CheckBox) findViewById(R.id.set_feedback_togglebtn);
        setDisturbTogglebtn = (CheckBox) findViewById(R.id.set_disturb_togglebtn);
        dissolutionGroupBtn = (Button)findViewById(R.id.dissolution_group_btn);
        transferGroupBtn = (Button)findViewById(R.id.transfer_group_btn);
        groupMemberTotalTv = (TextView) findViewById(R.id.group_member_total_tv);
        dissolutionDiscussBtn = (Button)findViewById(R.id.dissolution_discuss_btn);
        addGroupBtn = (Button)findViewById(R.id.add_group_btn);

        // These start hidden; only hideView, getChatRoomInfo and initListener reveal them.
        addGroupBtn.setVisibility(View.GONE);
        transferGroupBtn.setVisibility(View.GONE);
        dissolutionGroupBtn.setVisibility(View.GONE);
        // 标题栏控件
        headerBarLeftTv = (TextView) findViewById(R.id.header_bar_tv_back);
        headerBarTvTitle = (TextView) findViewById(R.id.header_bar_tv_title);
        headerBarRightBtn = (ImageButton) findViewById(R.id.header_bar_btn_more);
    }

    /**
     * Fills texts, toggles and the head image from chatRoomVo. setChecked here does not trigger
     * the toggles' click listeners, so loading values sends no ModifyChat request.
     */
    private void loadView() {
        if (chatRoomVo !=null ) {
            groupNameTv.setText(chatRoomVo.getTitle());
            groupIntroduceTv.setText(chatRoomVo.getIntroduction());
            outerUserTogglebtn.setChecked(chatRoomVo.isOuterVisible());
            // The stored top flag is an int, and any value above zero counts as pinned. Example: 1
            // checks the box and 0 leaves it clear.
            setTopTogglebtn.setChecked(chatRoomVo.isTop()>0 );
            setFeedbackTogglebtn.setChecked(chatRoomVo.isFeedback());
            setDisturbTogglebtn.setChecked(chatRoomVo.isUnDisturb());

            String url = ConfigUtil.getInst().getDownloadChatHeadUrl(chatId);
            ImageLoader.getInstance().displayImage(url, groupHeadImg);

        }

        if (chatMemberEntities != null) {
            groupMemberTotalTv.setText(chatMemberEntities.size() + "人");
        }

    }

    /**
     * Wires every click handler. Head, name and introduction editing are wired only for OWNER and
     * ADMIN, so those rows do nothing when other members tap them. Discussions are the exception:
     * there any member can rename.
     */
    private void initListener() {
        groupHeadImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the full-size viewer with one network photo whose attachId is the room id.
                if (!TextUtils.isEmpty(ConfigUtil.getInst().getDownloadChatHeadUrl(chatId))) {
                    BasePhotoBean basePhotoBean;
                    ArrayList<BasePhotoBean> listphotos=new ArrayList<>();
                    basePhotoBean=new BasePhotoBean();
                    basePhotoBean.userName= CacheUtil.getInstance().getChineseName();
                    basePhotoBean.userId=userId;
                    basePhotoBean.attachId= chatId;
                    basePhotoBean.isNetResource=true;
                    basePhotoBean.type = 2;
                    listphotos.add(basePhotoBean);
                    ICContext.getInstance().getMessageController().openBigImage(GroupChatInfoActivity.this, listphotos);
                }
            }
        });

        groupQRcodeLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The QR screen gets the same URL that getChatRoomInfo loads into group_QRcode_iv.
                String url = ConfigUtil.getInst().getGroupQrcodeUrl(chatId);
                Intent intent = new Intent(GroupChatInfoActivity.this,QrCodeActivity.class);
                intent.putExtra("image_urls",url);
                startActivity(intent);
            }
        });
        addGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the join verification screen, but only when a room id is known.
                if (!TextUtils.isEmpty(chatId)) {
                    Intent intent = new Intent(GroupChatInfoActivity.this, VerifyMsgActivity.class);
                    intent.putExtra("CHAT_ID", chatId);
                    startActivity(intent);
                }
            }
        });
        //只有群主和管理员才可以操作群头像和群名称群介绍
        if (MemberLevel.OWNER.toString().equals(mCurrentLevel)
                || MemberLevel.ADMIN.toString().equals(mCurrentLevel)) {
            // The head row opens showDialog. Its result arrives through the camera or picker, then
            // the crop screen, then uploadImg.
            groupHeadLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("info","groupHeadLl onclick ");
                    showDialog();
                }
            });
            groupNameLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("info","groupNameLl onclick ");
                    String content = groupNameTv.getText().toString();
                    Intent intent = new Intent(GroupChatInfoActivity.this, EditGroupNameIntroduceActivity.class);
                    intent.putExtra("MODEL_TYPE", EDIT_GROUP_NAME);
                    intent.putExtra("CONTENT", content);
                    // Uses EDIT_GROUP_NAME both as the request code and as the MODEL_TYPE extra.
                    // The result comes back to the EDIT_GROUP_NAME case in onActivityResult.
                    startActivityForResult(intent, EDIT_GROUP_NAME);
                }
            });
            groupIntroduceLl.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Log.i("info","groupIntroduceLl onclick ");
                    String content = groupIntroduceTv.getText().toString();
                    Intent intent = new Intent(GroupChatInfoActivity.this, EditGroupNameIntroduceActivity.class);
                    intent.putExtra("CONTENT", content);
                    intent.putExtra("MODEL_TYPE", EDIT_GROUP_INTRODUCE);
                    startActivityForResult(intent, EDIT_GROUP_INTRODUCE);
                }
            });
        }
        // In a discussion any member may rename. Registering a new listener on groupNameLl
        // replaces one set just above for an owner or admin.
        if (chatRoomVo != null && chatRoomVo.getChatType() == ChatType.DISCUSS) {
            groupNameLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.i("info", "groupNameLl onclick ");
                    String content = groupNameTv.getText().toString();
                    Intent intent = new Intent(GroupChatInfoActivity.this, EditGroupNameIntroduceActivity.class);
                    intent.putExtra("MODEL_TYPE", EDIT_GROUP_NAME);
                    intent.putExtra("CONTENT", content);
                    startActivityForResult(intent, EDIT_GROUP_NAME);
                }
            });
        }
        // Owners see transfer and dissolve. For every other level the outer-user row is hidden;
        // hideView, which runs later, never shows it again.
        if (MemberLevel.OWNER.toString().equals(mCurrentLevel)) {
            dissolutionGroupBtn.setVisibility(View.VISIBLE);
            transferGroupBtn.setVisibility(View.VISIBLE);
        } else {
            groupOuterLl.setVisibility(View.GONE);
        }

        // 邀请好友点击事件
        groupInviteLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = ICContext.getInstance().getMyContactsController().getChoiceContactsActivity(GroupChatInfoActivity.this);
                intent.putExtra("Mode", 35);
                intent.putExtra("list", contactList);
                // Request code 20 brings the chosen contacts back to onActivityResult, which sends
                // an AddMember request for them.
                startActivityForResult(intent, 20);
                
            }
        });
        
        // 查看群所有成员点击事件
        groupAllMemberLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If building the Intent throws, for example because chatRoomVo is null, the
                // member screen still opens with COLLEAGUE as the room type.
                try {
                    Log.i("info","groupAllMemberLl onclick ");
                    Intent intent = new Intent(GroupChatInfoActivity.this,GroupMemberActivity.class);
                    intent.putExtra("CHAT_ID",chatId);
                    intent.putExtra("ROOM_TYPE", chatRoomVo.getChatType().toString());
                    startActivity(intent);


                }catch (Exception e){
                    Log.i("testLog","Exception:>>"+e.getMessage());
                    Intent intent = new Intent(GroupChatInfoActivity.this,GroupMemberActivity.class);
                    intent.putExtra("CHAT_ID",chatId);
                    intent.putExtra("ROOM_TYPE", ChatType.COLLEAGUE.toString());
                    startActivity(intent);
                }
            }
        });

        // clear messages
        groupClearChatsLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("info","groupClearChatsLl onclick ");
                CustomDialog.Builder builder = new CustomDialog.Builder(GroupChatInfoActivity.this);
                builder.setTitle("提示").setMessage("确认清除聊天记录?").setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes only this room's local messages. A result of zero or more counts
                        // as success and broadcasts the clear-message action with clearAll set; a
                        // negative result shows the failure toast.
                        long result = MessageDBUtil.getInstance().deleteMessageByChatRoom(chatId);
                        if (result >= 0) {
                            DialogUtil.showToast(GroupChatInfoActivity.this, "聊天记录清除成功。");
                            Intent intent = new Intent(Constants.getClearMessageAction(GroupChatInfoActivity.this));
                            intent.putExtra("clearAll", true);
                            sendBroadcast(intent);
                        }else {
                            DialogUtil.showToast(GroupChatInfoActivity.this, "聊天记录清除失败。");
                        }
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        
        headerBarLeftTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                GroupChatInfoActivity.this.finish();
            }
        });
        // Empty handler; the button is hidden by initHeaderBar anyway.
        headerBarRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // dissolution discuss group
        dissolutionDiscussBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message ;
                // The confirm text depends on the room type, but both confirmations send the same
                // QuitChat request.
                if (chatRoomVo.getChatType()==ChatType.DISCUSS) {
                    message= "确认退出讨论组?";
                }else {
                    message= "确认退出群组?";
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(GroupChatInfoActivity.this);
                builder.setTitle("提示").setMessage(message).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The room is not removed locally here. That happens in MyHandler once a
                        // successful QuitChat response arrives.
                        IcolleagueProtocol.Message message = QuitChatRequestTool.BuildQuitChatRequest(chatId);
                        NetWork.getInstance().sendMessage(message);
                        DialogUtil.getInstance().showProgressDialog(GroupChatInfoActivity.this);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // dissolution  group
        dissolutionGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(GroupChatInfoActivity.this);
                builder.setTitle("提示").setMessage("确认解散该群组?").setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The local cleanup and finish happen only when the DissolveChat response
                        // reports success.
                        DialogUtil.getInstance().showProgressDialog(GroupChatInfoActivity.this);
                        IcolleagueProtocol.Message message = DissolveChatRequestTool.buildDissolveChatRequestMessage(chatId);
                        NetWork.getInstance().sendMessage(message);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        //transfer group bt
        transferGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("info","transferGroupBtn onclick ");
                // manageMode 3 opens the member screen for choosing a new owner. onResume rereads
                // the room afterwards, so the owner buttons follow the new state.
                Intent intent = new Intent(GroupChatInfoActivity.this,GroupMemberActivity.class);
                intent.putExtra("CHAT_ID",chatId);
                intent.putExtra("manageMode",3);
                intent.putExtra("ROOM_TYPE", chatRoomVo.getChatType().toString());
                startActivity(intent);

            }
        });

        outerUserTogglebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled when onClick runs, so isChecked is the new state.
                // Example: checking the box sends searchable type 2 and clearing it sends 1.
                Log.i("info", "outerUserTogglebtn : "+outerUserTogglebtn.isChecked());
                int  searchableType = outerUserTogglebtn.isChecked() ? OUTERUSER_INVISIBLE:OUTERUSER_VISIBLE;
                IcolleagueProtocol.ModifyChat modifyChat = ChatRoomDetailRequestTool.searchableBuilder(searchableType);
                sendModifyInfo(modifyChat);

            }
        });
        // Only logs. It also fires when loadView calls setChecked, which is why requests are sent
        // from the click listener instead.
        outerUserTogglebtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("info", "outerUserTogglebtn : "+outerUserTogglebtn.isChecked());
            }
        });

        setTopTogglebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinning is sent as the int 1 or 0, while feedback and do-not-disturb below are
                // sent as the strings "1" or "0".
                int  topflag = setTopTogglebtn.isChecked() ? 1:0;
                IcolleagueProtocol.ModifyChat modifyChat = ChatRoomDetailRequestTool.topBuilder(topflag);
                sendModifyInfo(modifyChat);
            }
        });
        setFeedbackTogglebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback = setFeedbackTogglebtn.isChecked() ? "1": "0";
                IcolleagueProtocol.ModifyChat modifyChat = ChatRoomDetailRequestTool.feedbackBuilder(feedback);
                sendModifyInfo(modifyChat);
            }
        });
        setDisturbTogglebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String disturb = setDisturbTogglebtn.isChecked() ? "1":"0";
                IcolleagueProtocol.ModifyChat modifyChat = ChatRoomDetailRequestTool.unDisturbBuilder(disturb);
                sendModifyInfo(modifyChat);
            }
        });
    }

    /**
     * Only RESULT_OK results are handled; cancelled screens leave everything unchanged. For the
     * head image the chain is: camera (6) or picker (REQUEST_IMAGE), then crop (7), then
     * uploadImg.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String path;
            switch (requestCode) {
                case EDIT_GROUP_NAME:
                    if (data != null) {
                        CharSequence content = data.getCharSequenceExtra("GROUP_NAME");
                        // Only a non-empty name is applied. It updates the static groupName and
                        // the label; no request is sent from here.
                        if (content !=null && !TextUtils.isEmpty(content)) {
                            groupName = data.getCharSequenceExtra("GROUP_NAME").toString();
                            groupNameTv.setText(groupName);
                        }
                    }
                    break;
                case EDIT_GROUP_INTRODUCE:
                    if (data != null) {
                        CharSequence content = data.getCharSequenceExtra("GROUP_INTRODUCE");
                        // An empty introduction leaves the current text unchanged.
                        if (content !=null && !TextUtils.isEmpty(content)) {
                            String groupIntroduce = data.getCharSequenceExtra("GROUP_INTRODUCE").toString();
                            groupIntroduceTv.setText(groupIntroduce);
                        }
                    }
                    break;
                case REQUEST_IMAGE:
                    if (data != null) {
                        // The picker allows one selection, so only the first path is used, and it
                        // is passed on to the crop screen with request code 7.
                        List<String>  selectList =data.getStringArrayListExtra("select_result");
                        if (!TextUtils.isEmpty(selectList.get(0))) {
                            Intent cutPhotoIntent = new Intent(GroupChatInfoActivity.this, CutPhotoActivity.class);
                            cutPhotoIntent.putExtra("path",selectList.get(0));
                            startActivityForResult(cutPhotoIntent,7);
                        }
                    }
                    break;
                // 拍照返回
                case 6:
                    // The camera wrote its photo to the temp path named in showDialog. The file
                    // name is read back from CacheUtil, where showDialog saved it, and the crop
                    // screen gets request code 7.
                    Intent cutPhotoIntent = new Intent(GroupChatInfoActivity.this, CutPhotoActivity.class);
                    picName = CacheUtil.getInstance().getPicName();
                    cutPhotoIntent.putExtra("path", FilePathUtil.getInstance().getImageTempPath() + picName);
                    startActivityForResult(cutPhotoIntent, 7);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                // 裁剪返回
                case 7:
                    // The crop screen returns the path of the cropped file, which is uploaded. An
                    // empty path uploads nothing.
                    if (data != null) {
                        path = data.getStringExtra("path");
                        Log.i("info","path : "+ path);
                        if (!TextUtils.isEmpty(path)) {
                            Uri.fromFile(new File(path));
                            uploadImg(path);
                        }
                    }
                    break;
                // 选择联系人返回
                case 20:
                    // NAME_LIST holds the chosen contacts. An empty or missing list sends nothing,
                    // and a failure such as a null data Intent is only printed.
                    try {
                        ArrayList list = (ArrayList) data.getSerializableExtra("NAME_LIST");
                        if (list != null && list.size()>0) {
                            IcolleagueProtocol.Message nettyMessage = AddMemberRequestTool.buildRequestBuild(chatId,list);
                            NetWork.getInstance().sendMessage(nettyMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Shows a bottom sheet with take-photo, pick-photo and cancel. Both photo paths end in
     * onActivityResult.
     */
    protected void showDialog() {
        final Dialog dlg = new Dialog(this, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.chose_headimg_dialog, null);
        // A minimum width far above real screen widths makes the sheet stretch across the dialog
        // window.
        layout.setMinimumWidth(10000);
        Button takeBtn = (Button) layout.findViewById(R.id.dialog_btn_take);
        Button pickBtn = (Button) layout.findViewById(R.id.dialog_btn_pick);
        Button cancelBtn = (Button) layout.findViewById(R.id.dialog_btn_cancel);
        takeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is the current time in milliseconds plus ".jpg". It is stored in
                // CacheUtil so the camera result case can find the file.
                picName = System.currentTimeMillis() + ".jpg";
                CacheUtil.getInstance().savePicName(picName);
                // "output" is the MediaStore extra that tells the camera app where to write the
                // full-size image.
                intent.putExtra("output", Uri.fromFile(new File(FilePathUtil.getInstance().getImageTempPath() + picName)));
                startActivityForResult(intent, 6);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                dlg.dismiss();
            }
        });
        pickBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupChatInfoActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera",false);
                // One image, no camera tile, and mode 0 in the selector.
                intent.putExtra("max_select_count",1);
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent,REQUEST_IMAGE);
                dlg.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        // Gravity BOTTOM anchors the sheet to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
    }


    /**
     * Uploads the cropped file as the room head on a new thread. The progress dialog shown here is
     * cancelled in taskResult.
     */
    private void uploadImg(String filePath){
        DialogUtil.getInstance().showProgressDialog(this);
        UploadHeadImg mUploadHeadImg = new UploadHeadImg(chatId,filePath,UploadHeadImg.ReqType.CHAT);
        mUploadHeadImg.setTaskResult(new TaskResult() {
            @Override
            public void taskResult(String json, int status, String exception) {
                Log.i("info","responseMessage");
                DialogUtil.getInstance().cancelProgressDialog();
                //清除缓存
                String url = ConfigUtil.getInst().getDownloadChatHeadUrl(chatId);
                DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
                MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
                // The image is displayed through runOnUiThread, so the view is updated on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().displayImage(ConfigUtil.getInst().getDownloadChatHeadUrl(chatId), groupHeadImg);
                    }
                });
            }

            @Override
            public void taskResultFail(Exception exception) {
                Log.i("info",exception.toString());
                DialogUtil.showCustomToast(GroupChatInfoActivity.this, "头像上传失败，请重试。",Gravity.CENTER);
            }
        });
        new Thread(mUploadHeadImg).start();
    }

    /**
     * Wraps one changed setting with chatId and sends it. MyHandler cancels the progress dialog
     * when a successful ModifyChat response arrives.
     */
    private void sendModifyInfo(IcolleagueProtocol.ModifyChat info){
        IcolleagueProtocol.Message message = ChatRoomDetailRequestTool.buildModifyReqMessage(chatId, info);
        NetWork.getInstance().sendMessage(message);
        DialogUtil.getInstance().showProgressDialog(this);
    }

    @Override
    public void receive(IcolleagueProtocol.Message message) {
        // Responses are handed to mHandler, so all handling runs on the Looper mHandler was
        // created on, the main thread.
        android.os.Message msg = new android.os.Message();
        msg.obj = message;
        mHandler.sendMessage(msg);
    }


    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive. It dispatches on the protocol message type number.
     */
    public static class MyHandler extends Handler{
        private final WeakReference<GroupChatInfoActivity> mActivity;

        public MyHandler(GroupChatInfoActivity activity) {
            mActivity = new WeakReference<GroupChatInfoActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the response is dropped.
            if (mActivity.get() == null) {
                return;
            }
            IcolleagueProtocol.Message message = (IcolleagueProtocol.Message) msg.obj;
            Log.i("testLog","receive:"+message.toString());
            IcolleagueProtocol.Response parseResponse = message.getResponse();
            switch (message.getType().getNumber()) {
                // 获取聊天室
                case IcolleagueProtocol.MSG.GetChat_Response_VALUE:
                    DialogUtil.getInstance().cancelProgressDialog();
                    // On success the members from the response replace chatMemberEntities, and
                    // refreshMember rebuilds the screen. A failed result only closes the progress
                    // dialog.
                    if (parseResponse.getResultFlag()) {
                        List<IcolleagueProtocol.ChatMember> chatMembers = parseResponse.getGetChat().getChat().getChatMemberList();
                        mActivity.get().chatMemberEntities = ChatMemberFactory.getInstance().buildChatMemberEntityList(chatMembers);
                        mActivity.get().refreshMember();
                    }
                    break;
                // 退出聊天室
                case IcolleagueProtocol.MSG.QuitChat_Response_VALUE:
                    DialogUtil.getInstance().cancelProgressDialog();
                    if (parseResponse.getResultFlag()) {
                        try {
                            // Local cleanup uses the static chatId. It removes the room, then its
                            // messages, then its members, and broadcasts the close-chat action
                            // before finishing. If any step throws, the screen stays open and
                            // shows the database failure toast.
                            ChatDBUtil.getInstance().deleteChatRoom(chatId);
                            //删除消息记录、聊天成员记录
                            MessageDBUtil.getInstance().deleteMessageByChatRoom(chatId);
                            ChatMemberDBUtil.getInstance().deleteAllChatMember(chatId);
                            DialogUtil.showToast(mActivity.get(), "退出讨论组或群组成功。");
                            Intent intent = new Intent(Constants.getCloseChatReceiverAction(mActivity.get()));
                            mActivity.get().sendBroadcast(intent);
                            mActivity.get().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.showToast(mActivity.get(), "退出讨论组或群组数据库操作失败。");
                        }
                    }else {
                        DialogUtil.showToast(mActivity.get(), "退出讨论组或群组失败:"+parseResponse.getErrorDescription());
                    }
                    break;
                // 修改聊天室
                case IcolleagueProtocol.MSG.ModifyChat_Response_VALUE:
                    // Confirms a setting change. A failed ModifyChat result changes nothing here.
                    if (parseResponse.getResultFlag()) {
                        DialogUtil.showToast(mActivity.get(),"设置成功");
                        DialogUtil.getInstance().cancelProgressDialog();
                    }
                    break;
                // 解散聊天室
                case IcolleagueProtocol.MSG.DissolveChat_Response_VALUE:
                    DialogUtil.getInstance().cancelProgressDialog();
                    if (parseResponse.getResultFlag()) {
                        try {
                            // Same cleanup as a successful quit: the room row, messages and
                            // members for chatId are deleted, then the close broadcast is sent and
                            // the screen finishes.
                            ChatDBUtil.getInstance().deleteChatRoom(chatId);
                            //删除消息记录、聊天成员记录
                            MessageDBUtil.getInstance().deleteMessageByChatRoom(chatId);
                            ChatMemberDBUtil.getInstance().deleteAllChatMember(chatId);
                            DialogUtil.showToast(mActivity.get(), "解散群成功。");
                            Intent intent = new Intent(Constants.getCloseChatReceiverAction(mActivity.get()));
                            mActivity.get().sendBroadcast(intent);
                            mActivity.get().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.showToast(mActivity.get(), "解散群数据库操作失败。");
                        }
                    }else {
                        DialogUtil.showToast(mActivity.get(), "解散群失败:" +parseResponse.getErrorDescription());
                    }
                    break;
                // 添加成员
                case IcolleagueProtocol.MSG.AddMember_Response_VALUE:
                    DialogUtil.getInstance().cancelProgressDialog();
                    if (parseResponse.getResultFlag()) {
                        // Discussion members are added at once. After 2000 ms getChatRoomInfo
                        // reloads the member count from the database. For other room types an
                        // invitation is sent instead, and only a toast is shown.
                        if (mActivity.get().chatRoomVo.getChatType() ==ChatType.DISCUSS) {
                            DialogUtil.showCustomToast(mActivity.get(), "已邀请成功", Gravity.CENTER);
                            // A Handler created without arguments uses the current thread's
                            // Looper, which is the main one here, so the delayed reload runs on
                            // it.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mActivity.get().getChatRoomInfo();
                                }
                            }, 2000L);
                        }else {
                            DialogUtil.showCustomToast(mActivity.get(), "已发送邀请", Gravity.CENTER);
                        }
                    }else {
                        DialogUtil.showToast(mActivity.get(), "邀请成员失败："+parseResponse.getErrorDescription());
                    }
                    break;
                default:
                    // Types this screen did not register for are only logged.
                    Log.i("testLog", "TYPE NUM:" + message.getType().getNumber());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // chatId and groupName are static and outlive this instance, so the newest screen resets
        // them here. Otherwise the next instance would start with a stale room.
        boolean newest = newestScreen == this;
        if (newest) {
            newestScreen = null;
            chatId = null;
        }
        // Closes any progress dialog still waiting on a request, so it does not outlive the
        // screen.
        DialogUtil.getInstance().cancelProgressDialog();
        //移除监听
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.GetChat_Response);
        // Mirrors the registrations in onCreate. After this, receive is no longer called for this
        // instance.
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.DissolveChat_Response);
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.ModifyChat_Response);
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.QuitChat_Response);
        MessageSubject.getInstance().removeObserver(this, IcolleagueProtocol.MSG.AddMember_Response);

        // Messages already queued still reach MyHandler, which holds only a weak reference to the
        // activity.
        mHandler = null;

        // The view fields are cleared here; getChatRoomInfo guards groupMemberTotalTv against null
        // for calls that arrive later.
        groupAllMemberLl = null;
        groupClearChatsLl = null;
        groupNameLl = null;
        groupQRcodeLl = null;
        group_QRcode_iv = null;
        groupOuterLl = null;
        groupHeadLl= null ;
        groupInviteLl= null;
        groupIntroduceLl= null ;
        stickChatLl= null ;
        groupNameTv= null;
        groupHeadImg= null;
        groupIntroduceTv= null;
        outerUserTogglebtn= null;
        setFeedbackTogglebtn= null;
        setTopTogglebtn= null;
        setDisturbTogglebtn= null;
        headerBarLeftTv= null;
        groupNameTitleTv= null;
        headerBarTvTitle= null;
        transferGroupBtn= null;
        dissolutionGroupBtn= null;
        dissolutionDiscussBtn= null;
        addGroupBtn= null;
        picName= null;
        if (newest) {
            chatId= null;
        }
        chatRoomVo= null;
        groupMemberTotalTv= null;
        chatMemberEntities= null;

        contactList= null;
        userId= null;
        thisMemberVo= null;
        createrId= null;
        // An older screen ending after a newer one leaves groupName alone, because the newer
        // screen owns it.
        if (newest) {
            groupName = null;
        }
        mCurrentLevel = null;
        super.onDestroy();
    }
}
