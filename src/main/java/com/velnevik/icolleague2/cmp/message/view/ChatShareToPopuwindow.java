/*
 * Builds a centred popup that asks the user to confirm sharing a named file into one chat room and
 * optionally add a message. The constructor loads the room from the chat database by id, builds
 * the avatar options and then calls initPopuwindow, which inflates the layout and fills in the
 * header avatar and title. For colleague and discussion groups it also fills a member grid, and an
 * arrow switches between that grid and the message editor. The send button passes the edited text
 * to an EditCallback and dismisses the popup. Dismissal always hides the soft keyboard, and show()
 * needs the Context to be an Activity.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.adapter.ChatMemberAdapter;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.SoftInputUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChatShareToPopuwindow {
    private Context mContext;
    private String mHint;
    private String mRightBtnStr;
    /**
     * Receives the editor text when the send button is tapped; it may stay null, in which case
     * sending only dismisses the popup.
     */
    private EditCallback mEditCallback;

    private PopupWindow mPopupWindow;

    private GridView mChatMemberGv;
    private ImageView mChatRoomIv;
    private ImageView mNextIv;
    private TextView mChatRoomNameTv;
    private TextView mFileName;
    private EditText mEditTextEt;
    private TextView mRightBtn;
    private String chatId;
    private String fileName;
    /**
     * Looked up once in the constructor by chatId; when null, the header avatar, title and member
     * grid are left as the layout defines them.
     */
    private ChatRoomUiVo chatRoomUiVo;
  	// 头像加载参数
    private DisplayImageOptions options;

    public void setEditCallback(EditCallback editCallback){
        this.mEditCallback = editCallback;
    }

    /**
     * The fields must be assigned before initPopuwindow runs, because it reads fileName and
     * chatRoomUiVo while it builds the views.
     */
    public ChatShareToPopuwindow(Context context,String chatId, String fileName) {
        mContext = context;
        this.chatId=chatId;
        this.chatRoomUiVo =  ChatDBUtil.getInstance().queryChatRoomUiVoById(chatId);
        this.fileName=fileName;
        
        // One placeholder covers loading, empty url and failed loads, so a chat type that yields
        // no url still shows a default avatar.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.list_img_selfish) // 添加默认头像
        .showImageForEmptyUri(R.drawable.list_img_selfish)
        .showImageOnFail(R.drawable.list_img_selfish)
        .cacheInMemory(true).cacheOnDisk(true)
        .build();
        
        initPopuwindow();
    }

  
    /**
     * Creates mPopupWindow at its end; show() and every dismiss handler rely on it already
     * existing.
     */
    public void initPopuwindow() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.chat_share_to_popuwindow, null);
        //聊天室头像
        mChatRoomIv = (ImageView) view.findViewById(R.id.chat_room_iv);
        //箭头
        mNextIv = (ImageView) view.findViewById(R.id.next_iv);
        // 聊天室名字
        mChatRoomNameTv = (TextView) view.findViewById(R.id.chat_room_name_tv);
        //文件名字
        mFileName = (TextView) view.findViewById(R.id.chat_share_des_tv);
        // 聊天成员
        mChatMemberGv = (GridView) view.findViewById(R.id.chat_member_gv);
        mEditTextEt = (EditText) view.findViewById(R.id.chat_share_des_et);
        //发送按钮
        mRightBtn = (TextView) view.findViewById(R.id.dialogRightBtn);
        
        //设置显示的name
        if(!TextUtils.isEmpty(fileName)){
            // When fileName is empty, the layout's own text stays in place.
            mFileName.setText("[应用消息]" + fileName);
        }

        //聊天室头像加载
        if(chatRoomUiVo !=null) {
            //单聊  ConfigUtil。getInst before contact
            String url = "";
            // Private chats and subscription accounts load the avatar by creator id, and colleague
            // and discussion groups by chat id. Any other type leaves url empty.
            if (chatRoomUiVo.getChatType().equals(ChatType.PRIVATE)) {
                url = ConfigUtil.getInst().getDownloadContactHeadUrl(chatRoomUiVo.getCreaterId());
            } else if(chatRoomUiVo.getChatType().equals(ChatType.COLLEAGUE) || chatRoomUiVo.getChatType().equals(ChatType.DISCUSS)){
                //讨论组  ConfigUtil。getInst before chat
                url = ConfigUtil.getInst().getDownloadChatHeadUrl(chatRoomUiVo.getChatId());
            }else if(chatRoomUiVo.getChatType().equals(ChatType.SUBSCRIBE)){
                url = ConfigUtil.getInst().getDownloadPublicNumHeadUrl(chatRoomUiVo.getCreaterId());
            }

            ImageLoader.getInstance().displayImage(url,mChatRoomIv, options);
            // Only the two group types get the member grid and the visible expand arrow; every
            // other type shows the plain title with the arrow gone.
            if(!chatRoomUiVo.getChatType().equals(ChatType.COLLEAGUE) && !chatRoomUiVo.getChatType().equals(ChatType.DISCUSS)){
                mNextIv.setVisibility(View.GONE);
                //设置title
                mChatRoomNameTv.setText(chatRoomUiVo.getTitle());
            }else{
                ArrayList memberList = ChatMemberDBUtil.getInstance().queryChatMemberList(chatRoomUiVo.getChatId());
                // The title gains the member count, so a room with 5 members reads "Title(5人)"; a
                // null or empty list keeps the plain title.
                if(memberList != null && memberList.size() > 0){
                    //设置title
                    mChatRoomNameTv.setText(chatRoomUiVo.getTitle() + "("+memberList.size()+"人)");
                    // With more than 12 members the grid gets a fixed 188dp height; with 12 or
                    // fewer it keeps the layout height. The cast assumes the grid's parent is a
                    // LinearLayout.
                    if(memberList.size()>12){
                        LinearLayout.LayoutParams layoutparams=  (LinearLayout.LayoutParams)mChatMemberGv.getLayoutParams();
                        layoutparams.height = DisplayUtil.dip2px(mContext,188);
                        mChatMemberGv.setLayoutParams(layoutparams);
                    }
                }else{
                    //设置title
                    mChatRoomNameTv.setText(chatRoomUiVo.getTitle());
                }
                mNextIv.setVisibility(View.VISIBLE);
                // The adapter receives memberList even when it is null or empty.
                ChatMemberAdapter adapter = new ChatMemberAdapter(mContext);
                adapter.setData(memberList);
                mChatMemberGv.setAdapter(adapter);
            }
        }



        mNextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor's visibility is the toggle state. If it is visible, the grid is shown
                // with an up arrow; otherwise the file name and editor come back with a down
                // arrow.
                if(mEditTextEt.getVisibility() == View.VISIBLE){
                    mChatMemberGv.setVisibility(View.VISIBLE);
                    mFileName.setVisibility(View.GONE);
                    mEditTextEt.setVisibility(View.GONE);
                    mNextIv.setBackgroundResource(R.drawable.up);
                }else{
                    mChatMemberGv.setVisibility(View.GONE);
                    mFileName.setVisibility(View.VISIBLE);
                    mEditTextEt.setVisibility(View.VISIBLE);
                    mNextIv.setBackgroundResource(R.drawable.down);
                }
            }
        });
        view.findViewById(R.id.dialogLeftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Tapping the background view dismisses the popup, in addition to outside touches.
        view.findViewById(R.id.bgTagView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        if(!TextUtils.isEmpty(mHint)){
            mEditTextEt.setHint(mHint);
        }

        if(!TextUtils.isEmpty(mRightBtnStr)){
            mRightBtn.setText(mRightBtnStr);
        }
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEditCallback != null){
                    // The text is handed over exactly as entered, including an empty string.
                    mEditCallback.setEditText(mEditTextEt.getText().toString());
                }
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup; colour 0
        // makes it fully transparent.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_fade_style);
        mPopupWindow.setOutsideTouchable(true);
        // Focusable so the EditText can take keyboard input.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, the editor's soft keyboard is hidden.
                SoftInputUtil.hideSoftInputMode(mContext,mEditTextEt);
            }
        });
    }

    public void show() {
        // mContext is cast to Activity here, and the popup is centred over that activity's decor
        // view.
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER,0, 0);
    }

    public interface EditCallback{
        public void setEditText(String str);
    }

}
