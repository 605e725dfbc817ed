/*
 * Binds one row per item of a list that holds either chat messages or circle posts, and picks the
 * row's look from the item's type. Chat rows take the sender from the account manager's person map
 * and report taps to the base class's handler as codes. State set from outside (multi-user, voice
 * playing, first unread id, upload progress) only changes how rows are drawn. Circle rows open the
 * post's detail screen for a result. The circle screens edit the list through the methods here,
 * and the ones that change it redraw the view.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mx.nostra13.universalimageloader.core.ImageLoader;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.circle.MessageDetailActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.MXChatPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list of messages, for the chat room (ConversationMessage bubbles: text with smileys, voice,
 * image, video, file, share link, plug-in cards; own messages on the right, send state shown) and
 * for the work-circle lists (MessagePO posts: sender, text, time, replies and likes).
 * Chat handler codes (obj = position as a string unless said): 0 play voice, 1 play an unheard
 * voice, 3 open image (obj = the message), 4 play video, 5 long press (actions), 6 sender's detail.
 */
public class MessageListAdapter extends KitListAdapter<Object> {

    private MessageActionListener actionListener;
    /**
     * When true, a sender missing from the person map is shown by id instead of a blank name.
     */
    private boolean multiUser;
    /**
     * One flag for the whole list: it sets the button symbol of every voice row (■ while playing,
     * ▶ otherwise), not of one message.
     */
    private boolean playing;
    /**
     * Server id of the first unread message. The default -1 matches nothing, because only ids
     * above zero are compared.
     */
    private int firstUnreadMessageId = -1;
    /**
     * Compared by reference in bindChat, so the percentage shows only on this exact message
     * object.
     */
    private ConversationMessage progressMessage;
    private ProgressInfo progress;

    @SuppressWarnings("unchecked")
    public MessageListAdapter(Context context, List<ConversationMessage> messages) {
        // The double cast through List<?> lets the typed message list be passed as the base
        // class's Object list.
        super(context, (List<Object>) (List<?>) messages);
    }

    public MessageListAdapter(Context context, MessageActionListener listener) {
        // Circle screens start empty and fill the list later through setMessageList or
        // addMessages.
        super(context, new ArrayList<Object>());
        this.actionListener = listener;
    }

    // ---------------------------------------------------------------- chat

