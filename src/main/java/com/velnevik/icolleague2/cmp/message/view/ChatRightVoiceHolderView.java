/*
 * Binds a voice message. The duration goes to the base class's setTimeView along with the time
 * label and bubble layout. A tap plays the audio through AudioImageView, and a long press opens
 * the quick action bar tagged "audio".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.cmp.message.SendStatus;

public class ChatRightVoiceHolderView extends ChatRightBaseHolderView {
    private TextView time;
    private AudioImageView audioImageView;

    public ChatRightVoiceHolderView(Context context, View convertView) {
        super(context, convertView);

        this.audioImageView = (AudioImageView) convertView.findViewById(R.id.voice);
        this.time = (TextView) convertView.findViewById(R.id.tv_time);
    }

    @Override
    public void refresh() {

        super.refresh();

        if (mMessageUiVo != null) {

            //设置语音时长

            setTimeView(mMessageUiVo.getVoiceTime(), time, contentLayout);

            // The audio view registers with ResourceMessageSubject only while the message is
            // sending, keyed by the attachment id and message id.
            if (mMessageUiVo.getSendStatus().equals((SendStatus.SENDING))) {
                ResourceMessageSubject.getInstance().addObserver(audioImageView, mMessageUiVo.getAttachId(), mMessageUiVo.getMessageId());
            }

            // Playback reads mMessageUiVo when tapped, so it plays the message currently bound to
            // this row rather than the one bound when the listener was set.
            this.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //点击播放音频
                    audioImageView.startPlayVoice(mMessageUiVo, true);
                }
            });

            this.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showChildQuickActionBar(v, "audio");

                    return true;
                }
            });
        }
    }
}
