/*
 * Holds one chat message as loaded from the server or local storage, and converts its stored JSON
 * string fields to and from object form. convertArticleList, convertShareGraph and
 * convertUploadFiles parse articles_json, graph_json and localAttach_json into articleList,
 * shareLink and uploadFiles. convertShareGraphJson and convertUploadFilesJson write shareLink and
 * uploadFiles back into their strings. getMessageMode combines the system flag, the placeholder
 * flag, message_type and a comparison of sender_id with current_user_id to pick one Mode. Equality
 * and hashing rest on message_id alone, so two instances with the same message_id match in sets
 * and lists whatever their other fields hold.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.common.bean.UploadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConversationMessage {

    /**
     * Allowed values of messageSendState. Nothing in this class changes the state by itself;
     * callers set it through setMessageSendState.
     */
    public static final int MESSAGE_STATE_NORMAL = 0;
    public static final int MESSAGE_STATE_SENDING = 1;
    public static final int MESSAGE_STATE_FAIL = 2;

    /**
     * Values of message_type that getMessageMode tests. Any type it does not test, including
     * "file", "system_message" and null, falls through to the file modes.
     */
    public static final String MESSAGE_TYPE_TEXT_MESSAGE = "text_message";
    public static final String MESSAGE_TYPE_VOICE = "voice_file";
    public static final String MESSAGE_TYPE_SYSTEM_MESSAGE = "system_message";
    public static final String MESSAGE_TYPE_NOTIFICATION = "notification";
    public static final String MESSAGE_TYPE_RICH_CONTENT_MESSAGE = "rich_content_message";
    public static final String MESSAGE_TYPE_IMAGE = "image";
    public static final String MESSAGE_TYPE_FILE = "file";
    public static final String MESSAGE_TYPE_GRAPH = "share_link";
    public static final String MESSAGE_TYPE_VIDEO = "video";
    public static final String MESSAGE_TYPE_PLUGIN = "plugin_message";

    /**
     * One value per way a message is shown. Each SENDER_/RECEIVE_ pair is chosen by whether
     * sender_id equals current_user_id, and ARTICLE_SINGLE and ARTICLE_MULTI are chosen by
     * article_count.
     */
    public enum Mode {
        SYSTEM, ARTICLE_SINGLE, ARTICLE_MULTI, RECEIVE_TEXT, SENDER_TEXT, RECEIVE_VOICE, SENDER_VOICE, RECEIVE_IMAGE, SENDER_IMAGE, RECEIVE_VIDEO, SENDER_VIDEO, RECEIVE_GRAPH, SENDER_GRAPH, RECEIVE_FILE, SENDER_FILE, RECEIVE_PLUGIN, SENDER_PLUGIN, NOTIFICATION, PLACE_HOLDER
    }

    private int id;
    private int message_id;
    private int network_id;
    private int conversation_id;
    private int direct_to_user_id = -999;
    private int sender_id;
    private int current_user_id;
    private int article_count;
    private String body_text;
    private String message_type;
    /**
     * Kept as a string and read with Boolean.parseBoolean, so only "true" in any letter case
     * counts as a system message; null or any other text counts as false.
     */
    private String system;
    private String created_at;
    /**
     * Read by isNewVoiceMessage with Boolean.parseBoolean, so the same "true"-only rule applies as
     * for system.
     */
    private String new_flag;
    private long file_upload_start_index;//上传成功的文件大小

    /**
     * rich_content_message only
     */
    private String articles_json;

    /**
     * Filled only by convertArticleList. It stays null until that runs with a non-empty
     * articles_json.
     */
    private List<ConversationMessageArticle> articleList;

    /**
     * voice_file and image and file only
     */
    private String content_type;
    private String name;
    private String download_url;
    private String thumbnail_url;
    private String preview;
    private String preview_url;
    private String open_preview_url;
    private int size;
    private int file_id;
    /**
     * Kept in step with localAttach_json through convertUploadFiles and convertUploadFilesJson.
     * Neither conversion runs once file_id is positive.
     */
    private List<UploadFile> uploadFiles;

    /**
     * 本地待上传附件（path/name）的 JSON
     */
    private String localAttach_json;

    /**
     * voice_file only
     */
    private String type;
    private int duration;
    private boolean isPlaying;

    /**
     * share link only
     */
    private String icon;

    private String graph_id;

    private String graph_json;

    /**
     * Object form of graph_json, built by convertShareGraph and written back by
     * convertShareGraphJson.
     */
    private ShareLink shareLink;


    private boolean isNeedTime = false;

    /**
     * 占位消息
     */
    private boolean isPlaceHolder = false;

    /**
     * 消息发送状态，取值见 MESSAGE_STATE_*
     */
    private int messageSendState = MESSAGE_STATE_NORMAL;

    /**
     * Rebuilds articleList from articles_json and discards any earlier list; a null or empty
     * string leaves articleList as it was. Each array element must be a JSON object, or the cast
     * throws ClassCastException. Every article is stamped with this message's message_id and
     * conversation_id, so those must be set before this is called.
     */
    public void convertArticleList() {
        if (articles_json != null && !"".equals(articles_json)) {
            JSONArray array = JSONArray.parseArray(articles_json);
            articleList = new ArrayList<ConversationMessageArticle>();
            for (Object item : array) {
                JSONObject object = (JSONObject) item;
                ConversationMessageArticle articleOrigin = new ConversationMessageArticle();
                // The returned object is the one kept, so it is used in place of articleOrigin.
                ConversationMessageArticle article = articleOrigin
                        .convertFromJson(articleOrigin, object);
                article.setMessageID(message_id);
                article.setConversationID(conversation_id);
                articleList.add(article);
            }
        }
    }

    /**
     * Builds a new shareLink from graph_json, replacing any earlier one. Only the seven keys read
     * below are copied, and a missing key leaves that property null. A null or empty graph_json
     * returns early and keeps the current shareLink.
     */
    public void convertShareGraph() {
        if (graph_json == null || "".equals(graph_json)) {
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(graph_json);
        shareLink = new ShareLink();

        shareLink.setTitle(jsonObject.getString("title"));
        shareLink.setDesc(jsonObject.getString("desc"));
        shareLink.setThumbnail(jsonObject.getString("thumbnail"));
        shareLink.setUrl(jsonObject.getString("url"));
        shareLink.setAppUrl(jsonObject.getString("appUrl"));

        shareLink.setSource_id(jsonObject.getString("source_id"));
        shareLink.setSource_type(jsonObject.getString("source_type"));
    }

    /**
     * Serializes shareLink with fastjson. When shareLink is null, graph_json keeps its previous
     * value rather than being cleared.
     */
    public void convertShareGraphJson() {
        if (shareLink != null) {
            graph_json = JSONObject.toJSONString(shareLink);
        }
    }

    /**
     * Rebuilds uploadFiles from localAttach_json, expected as an array of objects with "path" and
     * optional "name". Entries without a non-empty path are dropped. For example,
     * [{"path":"/a.jpg"},{"name":"x"}] yields one UploadFile for /a.jpg whose name is left as the
     * UploadFile sets it. The path is wrapped in a File and is not checked for existence here.
     */
    public void convertUploadFiles() {
        if (file_id > 0) {
            return;
        }
        if (localAttach_json == null || "".equals(localAttach_json)) {
            return;
        }
        JSONArray jsonArray = JSONArray.parseArray(localAttach_json);
        uploadFiles = new ArrayList<UploadFile>();
        for (Object item : jsonArray) {
            JSONObject jsonObject = (JSONObject) item;
            UploadFile uploadFile = null;
            String path = jsonObject.getString("path");
            if (path != null && !"".equals(path)) {
                uploadFile = new UploadFile(new File(path));
                String fileName = jsonObject.getString("name");
                if (fileName != null && !"".equals(fileName)) {
                    uploadFile.setFileName(fileName);
                }
            }
            if (uploadFile != null) {
                uploadFiles.add(uploadFile);
            }
        }
    }

    /**
     * Writes uploadFiles back as a JSON array of {"path": absolute path, "name": name}, omitting
     * "name" when it is null or empty. Null entries, and entries with a null file, are skipped. If
     * no entry survives, localAttach_json keeps its old value instead of becoming "[]".
     */
    public void convertUploadFilesJson() {
        if (file_id > 0) {
            return;
        }
        if (uploadFiles == null || uploadFiles.isEmpty()) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (UploadFile uploadFile : uploadFiles) {
            if (uploadFile == null || uploadFile.getFile() == null) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", uploadFile.getFile().getAbsolutePath());
            if (uploadFile.getFileName() != null && !"".equals(uploadFile.getFileName())) {
                jsonObject.put("name", uploadFile.getFileName());
            }
            jsonArray.add(jsonObject);
        }
        if (!jsonArray.isEmpty()) {
            localAttach_json = jsonArray.toJSONString();
        }
    }

    public List<ConversationMessageArticle> getArticleList() {
        return articleList;
    }

    public int getArticle_count() {
        return article_count;
    }

    public String getArticles_json() {
        return articles_json;
    }

    public String getBody_text() {
        return body_text;
    }

    public String getContent_type() {
        return content_type;
    }

    public int getConversation_id() {
        return conversation_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCurrent_user_id() {
        return current_user_id;
    }

    public int getDirect_to_user_id() {
        return direct_to_user_id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getDuration() {
        return duration;
    }

    public int getFile_id() {
        return file_id;
    }

    public long getFile_upload_start_index() {
        return file_upload_start_index;
    }

    public String getGraph_id() {
        return graph_id;
    }

    public String getGraph_json() {
        return graph_json;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLocalAttach_json() {
        return localAttach_json;
    }

    /**
     * The tests run in a fixed order. A true system flag wins over everything, then the
     * placeholder flag, then message_type. Rich content ignores the sender: an article_count of 1
     * gives ARTICLE_SINGLE, while 0 or 3 give ARTICLE_MULTI. For example, type "image" with
     * sender_id 5 and current_user_id 5 gives SENDER_IMAGE, and with sender_id 7 it gives
     * RECEIVE_IMAGE.
     */
    public Mode getMessageMode() {
        if (Boolean.parseBoolean(system)) {
            return Mode.SYSTEM;
        } else {
            if (isPlaceHolder) {
                return Mode.PLACE_HOLDER;
            } else if (MESSAGE_TYPE_TEXT_MESSAGE.equals(message_type)) {
                // current_user_id must be set beforehand. With both ids left at their default of
                // 0, every message counts as sent by the current user.
                if (sender_id == current_user_id)
                    return Mode.SENDER_TEXT;
                else
                    return Mode.RECEIVE_TEXT;
            } else if (MESSAGE_TYPE_VOICE.equals(message_type)) {
                if (sender_id == current_user_id) {
                    return Mode.SENDER_VOICE;
                } else {
                    return Mode.RECEIVE_VOICE;
                }
            } else if (MESSAGE_TYPE_RICH_CONTENT_MESSAGE.equals(message_type)) {
                if (article_count == 1) {
                    return Mode.ARTICLE_SINGLE;
                } else {
                    return Mode.ARTICLE_MULTI;
                }
            } else if (MESSAGE_TYPE_IMAGE.equals(message_type)) {
                if (sender_id == current_user_id) {
                    return Mode.SENDER_IMAGE;
                } else {
                    return Mode.RECEIVE_IMAGE;
                }
            } else if (MESSAGE_TYPE_VIDEO.equals(message_type)) {
                if (sender_id == current_user_id) {
                    return Mode.SENDER_VIDEO;
                } else {
                    return Mode.RECEIVE_VIDEO;
                }
            } else if (MESSAGE_TYPE_GRAPH.equals(message_type)) {
                if (sender_id == current_user_id) {
                    return Mode.SENDER_GRAPH;
                } else {
                    return Mode.RECEIVE_GRAPH;
                }
            } else if (MESSAGE_TYPE_PLUGIN.equals(message_type)) {
                if (sender_id == current_user_id) {
                    return Mode.SENDER_PLUGIN;
                } else {
                    return Mode.RECEIVE_PLUGIN;
                }
            } else if (MESSAGE_TYPE_NOTIFICATION.equals(message_type)) {
                return Mode.NOTIFICATION;
            } else {
                if (sender_id == current_user_id) {
                    return Mode.SENDER_FILE;
                } else {
                    return Mode.RECEIVE_FILE;
                }
            }
        }
    }

    public int getMessageSendState() {
        return messageSendState;
    }

    public int getMessage_id() {
        return message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getName() {
        return name;
    }

    public int getNetwork_id() {
        return network_id;
    }

    public String getNew_flag() {
        return new_flag;
    }

    public String getOpen_preview_url() {
        return open_preview_url;
    }

    public String getPreview() {
        return preview;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public int getSender_id() {
        return sender_id;
    }

    public ShareLink getShareLink() {
        return shareLink;
    }

    public int getSize() {
        return size;
    }

    public String getSystem() {
        return system;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getType() {
        return type;
    }

    public List<UploadFile> getUploadFiles() {
        return uploadFiles;
    }

    public boolean isNeedTime() {
        return isNeedTime;
    }

    /**
     * True only when new_flag parses as "true", in any letter case.
     */
    public boolean isNewVoiceMessage() {
        return Boolean.parseBoolean(new_flag);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Uses the same article_count == 1 test as the rich-content branch of getMessageMode.
     */
    public boolean isSingleArticle() {
        if (article_count == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSystem() {
        return Boolean.parseBoolean(system);
    }

    public void setArticle_count(int article_count) {
        this.article_count = article_count;
    }

    public void setArticles_json(String articles_json) {
        this.articles_json = articles_json;
    }

    public void setBody_text(String body_text) {
        this.body_text = body_text;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setConversation_id(int conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrent_user_id(int current_user_id) {
        this.current_user_id = current_user_id;
    }

    public void setDirect_to_user_id(int direct_to_user_id) {
        this.direct_to_user_id = direct_to_user_id;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public void setFile_upload_start_index(long file_upload_start_index) {
        this.file_upload_start_index = file_upload_start_index;
    }

    public void setGraph_id(String graph_id) {
        this.graph_id = graph_id;
    }

    public void setGraph_json(String graph_json) {
        this.graph_json = graph_json;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalAttach_json(String localAttach_json) {
        this.localAttach_json = localAttach_json;
    }

    public void setMessageSendState(int messageSendState) {
        this.messageSendState = messageSendState;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedTime(boolean isNeedTime) {
        this.isNeedTime = isNeedTime;
    }

    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public void setOpen_preview_url(String open_preview_url) {
        this.open_preview_url = open_preview_url;
    }

    public void setPlaceHolder(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setShareLink(ShareLink shareLink) {
        this.shareLink = shareLink;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadFiles(List<UploadFile> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    /**
     * Compares message_id only. Messages that have not been given an id all share the default of 0
     * and therefore compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof ConversationMessage) {
            return message_id == ((ConversationMessage) other).getMessage_id();
        } else {
            return false;
        }
    }

    /**
     * Returns message_id so that equal messages always share a hash, matching equals.
     */
    @Override
    public int hashCode() {
        return message_id;
    }

}
