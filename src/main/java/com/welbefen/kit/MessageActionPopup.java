package com.welbefen.kit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

/**
 * Actions on a chat message (long press): copy its text; delete it (only a message that failed or
 * is still on its way, so one that never reached the others) - the listener drops it.
 */
public class MessageActionPopup extends KitPopupMenu {

    public interface ChangeListener {
        void updateDataAfterChange();
    }

    private ChangeListener changeListener;

    public MessageActionPopup(final Context context, final ConversationMessage message, int currentUserId) {
        super(context);
        if (message.getBody_text() != null && "text_message".equals(message.getMessage_type())) {
            addItem("复制", new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("message", message.getBody_text()));
                    Toast.makeText(context, "已将文字复制到剪贴板", Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (message.getMessageSendState() != ConversationMessage.MESSAGE_STATE_NORMAL) {
            addItem("删除", new Runnable() {
                @Override
                public void run() {
                    if (changeListener != null) {
                        changeListener.updateDataAfterChange();
                    }
                }
            });
        }
        addCancel();
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
