/*
 * A pop-up with one delete action for a mail thread plus cancel; deleting removes the thread from
 * the local store, asks the server to delete it and then tells the listener to reload.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.mail.entity.MailThread;

/** More actions of a mail thread: delete it (locally and on the server). */
public class MailMoreMenu extends KitPopupMenu {

    public interface OnDataChangeListener {
        void updateDataAfterChange();
    }

    private OnDataChangeListener onDataChangeListener;

    public MailMoreMenu(final Context context, final MailThread thread) {
        super(context);
        addItem("删除邮件会话", new Runnable() {
            @Override
            public void run() {
                ConversationStore.getInstance(context).deleteMailThread(thread.getId());
                // No callback is passed, so the listener below runs at once without waiting for
                // the server's answer.
                KitApi.delete("/api/v1/mail_threads/" + thread.getId(), null, null);
                if (onDataChangeListener != null) {
                    onDataChangeListener.updateDataAfterChange();
                }
            }
        });
        addCancel();
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.onDataChangeListener = listener;
    }
}
