/*
 * Shows a one-line banner for a new message inside a chat screen and opens that message's chat
 * when the banner is tapped. The context must be an Activity whose layout contains the tip
 * TextView, and init must run before showTipMessage. showTipMessage fills the view, stores the
 * message on it as its tag, and schedules the hide runnable through this Handler. A tap reads that
 * tag back, updates the chat room record with the message id, and starts ChatActivity for the
 * chat.
 */
package com.velnevik.icolleague2.cmp.message.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.cmp.message.service.core.MessageBizControl;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.emotion.EmotionType;
import com.velnevik.icolleague2.emotion.EmotionUtil;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.utils.cmp.message.MimeType;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;

/**
 * 消息提示控制
 */
public class MessageTipManager extends Handler {

    /**
     * This is cast to Activity both for findViewById and for overridePendingTransition.
     */
    private Context context;

    private TextView msgTipTv;

    public MessageTipManager(Context context) {
        super();
        this.context = context;
    }

    public void init() {
        initView((Activity) context);

        initListeners();
    }

    private void initView(Activity view) {
        msgTipTv = (TextView) view.findViewById(R.id.chat_tv_msgtip);
    }

    private void initListeners() {
        msgTipTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag holds whichever message showTipMessage displayed last.
                MessageUiVo vo = (MessageUiVo) view.getTag();

                ChatDBUtil.getInstance().updateChatRoom(vo.getMessageId());

                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatId", vo.getChatId());
                intent.putExtra("isChatRoomExist", true);
                context.startActivity(intent);

                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    public void showTipMessage(MessageUiVo vo) {
        msgTipTv.setTag(vo);

        StringBuffer sb = new StringBuffer();

        // 获得该聊天的信息
        ChatRoomVo chatRoom = MessageBizControl.getInstance().getUiControlBizServiceContext()
                .getChatRoomControlBizService().getChatRoomControlLocalService().getChatRoomById(vo.getChatId());
        // Non-private chats with a non-empty title get a title prefix. For example, title Team
        // gives "Team-Alice:Hello", while a private chat shows "Alice:Hello".
        if (!vo.getChatType().equals(ChatType.PRIVATE)) {
            if (chatRoom != null) {
                if (chatRoom.getTitle() != null && chatRoom.getTitle().length() > 0) {
                    sb.append(chatRoom.getTitle() + "-");
                }
            }
        }

        sb.append(vo.getSenderName() + ":");

        // Audio, image, application and video messages show a bracketed label in place of their
        // content. Only other types show the raw content.
        MimeType mime = vo.getMimeType();
        if (mime == MimeType.AUDIO) {
            sb.append("[语音]");
        } else if (mime == MimeType.IMAGE) {
            sb.append("[图片]");
        } else if (mime == MimeType.APPLICATION) {
            sb.append("[文件]");
        } else if (mime == MimeType.VIDEO) {
            sb.append("[视频]");
        } else {
            sb.append(vo.getContent());
        }
        // The assembled text is converted to spannable text for the message-tip emotion type
        // before it is set on the view.
        CharSequence charSequence = EmotionUtil.getInstance().convertStringToSpannable(context, sb.toString(),
                EmotionType.MESSAGE_TIP);

        msgTipTv.setText(charSequence);
        msgTipTv.setVisibility(View.VISIBLE);

        // Removing the pending hide first restarts the timer. This keeps each new tip visible for
        // a full 10000 ms after the latest call.
        this.removeCallbacks(tipRunnable);
        this.postDelayed(tipRunnable, 10000);

        // When the sender name matches the current user id, ignoring case, a toast reports success
        // or failure based on the send status.
        if (CacheUtil.getInstance().getUserId().equalsIgnoreCase(vo.getSenderName())) {
            if (vo.getSendStatus() == SendStatus.SEND_SUCCESS) {
                Toast.makeText(context, "转发成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "转发失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hides the banner. showTipMessage posts this runnable and reschedules it on every new tip.
     */
    Runnable tipRunnable = new Runnable() {

        @Override
        public void run() {
            msgTipTv.setVisibility(View.GONE);
        }
    };

}
