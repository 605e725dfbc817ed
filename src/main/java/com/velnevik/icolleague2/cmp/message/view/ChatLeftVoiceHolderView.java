/*
 * Shows a voice message with its duration and an unread dot. Tapping the bubble plays the audio.
 * If the message status is not READ, the tap also marks the audio read in the local database,
 * sends a read indication for its id over the message connection, and broadcasts on the
 * unread-count action. A long press opens the quick action bar as type "audio".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.SetMessageReadIndicationTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.cmp.message.MessageStatus;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.ArrayList;
import java.util.List;

public class ChatLeftVoiceHolderView extends ChatLeftBaseHolderView {

    private ImageView mVoiceStatueIv;
    private AudioImageView audioImageView;
    private TextView time;

    public ChatLeftVoiceHolderView(Context context, View convertView) {
        super(context, convertView);
        audioImageView = (AudioImageView) convertView.findViewById(R.id.voice);
        time = (TextView) convertView.findViewById(R.id.tv_time);
        mVoiceStatueIv = (ImageView) convertView.findViewById(R.id.voice_status_iv);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mMessageUiVo != null) {
            setTimeView(mMessageUiVo.getVoiceTime(), time, contentLayout);
            // The dot is hidden if the audio was already played or the whole message is READ. It
            // shows only when both are false.
            if (mMessageUiVo.isAudioRead()
                    || mMessageUiVo.getMessageStatus() == MessageStatus.READ.getValue()) {
                mVoiceStatueIv.setVisibility(View.INVISIBLE);
            } else {
                mVoiceStatueIv.setVisibility(View.VISIBLE);
            }
            contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 播放语音
                    audioImageView.startPlayVoice(mMessageUiVo, false);
                    // Playback happens on every tap, but the read steps below are skipped once the
                    // status is READ. The check reads the in-memory object, which this handler
                    // does not change.
                    if (mMessageUiVo.getMessageStatus() != MessageStatus.READ.getValue()) {
                        // 发送消息阅读协议包
                        List<String> messages = new ArrayList<>();
                        messages.add(mMessageUiVo.getMessageId());

                        MessageDBUtil.getInstance().updateMessageAudioRead(mMessageUiVo.getMessageId());
                        // The indication is built from a list holding this one message id.
                        IcolleagueProtocol.Message message = SetMessageReadIndicationTool.buildMessageReadIndicationMessage(messages);

                        NetWork.getInstance().sendMessage(message);
                        Intent intent = new Intent();
                        intent.setAction(Constants.getMessageUnReadNumAction(ICContext.getInstance().getAndroidContext()));
                        intent.putExtra("msgIds", mMessageUiVo.getMessageId());
                        // The broadcast carries the message id under "msgIds", a fixed status
                        // code, and the type "status".
                        intent.putExtra("status", 5);
                        intent.putExtra("type", "status");
                        mContext.sendBroadcast(intent);
                    }
                }
            });
            contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showChildQuickActionBar(v, "audio");
                    return true;
                }
            });
        }
    }
}
