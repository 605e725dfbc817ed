/*
 * Popup menu shown when forwarding a mail, with two choices: forward with attachments or forward
 * without them. Both report the mail given at construction to the listener, with true or false.
 * The listener is read only when an item is tapped, so it can be set after construction; with none
 * set, a tap does nothing more. A cancel item follows the two choices.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.mail.entity.MailEntity;

/** When forwarding a mail with attachments: forward them too, or not. */
public class AttachmentSelectMenu extends KitPopupMenu {

    public interface OnAttachmentSelectListener {
        void onSelected(MailEntity mail, boolean attachmentSelected);
    }

    private OnAttachmentSelectListener listener;

    public AttachmentSelectMenu(Context context, final MailEntity mail) {
        super(context);
        setTitle("转发附件？");
        addItem("带附件转发", new Runnable() {
            @Override
            public void run() {
                // The field is read at tap time, not captured at construction, so a listener set
                // later is still used.
                if (listener != null) {
                    listener.onSelected(mail, true);
                }
            }
        });
        addItem("不带附件转发", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSelected(mail, false);
                }
            }
        });
        addCancel();
    }

    public void setOnAttachmentSelectListener(OnAttachmentSelectListener listener) {
        this.listener = listener;
    }
}