    public void setMultiUser(boolean multiUser) {
        this.multiUser = multiUser;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void onVoicePlayFinished() {
        // Clears the flag and redraws, so every voice row goes back to ▶.
        playing = false;
        notifyDataSetChanged();
    }

    public void setFirstUnreadMessageId(int id) {
        this.firstUnreadMessageId = id;
    }

    public void updateProgress(ConversationMessage message, ProgressInfo progress) {
        this.progressMessage = message;
        this.progress = progress;
        // Redraws the whole list so that the file row of this message shows the new percentage.
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- circle

    /** The shown list itself: the circle screens change it in place (results of detail and compose screens). */
    public ArrayList<MessagePO> getMessageList() {
        return getMessages();
    }

    /** The list the adapter shows (changes to it show after notifyDataSetChanged). */
    @SuppressWarnings("unchecked")
    public ArrayList<MessagePO> getMessages() {
        // Replaces a list that isn't an ArrayList with an ArrayList copy once, so the cast below
        // holds. Later calls return that same object, so changes made through it are what the
        // adapter shows.
        if (!(items instanceof ArrayList)) {
            items = new ArrayList<Object>(items);
        }
        return (ArrayList<MessagePO>) (List<?>) items;
    }

    @SuppressWarnings("unchecked")
    public void setMessageList(List<MessagePO> list) {
        // Copies the given list, so later changes to the caller's list don't show.
        items = new ArrayList<Object>(list);
        notifyDataSetChanged();
    }

    public void setMessages(ArrayList<MessagePO> list) {
        setMessageList(list);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addMessage(MessagePO m) {
        items.add(m);
        notifyDataSetChanged();
    }

    public void addMessages(int index, ArrayList<MessagePO> list) {
        // An index past the end is clamped to the end: index 10 on 3 items inserts after the
        // third.
        items.addAll(Math.min(index, items.size()), list);
        notifyDataSetChanged();
    }

    public void insertMessages(int index, ArrayList<MessagePO> list) {
        addMessages(index, list);
    }

    public void removeMessage(MessagePO m) {
        // Walks backwards so removals don't skip entries. A post matches either as the same object
        // or by the same item id.
        for (int i = items.size() - 1; i >= 0; i--) {
            Object o = items.get(i);
            if (o == m || (o instanceof MessagePO && sameMessage((MessagePO) o, m))) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public void removeMessages(ArrayList<MessagePO> list) {
        for (MessagePO m : list) {
            removeMessage(m);
        }
    }

    private static boolean sameMessage(MessagePO a, MessagePO b) {
        // Posts without an item never match by id.
        return a.getMessageItemPO() != null && b.getMessageItemPO() != null
                && a.getMessageItemPO().getId() == b.getMessageItemPO().getId();
    }

    /** Latest thread activity first. */
    public void sort() {
        sort(new Comparator<MessagePO>() {
            @Override
            public int compare(MessagePO a, MessagePO b) {
                // A post without a thread counts as time 0, so it sorts after any post with a
                // positive time.
                long ta = a.getThreadVO() == null ? 0 : a.getThreadVO().getUpdated_time();
                long tb = b.getThreadVO() == null ? 0 : b.getThreadVO().getUpdated_time();
                // Compares instead of subtracting, so a large long difference can't overflow an
                // int. The newer post comes first.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sort(Comparator<MessagePO> comparator) {
        // Sorts the shown list in place, so a list taken from getMessages sees the new order.
        Collections.sort((List) items, comparator);
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- rows

    @Override
    protected void bind(int position, Object item, Holder h, View row) {
        if (item instanceof ConversationMessage) {
            bindChat(position, (ConversationMessage) item, h, row);
        } else if (item instanceof MessagePO) {
            bindCircle((MessagePO) item, h, row);
        }
    }

    private void bindCircle(final MessagePO m, Holder h, View row) {
        // a post opens its detail (replies, likes), whose result the circle screen takes
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, MessageDetailActivity.class).putExtra("message", m), 1);
            }
        });
        WBPersonPO sender = m.getSenderPO();
        h.title.setText(sender == null ? "" : sender.getName());
        if (sender != null) {
            avatar(h, sender.getAvatar_url());
        }
        String body = m.getMessageItemPO() == null || m.getMessageItemPO().getBody() == null ? ""
                : m.getMessageItemPO().getBody().getPlain();
        String when = m.getMessageItemPO() == null ? "" : DateFormatUtils.formatDate(m.getMessageItemPO().getCreated_at(), "M-d HH:mm");
        // One less than the thread's update count: 4 updates show "回复 3". One update, or no stats,
        // shows no reply count.
        int replies = m.getThreadVO() == null || m.getThreadVO().getStats() == null ? 0 : m.getThreadVO().getStats().getUpdates() - 1;
        setSubtitle(h, ClipboardHelper.getInstance(context).formatText(context, new SpannableStringBuilder(body == null ? "" : body))
                + "\n" + when + (replies > 0 ? "  回复 " + replies : ""));
    }

    private void bindChat(final int position, final ConversationMessage m, Holder h, View row) {
        final String pos = String.valueOf(position);
        // A placeholder row shows nothing and gets no click handlers.
        if (m.getMessageMode() == ConversationMessage.Mode.PLACE_HOLDER) {
            h.icon.setVisibility(View.GONE);
            h.title.setVisibility(View.GONE);
            setSubtitle(h, "");
            return;
        }
        // System and notification rows show only their text, with no sender, avatar or handlers.
        if (m.getMessageMode() == ConversationMessage.Mode.SYSTEM || m.getMessageMode() == ConversationMessage.Mode.NOTIFICATION) {
            h.icon.setVisibility(View.GONE);
            h.title.setText("");
            setSubtitle(h, TextUtils2.toDisplayText(m.getBody_text()));
            return;
        }
        // A message is the user's own when its sender equals the current user id stored on the
        // message itself.
        boolean mine = m.getSender_id() == m.getCurrent_user_id();
        WBPersonPO sender = AccountManager.getInstance().getPersonMap().get(String.valueOf(m.getSender_id()));
        // The name falls back from "我" for own messages, to the person map's name, then to the
        // sender id in multi-user chats, and otherwise to blank.
        String name = mine ? "我" : (sender != null ? sender.getName() : (multiUser ? String.valueOf(m.getSender_id()) : ""));
        // The unread marker goes on the sender line of the first unread message only.
        if (m.getMessage_id() > 0 && m.getMessage_id() == firstUnreadMessageId) {
            name = name + "  —— 以下为新消息";
        }
        h.title.setText(name);
        if (sender != null) {
            avatar(h, sender.getAvatar_url());
        }
        h.icon.setClickable(true);
        h.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 6 with the row's position asks for the sender's detail.
                send(6, pos);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it.
                send(5, pos);
                return true;
            }
        });
        // A suffix that each bubble type below appends, so the send state shows whatever the type.
        String state = m.getMessageSendState() == ConversationMessage.MESSAGE_STATE_SENDING ? "  发送中..."
                : m.getMessageSendState() == ConversationMessage.MESSAGE_STATE_FAIL ? "  发送失败" : "";
        String type = m.getMessage_type() == null ? "" : m.getMessage_type();
        switch (m.getMessageMode()) {
            case RECEIVE_VOICE:
            case SENDER_VOICE: {
                // A voice message counts as unheard only when someone else sent it and it is
                // flagged new. It then adds a dot and sends code 1 instead of 0.
                boolean unheard = !mine && "true".equals(m.getNew_flag());
                setSubtitle(h, "[语音] " + m.getDuration() + "\"" + (unheard ? " ●" : "") + state);
                action(h, playing ? "■" : "▶", unheard ? 1 : 0, pos);
                break;
            }
            case RECEIVE_IMAGE:
            case SENDER_IMAGE: {
                setSubtitle(h, state);
                h.image.setVisibility(View.VISIBLE);
                // Prefers the server thumbnail, made absolute. A message without one falls back to
                // the local file of its first upload file.
                String thumb = m.getThumbnail_url() != null ? RequestTask.absoluteUrl(m.getThumbnail_url()) : null;
                if (thumb == null && m.getUploadFiles() != null && !m.getUploadFiles().isEmpty()) {
                    thumb = "file://" + m.getUploadFiles().get(0).getFile().getAbsolutePath();
                }
                if (thumb != null) {
                    ImageLoader.getInstance().displayImage(thumb, h.image, ImageDefaults.DISPLAY_OPTIONS);
                }
                h.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other codes, this one passes the message itself rather than
                        // its position.
                        send(3, m);
                    }
                });
                break;
            }
            case RECEIVE_VIDEO:
            case SENDER_VIDEO:
                setSubtitle(h, "[视频] " + String.valueOf(m.getName()) + state);
                action(h, "▶", 4, pos);
                break;
            case RECEIVE_FILE:
            case SENDER_FILE: {
                // Shows progress only for the exact message object last given to updateProgress.
                String p = progressMessage == m && progress != null ? "  " + progress.getProgress() + "%" : "";
                setSubtitle(h, "[文件] " + String.valueOf(m.getName()) + "  " + FileUtils.formatSize(m.getSize()) + p + state);
                break;
            }
            case RECEIVE_GRAPH:
            case SENDER_GRAPH:
                // a received link comes as graph_json; a tap opens it (the chat room's what 9)
                if (m.getShareLink() == null) {
                    // Parses the link only while the message holds none.
                    m.convertShareGraph();
                }
                setSubtitle(h, "[链接] " + (m.getShareLink() != null ? m.getShareLink().getTitle() : TextUtils2.toDisplayText(m.getBody_text())) + state);
                action(h, "›", 9, pos);
                break;
            case RECEIVE_PLUGIN:
            case SENDER_PLUGIN:
                // A plug-in body that can't be shown as a view falls back to its text.
                if (!bindPlugin(m, h)) {
                    setSubtitle(h, TextUtils2.toDisplayText(m.getBody_text()) + state);
                } else {
                    setSubtitle(h, state);
                }
                break;
            default:
                // The text goes through the smiley formatter, and the state suffix is appended
                // after it.
                setSubtitle(h, ClipboardHelper.getInstance(context).formatText(context,
                        new SpannableStringBuilder(m.getBody_text() == null ? "" : m.getBody_text())).append(state));
                break;
        }
    }

    /** A plug-in message (its JSON names the plug-in) shows the plug-in's own view. */
    private boolean bindPlugin(ConversationMessage m, Holder h) {
        try {
            // Any exception here, such as a body that isn't JSON, lands in the catch and yields
            // false.
            JSONObject json = JSON.parseObject(m.getBody_text());
            MXChatPlugin plugin = MXUIEngine.getInstance().getChatManager().getChatPlugin(json.getString("plugin_key"));
            if (plugin != null) {
                View v = plugin.getPluginView(context, json.getString("plugin_body"));
                if (v != null) {
                    // The plug-in's view is added to the holder's plug-in container on each bind.
                    h.plugin.addView(v);
                    h.plugin.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        } catch (Exception e) {
            // not a plug-in body
        }
        return false;
    }
}
