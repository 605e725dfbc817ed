/*
 * Carries the raw fields of one circle message through plain getters and setters with no logic.
 * These are the numeric ids of the message, its thread, group and sender; a text body; a list of
 * file attachments; two MessageAttributePO user-id lists; and separate slots for graph, task, vote
 * and activity attachments. Field names keep their underscores, so the accessors read getThread_id
 * and the like. MessagePO wraps one of these together with the sender, group and thread objects.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One message (post or reply) of the work circle.
 */
public class MessageItemPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Like the other int ids, this reads 0 until set, and nothing checks that it points anywhere.
     */
    private int thread_id;
    private int group_id;
    private int sender_id;
    /**
     * Kept as the string it was set with; nothing here parses it or checks its format.
     */
    private String created_at;
    private WBTextBodyPO body;
    /**
     * Null until setAttachments is called, unlike replied_to_objects, which starts as an empty
     * list. Callers must check for null before iterating.
     */
    private ArrayList<WBNormalMessageAttachmentPO> attachments;
    /**
     * Liked and bookmarked users are each a MessageAttributePO holding id strings, and both are
     * null until set.
     */
    private MessageAttributePO liked_by;
    private MessageAttributePO bookmarked_by;
    /**
     * Each kind of special attachment has its own slot, and nothing here stops more than one from
     * being set at once.
     */
    private GraphAttachmentPO graphVO;
    private WBTaskAttachmentPO taskVO;
    private WBVoteAttachmentPO voteVO;
    private ActivityAttachmentPO activityVO;
    /**
     * Starts empty rather than null, but setReplied_to_objects swaps in the given list, which may
     * be null.
     */
    private List<String> replied_to_objects = new ArrayList<String>();
    /**
     * Type and id of the replied-to object are stored apart from replied_to_objects, and nothing
     * keeps the two in step.
     */
    private String repliedToType;
    private int repliedToId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public WBTextBodyPO getBody() {
        return body;
    }

    public void setBody(WBTextBodyPO body) {
        this.body = body;
    }

    public ArrayList<WBNormalMessageAttachmentPO> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<WBNormalMessageAttachmentPO> attachments) {
        this.attachments = attachments;
    }

    public MessageAttributePO getLiked_by() {
        return liked_by;
    }

    public void setLiked_by(MessageAttributePO liked_by) {
        this.liked_by = liked_by;
    }

    public MessageAttributePO getBookmarked_by() {
        return bookmarked_by;
    }

    public void setBookmarked_by(MessageAttributePO bookmarked_by) {
        this.bookmarked_by = bookmarked_by;
    }

    public GraphAttachmentPO getGraphVO() {
        return graphVO;
    }

    public void setGraphVO(GraphAttachmentPO graphVO) {
        this.graphVO = graphVO;
    }

    public WBTaskAttachmentPO getTaskVO() {
        return taskVO;
    }

    public void setTaskVO(WBTaskAttachmentPO taskVO) {
        this.taskVO = taskVO;
    }

    public WBVoteAttachmentPO getVoteVO() {
        return voteVO;
    }

    public void setVoteVO(WBVoteAttachmentPO voteVO) {
        this.voteVO = voteVO;
    }

    public ActivityAttachmentPO getActivityVO() {
        return activityVO;
    }

    public void setActivityVO(ActivityAttachmentPO activityVO) {
        this.activityVO = activityVO;
    }

    public List<String> getReplied_to_objects() {
        return replied_to_objects;
    }

    public void setReplied_to_objects(List<String> replied_to_objects) {
        this.replied_to_objects = replied_to_objects;
    }

    public String getRepliedToType() {
        return repliedToType;
    }

    public void setRepliedToType(String repliedToType) {
        this.repliedToType = repliedToType;
    }

    public int getRepliedToId() {
        return repliedToId;
    }

    public void setRepliedToId(int repliedToId) {
        this.repliedToId = repliedToId;
    }

}
