/*
 * Sends a chat message in up to two steps. For a draft conversation it first asks the server to
 * create one with the current user and the interlocutors, and moves the stored message and the
 * draft to the returned id. It then posts the message, uploading its file when that file exists on
 * disk. The outcome is written to the message's send state, the conversation store and the
 * in-memory message center before listeners hear of it. Listeners are the registered callbacks
 * plus either the one passed to the call or, if none was passed, the one set by setSendListener.
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends chat messages (text, share link, voice, image, file, already uploaded file) to the kit's
 * server. A draft conversation (none on the server yet) is created first. The stored message
 * follows the answer: server id and time on success, the failed state otherwise. Listeners hear of
 * the new conversation, the result and the upload progress.
 */
public class MessageSender {

    /** What a sender hears about a message it sent. */
    public interface SendListener {
        void onNewConversationSuccess(Conversation conversation);

        void onMessageReplySuccess();

        void onMessageSendFail(MXError error);

        void onFileProgressUpdate(ConversationMessage message, ProgressInfo progress);
    }

    /** A SendListener that ignores what it isn't told to handle. */
    public static class Callback implements SendListener {
        @Override
        public void onNewConversationSuccess(Conversation conversation) {
        }

        @Override
        public void onMessageReplySuccess() {
        }

        @Override
        public void onMessageSendFail(MXError error) {
        }

        @Override
        public void onFileProgressUpdate(ConversationMessage message, ProgressInfo progress) {
        }
    }

    private static MessageSender instance;

    /**
     * The registered callbacks; each is told of every send, whoever started it.
     */
    private final List<SendListener> listeners = new CopyOnWriteArrayList<SendListener>();
    /**
     * A fallback listener, used only for calls that pass no listener of their own.
     */
    private SendListener sendListener;

    public static synchronized MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    public void setSendListener(SendListener listener) {
        this.sendListener = listener;
    }

    public void addCallback(SendListener listener) {
        // Registering the same listener twice keeps one entry, so it is told only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addSendCallback(SendListener listener) {
        addCallback(listener);
    }

    public void removeCallback(SendListener listener) {
        listeners.remove(listener);
    }

    /**
     * Builds a fresh list for each event. The explicit listener is added unless it is already
     * registered, and the fallback is used only when no explicit one is given. With [A]
     * registered: explicit B gives [A, B], explicit A gives [A], and no explicit with fallback C
     * gives [A, C].
     */
    private List<SendListener> targets(SendListener explicit) {
        List<SendListener> l = new ArrayList<SendListener>(listeners);
        if (explicit != null && !l.contains(explicit)) {
            l.add(explicit);
        } else if (explicit == null && sendListener != null && !l.contains(sendListener)) {
            l.add(sendListener);
        }
        return l;
    }

    private static int me() {
        UserAccount a = AccountManager.getInstance().getCurrentUser();
        // Returns -1 when no user is logged in or the account has no current identity.
        return a == null || a.getCurrentIdentity() == null ? -1 : a.getCurrentIdentity().getId();
    }

    /** A message sent by mistake (still failed / sending) is dropped from the store and the open list. */
    public void removeMessage(ConversationMessage message) {
        // The store takes a list, so the one message is wrapped. Without a kit context only the
        // in-memory copy is removed.
        List<ConversationMessage> l = new ArrayList<ConversationMessage>();
        l.add(message);
        Context c = MXKit.getInstance().getContext();
        if (c != null) {
            ConversationStore.getInstance(c).deleteMessages(l, message.getCurrent_user_id());
        }
        MessageCenter.getInstance().removeMessage(message);
    }

    public void sendTextMessage(Context context, Conversation conversation, ConversationMessage message, SendListener listener) {
        send(context, conversation, message, null, listener);
    }

    public void sendShareLinkMessage(Context context, Conversation conversation, ConversationMessage message, SendListener listener) {
        send(context, conversation, message, null, listener);
    }

    public void sendUploadedFileMessage(Context context, Conversation conversation, ConversationMessage message, SendListener listener) {
        send(context, conversation, message, null, listener);
    }

    public void sendVoiceMessage(Context context, Conversation conversation, ConversationMessage message, SendListener listener) {
        // Voice, image and file sends upload the message's first file. Text, link and
        // uploaded-file sends pass none and post fields only.
        send(context, conversation, message, fileOf(message), listener);
    }

    public void sendImageMessage(Context context, Conversation conversation, ConversationMessage message) {
        // Passes no listener, so the one set by setSendListener is told instead.
        send(context, conversation, message, fileOf(message), null);
    }

    public void sendFileMessage(Context context, Conversation conversation, ConversationMessage message) {
        send(context, conversation, message, fileOf(message), null);
    }

    public void sendMessage(Context context, Conversation conversation, ConversationMessage message) {
        send(context, conversation, message, fileOf(message), null);
    }

    public void sendMessage(Context context, Conversation conversation, ConversationMessage message, SendListener listener) {
        send(context, conversation, message, fileOf(message), listener);
    }

    private static UploadFile fileOf(ConversationMessage message) {
        // When the message holds no upload files, it asks the message to build them once and looks
        // again. If there are still none, the result is null and the send posts without an upload.
        List<UploadFile> files = message.getUploadFiles();
        if ((files == null || files.isEmpty())) {
            message.convertUploadFiles();
            files = message.getUploadFiles();
        }
        return files == null || files.isEmpty() ? null : files.get(0);
    }

