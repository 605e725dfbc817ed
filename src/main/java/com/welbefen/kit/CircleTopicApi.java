/*
 * Sends the work-circle requests through KitApi. Parsers turn answers into MessagePO lists or
 * single beans, and parsing a message list also caches each sender in AccountManager. Every post
 * kind goes through post() to the same messages endpoint and differs only in message_type and its
 * fields; list values travel as KitApi.join text or as JSON text. uploadFiles chains single-file
 * uploads, where each success starts the next; cancelUpload stops the chain through the volatile
 * flag and cancels the request in flight. The flag and uploadTask are shared, so one instance runs
 * one upload chain at a time.
 */
package com.welbefen.kit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.circle.plugin.TASKCOMPLETYPE;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.circle.ActivityAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's work-circle requests: the feed and its queries, posting (text, share, task, poll,
 * activity, mini app), replies, likes, bookmarks, votes, topics and attachment uploads.
 */
public class CircleTopicApi {

    /**
     * volatile because cancelUpload and the upload callbacks may run on different threads;
     * uploadNext checks it before each step.
     */
    private volatile boolean uploadCancelled;
    /**
     * Holds only the latest upload request; each step of the chain replaces it.
     */
    private RequestTask uploadTask;

    private static RequestTask.ResultParser messages() {
        return new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                ArrayList<MessagePO> result = new ArrayList<MessagePO>();
                // The answer may be a bare array or an object with an "items" array; anything else
                // gives an empty list.
                JSONArray array = json instanceof JSONArray ? (JSONArray) json
                        : json instanceof JSONObject ? ((JSONObject) json).getJSONArray("items") : null;
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        MessagePO m = JSON.toJavaObject(array.getJSONObject(i), MessagePO.class);
                        if (m.getSenderPO() != null) {
                            // Side effect of parsing: every sender is handed to AccountManager's
                            // person cache.
                            AccountManager.getInstance().cachePerson(m.getSenderPO());
                        }
                        result.add(m);
                    }
                }
                return result;
            }
        };
    }

    /**
     * Collects the topics' ids in order; a null list joins as an empty list.
     */
    private static String topicIds(List<TopicAttachmentPO> topics) {
        List<Integer> ids = new ArrayList<Integer>();
        if (topics != null) {
            for (TopicAttachmentPO t : topics) {
                ids.add(t.getId());
            }
        }
        return KitApi.join(ids);
    }

    /**
     * Collects the topics' names in order; posts send topics by name, and a null list joins as an
     * empty list.
     */
    private static String topicNames(List<TopicAttachmentPO> topics) {
        List<String> names = new ArrayList<String>();
        if (topics != null) {
            for (TopicAttachmentPO t : topics) {
                names.add(t.getName());
            }
        }
        return KitApi.join(names);
    }

    // ---------------------------------------------------------------- feed

    /** A page of the feed: messages of the query (group / user / topic ...), older or newer than the ids. */
    public void loadMessages(MessageQueryType type, int groupId, int sourceId, int topicId, int olderThan, int newerThan,
                             String keyword, String extra, int count, ApiCallback callback) {
        // For a topic query with no topic id, the source id is used: topicId 0 and sourceId 42
        // send topic_id 42, with source_id also 42.
        if (type == MessageQueryType.MESSAGE_QUERY_TYPE_ABOUT_TOPIC && topicId <= 0) {
            // a topic's page (DetailMessageScreen) hands the topic over as the source
            topicId = sourceId;
        }
        KitApi.get("/api/v1/messages", callback, messages(), "type", type.getKey(), "group_id", groupId,
                "source_id", sourceId, "topic_id", topicId, "older_than", olderThan, "newer_than", newerThan,
                "q", keyword, "extra", extra, "count", count);
    }

    public void queryMessages(MessageQueryType type, int groupId, int sourceId, int topicId, int olderThan, int newerThan,
                              String keyword, String extra, int count, ApiCallback callback) {
        loadMessages(type, groupId, sourceId, topicId, olderThan, newerThan, keyword, extra, count, callback);
    }

    public void queryTaskMessages(MessageQueryType type, int groupId, TASKCOMPLETYPE completion, int page, ApiCallback callback) {
        // Task queries always send type "task"; completion is sent by its enum constant name.
        KitApi.get("/api/v1/messages", callback, messages(), "type", "task", "group_id", groupId, "completion",
                completion.name(), "page", page);
    }

    /** A thread (post with its replies). */
    public void fetchThread(int threadId, ApiCallback callback) {
        KitApi.get("/api/v1/threads/" + threadId, callback, KitApi.bean(MessagePO.class));
    }

    public void fetchOlderReplies(int threadId, int olderThan, ApiCallback callback) {
        KitApi.get("/api/v1/threads/" + threadId + "/replies", callback, messages(), "older_than", olderThan);
    }

    // ---------------------------------------------------------------- posting

    private void post(ApiCallback callback, Object... nv) {
        // Every post is parsed with messages(), so callbacks receive a list of MessagePO.
        KitApi.post("/api/v1/messages", callback, messages(), nv);
    }

    /** A text post (or a shared link) in a group, with uploaded files and topics. */
    public void createMessage(int groupId, String receivers, ShareLink shareLink, String text, ArrayList<String> fileUris,
                              List<TopicAttachmentPO> topics, ApiCallback callback) {
        // Receivers are sent as direct_to; a null shareLink is sent as null, otherwise as JSON
        // text.
        post(callback, "message_type", "text", "group_id", groupId, "body", text, "direct_to", receivers,
                "share_link", shareLink == null ? null : JSON.toJSONString(shareLink), "attachments", KitApi.join(fileUris),
                "topics", topicNames(topics));
    }

    /** Shares a circle message (by thread id) or a link into a group. */
    public void shareMessage(int groupId, String sharedThreadId, ShareLink shareLink, String text, ArrayList<String> fileUris,
                             List<TopicAttachmentPO> topics, ApiCallback callback) {
        // The thread being shared is sent as shared_thread_id; the other fields match
        // createMessage.
        post(callback, "message_type", "text", "group_id", groupId, "body", text, "shared_thread_id", sharedThreadId,
                "share_link", shareLink == null ? null : JSON.toJSONString(shareLink), "attachments", KitApi.join(fileUris),
                "topics", topicNames(topics));
    }

    public void createTaskMessage(int groupId, String title, ArrayList<WBNewTaskItemPO> items, ArrayList<String> fileUris,
                                  List<TopicAttachmentPO> topics, ApiCallback callback) {
        // Each task item becomes a JSON object with its content, due date and assignee id, which
        // is null when no person is assigned.
        JSONArray checkItems = new JSONArray();
        if (items != null) {
            for (WBNewTaskItemPO item : items) {
                JSONObject o = new JSONObject();
                o.put("content", item.getTaskItemContent());
                o.put("due_date", item.getCompleteDate());
                o.put("assignee_id", item.getPerson() == null ? null : item.getPerson().getId());
                checkItems.add(o);
            }
        }
        // The check items are sent as one JSON text value.
        post(callback, "message_type", "task", "group_id", groupId, "body", title, "check_items", checkItems.toJSONString(),
                "attachments", KitApi.join(fileUris), "topics", topicNames(topics));
    }

    /** A poll (sender's name, subject, options, deadline as a millisecond timestamp). */
    public void createPollMessage(int groupId, String senderName, String title, ArrayList<String> options, String deadline,
                                  ArrayList<String> fileUris, List<TopicAttachmentPO> topics, ApiCallback callback) {
        // The options go as JSON array text; the deadline string is passed through unchanged as
        // end_date.
        post(callback, "message_type", "poll", "group_id", groupId, "body", title, "end_date", deadline,
                "options", JSON.toJSONString(options), "attachments", KitApi.join(fileUris),
                "topics", topicNames(topics));
    }

    /** An activity (subject, place, description, start, end, sign-up deadline as millisecond timestamps). */
    public void createActionMessage(int groupId, String title, String location, String description, String start, String end,
                                    String confirmEnd, ArrayList<String> fileUris, List<TopicAttachmentPO> topics,
                                    ApiCallback callback) {
        // The title goes as body; all three times are passed through as given.
        post(callback, "message_type", "activity", "group_id", groupId, "body", title, "location", location, "start", start,
                "end", end, "confirm_end_time", confirmEnd, "description", description, "attachments", KitApi.join(fileUris),
                "topics", topicNames(topics));
    }

    /** A mini app's post: its text and the app's story (JSON it made). */
    public void createMiniAppMessage(int groupId, String body, String story, ArrayList<String> fileUris,
                                     List<TopicAttachmentPO> topics, ApiCallback callback) {
        // The story JSON is sent as text in its own field, with message_type "thirdpart".
        post(callback, "message_type", "thirdpart", "group_id", groupId, "body", body, "story", story,
                "attachments", KitApi.join(fileUris), "topics", topicNames(topics));
    }

    public void updateTask(int taskId, ArrayList<WBNewTaskItemPO> items, String title, ApiCallback callback) {
        // Like createTaskMessage, but each item also carries its checked state; the answer is
        // parsed as a list of WBTaskAttachmentPO.
        JSONArray checkItems = new JSONArray();
        if (items != null) {
            for (WBNewTaskItemPO item : items) {
                JSONObject o = new JSONObject();
                o.put("content", item.getTaskItemContent());
                o.put("due_date", item.getCompleteDate());
                o.put("checked", item.isChecked());
                o.put("assignee_id", item.getPerson() == null ? null : item.getPerson().getId());
                checkItems.add(o);
            }
        }
        KitApi.put("/api/v1/tasks/" + taskId, callback, KitApi.list(WBTaskAttachmentPO.class), "title", title,
                "check_items", checkItems.toJSONString());
    }

    public void updateActivity(String apiUrl, String title, String location, String description, String start, String end,
                               String confirmEnd, ApiCallback callback) {
        // The caller supplies the full update URL; the answer is parsed into a single
        // ActivityAttachmentPO.
        KitApi.put(apiUrl, callback, KitApi.bean(ActivityAttachmentPO.class), "title", title, "location", location,
                "start", start, "end", end, "confirm_end_time", confirmEnd, "description", description);
    }

    /** A reply in a thread (to a message, a task item or a user). */
    public void replyMessage(String text, ArrayList<String> fileUris, String repliedToId, String taskItemId, String replyToUser,
                             ApiCallback callback) {
        // The replied-to id goes into the path; the task item and user fields are sent as given.
        KitApi.post("/api/v1/messages/" + repliedToId + "/replies", callback, messages(), "body", text,
                "attachments", KitApi.join(fileUris), "task_item_id", taskItemId, "reply_to_user", replyToUser);
    }

    public void deleteMessage(int messageId, ApiCallback callback) {
        KitApi.delete("/api/v1/messages/" + messageId, callback, null);
    }

    public void likeMessage(int messageId, boolean like, ApiCallback callback) {
        // Liking posts to the like path and unliking deletes the same path; there is no parser.
        KitApi.send(like ? com.welbefen.kit.internal.core.MXMethod.POST : com.welbefen.kit.internal.core.MXMethod.DELETE,
                "/api/v1/messages/" + messageId + "/like", callback, null);
    }

    public void favoriteMessage(int messageId, boolean bookmark, ApiCallback callback) {
        // Bookmarking posts to the bookmark path and removing it deletes the same path.
        KitApi.send(bookmark ? com.welbefen.kit.internal.core.MXMethod.POST : com.welbefen.kit.internal.core.MXMethod.DELETE,
                "/api/v1/messages/" + messageId + "/bookmark", callback, null);
    }

    /** Votes for the option (index) of the poll at apiUrl. */
    public void vote(String apiUrl, int optionIndex, ApiCallback callback) {
        // The option index goes to the poll's own URL given by the caller.
        KitApi.post(apiUrl, callback, null, "option", optionIndex);
    }

    // ---------------------------------------------------------------- topics

    public void loadTopics(int lastId, ApiCallback callback) {
        // Paged by the id of the last topic already shown.
        KitApi.get("/api/v1/topics", callback, KitApi.list(TopicAttachmentPO.class), "last_id", lastId);
    }

    public void searchTopics(String keyword, ApiCallback callback) {
        KitApi.get("/api/v1/topics", callback, KitApi.list(TopicAttachmentPO.class), "q", keyword);
    }

    public void addTopic(int threadId, String name, ApiCallback callback) {
        // The answer is parsed into the added TopicAttachmentPO.
        KitApi.post("/api/v1/threads/" + threadId + "/topics", callback, KitApi.bean(TopicAttachmentPO.class), "name", name);
    }

    public void removeTopic(int threadId, int topicId, ApiCallback callback) {
        KitApi.delete("/api/v1/threads/" + threadId + "/topics/" + topicId, callback, null);
    }

    // ---------------------------------------------------------------- uploads

    /**
     * Uploads the attachments one after another; progress per attachment, then the URIs the
     * server gave them (in order) or the first error.
     */
    public void uploadFiles(final Context context, final List<Attachment> attachments, final FileUploader.UploadCallback callback) {
        // Clears any earlier cancel so it cannot stop this chain; uris collects the returned URIs
        // in attachment order.
        uploadCancelled = false;
        final ArrayList<String> uris = new ArrayList<String>();
        uploadNext(attachments, 0, uris, callback);
    }

    private void uploadNext(final List<Attachment> attachments, final int index, final ArrayList<String> uris,
                            final FileUploader.UploadCallback callback) {
        // After a cancel, the chain stops without calling onComplete or sending further progress.
        if (uploadCancelled) {
            return;
        }
        // Past the last attachment the chain ends with onComplete; an empty list calls onComplete
        // at once with no URIs.
        if (index >= attachments.size()) {
            callback.onComplete(uris);
            return;
        }
        final Attachment attachment = attachments.get(index);
        List<UploadFile> files = new ArrayList<UploadFile>();
        files.add(attachment.getUploadFile());
        // Progress before each upload is index * 100 / size: with 3 attachments, index 1 reports
        // 33 and "2/3".
        callback.onProgress(attachment, index * 100 / attachments.size(), (index + 1) + "/" + attachments.size());
        uploadTask = KitApi.upload("/api/v1/uploads", files, new ApiCallback(null) {
            @Override
            public void success(Object obj) {
                // The URI is read from "uri"; a non-object answer adds null, so the list still
                // lines up with the attachments.
                String uri = obj instanceof JSONObject ? ((JSONObject) obj).getString("uri") : null;
                attachment.setProgress(100);
                attachment.setUri(uri);
                uris.add(uri);
                // Progress after each success is (index + 1) * 100 / size: the third of 3 reports
                // 100 and "3/3".
                callback.onProgress(attachment, (index + 1) * 100 / attachments.size(), (index + 1) + "/" + attachments.size());
                // The next upload starts only from this success callback, so uploads never run
                // side by side.
                uploadNext(attachments, index + 1, uris, callback);
            }

            @Override
            public void failure(MXError error) {
                // A failure ends the chain: nothing further is uploaded, onComplete is not called,
                // and URIs gathered so far are not reported.
                callback.onError(attachment, error);
            }
        }, null);
    }

    public void cancelUpload() {
        // The flag is set first so that a success arriving after the cancel does not start another
        // upload.
        uploadCancelled = true;
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }
}
