/*
 * Feeds a ListView with one row per conversation from the list given at construction, which is
 * read directly rather than copied here. Each getView reuses a recycled row when one is offered
 * and resets every field, because a recycled row still holds the previous conversation's text,
 * badge, avatar and background. displayName is static so other adapters can name conversations the
 * same way.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.nostra13.universalimageloader.core.ImageLoader;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import java.util.List;

/**
 * The conversation list: name (the group's name, or the other user's), last message (or the
 * draft), time and the unread count; pinned conversations are shaded. Catalog mode shows the
 * conversations of one folder.
 */
public class ConversationListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Conversation> conversations;
    private boolean catalogMode;

    public ConversationListAdapter(Context context, List<Conversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    public void setCatalogMode(boolean catalogMode) {
        this.catalogMode = catalogMode;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID does not follow its conversation when the list
        // is reordered.
        return position;
    }

    /** The name shown for a conversation. */
    public static String displayName(Conversation c) {
        // Tries the conversation name, then the other user's name, treating empty like null; if
        // both are missing, a group gets the fixed group label and a one-to-one chat shows the
        // interlocutor IDs as text.
        String name = c.getConversation_name();
        if (name == null || name.length() == 0) {
            name = c.getInterlocutor_user_name();
        }
        if (name == null || name.length() == 0) {
            name = c.isMultiUser() ? "群聊" : String.valueOf(c.getInterlocutor_user_ids());
        }
        return name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mx_conversation_list_item, parent, false);
        }
        Conversation c = conversations.get(position);
        ((TextView) convertView.findViewById(R.id.conversation_name)).setText(displayName(c));
        // A non-empty draft replaces the last message and is marked with the draft prefix.
        String last = c.getDraftText() != null && c.getDraftText().length() > 0 ? "[草稿] " + c.getDraftText()
                : TextUtils2.toDisplayText(c.getLast_msg_text());
        ((TextView) convertView.findViewById(R.id.conversation_last_message)).setText(last);
        // toMillis returns a Long here, and a null result leaves the time blank instead of
        // formatting it.
        Long time = DateFormatUtils.toMillis(c.getUpdate_at());
        ((TextView) convertView.findViewById(R.id.conversation_time)).setText(
                time == null ? "" : DateFormatUtils.formatDate(time, "M-d HH:mm"));
        TextView unread = (TextView) convertView.findViewById(R.id.sms_num);
        View dot = convertView.findViewById(R.id.sms_unread_image);
        // Muted conversations show only the dot, never the number; counts above 99 are capped, so
        // 150 shows "99+" while 5 shows "5".
        if (c.getUnread_messages_count() > 0 && c.isNotify()) {
            unread.setText(c.getUnread_messages_count() > 99 ? "99+" : String.valueOf(c.getUnread_messages_count()));
            unread.setVisibility(View.VISIBLE);
            dot.setVisibility(View.GONE);
        } else {
            unread.setVisibility(View.GONE);
            dot.setVisibility(c.getUnread_messages_count() > 0 ? View.VISIBLE : View.GONE);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.conversation_avatar);
        // The default image is set first so a recycled row never keeps the previous avatar while
        // loading or when this conversation has no URL.
        avatar.setImageResource(R.drawable.mx_default_icon_avatar);
        if (c.getAvatar_url() != null && c.getAvatar_url().length() > 0) {
            ImageLoader.getInstance().displayImage(c.getAvatar_url(), avatar, ImageDefaults.AVATAR_OPTIONS);
        }
        convertView.setBackgroundColor(c.isTop() && !catalogMode ? 0xFFF0F4FA : 0xFFFFFFFF);
        return convertView;
    }
}
