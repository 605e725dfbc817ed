/*
 * A pop-up offering reply, reply all and forward for one mail, each passing that mail to the
 * listener, followed by a cancel button.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.mail.entity.MailEntity;

/** Actions on one mail: reply, reply all, forward, close. */
public class MailItemMenu extends KitPopupMenu {

    public interface OnMenuActionListener {
        void onReply(MailEntity mail);

        void onReplyAll(MailEntity mail);

        void onForward(MailEntity mail);

        void onMailChanged();

        void onCloseRequested();
    }

    /**
     * Null until setOnMenuActionListener is called.
     */
    private OnMenuActionListener listener;

    public MailItemMenu(Context context, final MailEntity mail) {
        super(context);
        // The listener is read at click time, so it may be set after the menu is built; with none
        // set a choice only closes the menu.
        addItem("回复", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReply(mail);
                }
            }
        });
        addItem("回复全部", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReplyAll(mail);
                }
            }
        });
        addItem("转发", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onForward(mail);
                }
            }
        });
        // cancel only closes the menu
        addCancel();
    }

    public void setOnMenuActionListener(OnMenuActionListener listener) {
        this.listener = listener;
    }
}