    private void send(final Context context, final Conversation conversation, final ConversationMessage message,
                      final UploadFile file, final SendListener listener) {
        // Marked as sending before any network work, so a row drawn in the meantime shows the
        // pending state.
        message.setMessageSendState(ConversationMessage.MESSAGE_STATE_SENDING);
        if (conversation.isDraft()) {
            // The member list puts the current user first, then the interlocutors, e.g. "7,12,15".
            // With no current user it starts with -1.
            String userIds = me() + "," + conversation.getInterlocutor_user_ids();
            new ReadReceiptRequest().createConversation(userIds, new ApiCallback(context) {
                @Override
                public void success(Object obj) {
                    Conversation created = (Conversation) obj;
                    // A success that returns no conversation is handled as a failed send.
                    if (created == null) {
                        fail(context, message, new MXError(-1, "创建会话失败，请稍候重试"), listener);
                        return;
                    }
                    ConversationStore store = ConversationStore.getInstance(context);
                    // a draft that holds the server's chat already (a public account's) is that chat:
                    // kept, with its messages, and no new chat to tell of
                    boolean isNew = conversation.getConversation_id() != created.getConversation_id();
                    // The stored message is rebound to the server's conversation id whether or not
                    // that conversation is new. The draft record is deleted only when the id
                    // changed.
                    store.bindMessageToConversation(message, created.getConversation_id(), me());
                    if (isNew) {
                        store.deleteConversation(conversation);
                    }
                    // The caller's conversation object is updated in place, so its next send skips
                    // creation.
                    conversation.setDraft("false");
                    conversation.setConversation_id(created.getConversation_id());
                    if (isNew) {
                        for (SendListener l : targets(listener)) {
                            l.onNewConversationSuccess(created);
                        }
                    }
                    // Posts to the created conversation rather than to the draft object.
                    post(context, created, message, file, listener);
                }

                @Override
                public void failure(MXError error) {
                    fail(context, message, error, listener);
                }
            });
        } else {
            post(context, conversation, message, file, listener);
        }
    }

    private void post(final Context context, final Conversation conversation, final ConversationMessage message,
                      final UploadFile file, final SendListener listener) {
        final ApiCallback callback = new ApiCallback(context) {
            @Override
            public void success(Object obj) {
                // An answer that isn't JSON still counts as success; the message keeps its local
                // fields.
                if (obj instanceof JSONObject) {
                    JSONObject json = (JSONObject) obj;
                    message.setMessage_id(json.getIntValue("message_id"));
                    message.setCreated_at(json.getString("created_at"));
                    // File fields are taken only when the server returns a download URL.
                    if (json.getString("download_url") != null) {
                        message.setDownload_url(json.getString("download_url"));
                        message.setFile_id(json.getIntValue("file_id"));
                    }
                    // The local duration stays unless the server returns a positive one.
                    if (json.getIntValue("duration") > 0) {
                        message.setDuration(json.getIntValue("duration"));
                    }
                }
                // The message state, the store row, the conversation's last message, the in-memory
                // copy and the change broadcast are all updated before listeners hear of success.
                message.setMessageSendState(ConversationMessage.MESSAGE_STATE_NORMAL);
                ConversationStore store = ConversationStore.getInstance(context);
                store.updateMessage(message);
                store.updateLastMessage(message, conversation.getConversation_id(), me());
                MessageCenter.getInstance().updateMessage(message);
                CommonUtils.notifyConversationChanged(context);
                for (SendListener l : targets(listener)) {
                    l.onMessageReplySuccess();
                }
            }

            @Override
            public void failure(MXError error) {
                fail(context, message, error, listener);
            }
        };
        String path = "/api/v1/conversations/" + conversation.getConversation_id() + "/messages";
        // Key/value pairs in order; file_id and duration go as null when they are not positive.
        Object[] params = {"body_text", message.getBody_text(), "message_type", message.getMessage_type(),
                "graph_json", message.getGraph_json(), "file_id", message.getFile_id() > 0 ? message.getFile_id() : null,
                "duration", message.getDuration() > 0 ? message.getDuration() : null};
        // Uploads only when the file is really on disk; otherwise it makes a plain post, even for
        // a voice or file message.
        if (file != null && file.getFile() != null && file.getFile().exists()) {
            final long total = file.getFile().length();
            List<UploadFile> files = new ArrayList<UploadFile>();
            files.add(file);
            KitApi.upload(path, files, callback, null, params);
            for (SendListener l : targets(listener)) {
                // Reports 0 of the file's byte length right after the upload starts.
                l.onFileProgressUpdate(message, new ProgressInfo(0, total));
            }
        } else {
            KitApi.post(path, callback, null, params);
        }
    }

    private void fail(Context context, ConversationMessage message, MXError error, SendListener listener) {
        // The failure is stored as well, so the failed state stays on the message and the delete
        // entry of the message's action popup, shown for any state but normal, becomes available.
        message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
        ConversationStore.getInstance(context).updateMessage(message);
        MessageCenter.getInstance().updateMessage(message);
        for (SendListener l : targets(listener)) {
            l.onMessageSendFail(error);
        }
    }
}
