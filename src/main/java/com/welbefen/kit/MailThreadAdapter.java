package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welbefen.kit.internal.mail.entity.MailEntity;
import com.welbefen.kit.internal.mail.entity.MailThread;

import java.util.List;

/**
 * Mail threads (subject, last sender, unread count) or the mails of a thread (sender, text; a tap
 * on the text expands / folds it: what 0 / 1, the menu what 2, obj = position).
 */
public class MailThreadAdapter extends KitListAdapter<Object> {

    private View.OnClickListener contentClickListener;

    @SuppressWarnings("unchecked")
    public MailThreadAdapter(Context context, List<?> items) {
        super(context, (List<Object>) items);
    }

    public void setContentClickListener(View.OnClickListener listener) {
        this.contentClickListener = listener;
    }

    @Override
    protected void bind(final int position, Object item, Holder h, View row) {
        if (item instanceof MailThread) {
            MailThread t = (MailThread) item;
            h.title.setText(t.getSubject());
            setSubtitle(h, t.getLast_sender_name());
            // the row's unread badge (the thread list hides it as soon as the thread is opened)
            TextView badge = (TextView) row.findViewById(R.id.sms_num);
            badge.setText(String.valueOf(t.getUnread_mail_count()));
            badge.setVisibility(t.getUnread_mail_count() > 0 ? View.VISIBLE : View.GONE);
        } else if (item instanceof MailEntity) {
            final MailEntity m = (MailEntity) item;
            row.findViewById(R.id.sms_num).setVisibility(View.GONE);
            h.title.setText(m.getSender_name());
            setSubtitle(h, m.isDetail() ? TextUtils2.htmlToPlainText(m.getContent())
                    : TextUtils2.toDisplayText(m.getContent()));
            avatar(h, m.getSender_avatar());
            h.subtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentClickListener != null) {
                        contentClickListener.onClick(v);
                    }
                    send(m.isDetail() ? 1 : 0, String.valueOf(position));
                }
            });
            action(h, "...", 2, String.valueOf(position));
        }
    }
}
