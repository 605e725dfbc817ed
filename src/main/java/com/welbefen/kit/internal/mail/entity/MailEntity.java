/*
 * Holds one mail's data behind plain getters and setters. This covers ids, subject and content,
 * sender details, recipients both as contact objects and as address strings, attachments, and a
 * few flags. The list fields start empty, so a fresh instance can be appended to without null
 * checks. No method here derives one field from another.
 */
package com.welbefen.kit.internal.mail.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A mail of a thread, or the draft being written.
 */
public class MailEntity implements Serializable {

    /**
     * A fixed serial version keeps serialized mails readable as long as field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int mail_id;
    private int thread_id;
    private String subject;
    private String org_subject;
    private String content;
    private String created_at;
    private int sender_id;
    private String sender_name;
    private String sender_email;
    private String sender_avatar;
    private String sender_type;
    /**
     * Each list starts as an empty ArrayList. A setter replaces it wholesale and may put null
     * back, after which the getter returns null.
     */
    private List<MailContact> to = new ArrayList<MailContact>();
    private List<MailContact> cc = new ArrayList<MailContact>();
    private List<MailContact> bcc = new ArrayList<MailContact>();
    /**
     * The address strings are kept apart from the MailContact lists. Nothing here keeps the two in
     * step, so a caller that uses both must update both.
     */
    private List<String> toAddress = new ArrayList<String>();
    private List<String> ccAddress = new ArrayList<String>();
    private List<String> bccAddress = new ArrayList<String>();
    private List<MailAttachment> attachments = new ArrayList<MailAttachment>();
    /**
     * A String rather than a boolean, and it is never derived from the attachments list.
     */
    private String incluedAtt;
    /**
     * Stored on its own, not summed from the attachments' getSize values, so the two can disagree.
     */
    private long atts_size;
    private int reference_id;
    /**
     * Both flags default to false and change only through their setters.
     */
    private boolean detail;
    private boolean fullMail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMail_id() {
        return mail_id;
    }

    public void setMail_id(int mail_id) {
        this.mail_id = mail_id;
    }

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOrg_subject() {
        return org_subject;
    }

    public void setOrg_subject(String org_subject) {
        this.org_subject = org_subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_email() {
        return sender_email;
    }

    public void setSender_email(String sender_email) {
        this.sender_email = sender_email;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public String getSender_type() {
        return sender_type;
    }

    public void setSender_type(String sender_type) {
        this.sender_type = sender_type;
    }

    public List<MailContact> getTo() {
        // Returns the live list, not a copy, so adding or removing through it changes this mail's
        // recipients directly.
        return to;
    }

    public void setTo(List<MailContact> to) {
        // Keeps the caller's list by reference, so later changes to that list show through this
        // object.
        this.to = to;
    }

    public List<MailContact> getCc() {
        return cc;
    }

    public void setCc(List<MailContact> cc) {
        this.cc = cc;
    }

    public List<MailContact> getBcc() {
        return bcc;
    }

    public void setBcc(List<MailContact> bcc) {
        this.bcc = bcc;
    }

    public List<String> getToAddress() {
        return toAddress;
    }

    public void setToAddress(List<String> toAddress) {
        this.toAddress = toAddress;
    }

    public List<String> getCcAddress() {
        return ccAddress;
    }

    public void setCcAddress(List<String> ccAddress) {
        this.ccAddress = ccAddress;
    }

    public List<String> getBccAddress() {
        return bccAddress;
    }

    public void setBccAddress(List<String> bccAddress) {
        this.bccAddress = bccAddress;
    }

    public List<MailAttachment> getAttachments() {
        // Also the live list: callers that add attachments here do not touch atts_size.
        return attachments;
    }

    public void setAttachments(List<MailAttachment> attachments) {
        this.attachments = attachments;
    }

    public String getIncluedAtt() {
        return incluedAtt;
    }

    public void setIncluedAtt(String incluedAtt) {
        this.incluedAtt = incluedAtt;
    }

    public long getAtts_size() {
        return atts_size;
    }

    public void setAtts_size(long atts_size) {
        this.atts_size = atts_size;
    }

    public int getReference_id() {
        return reference_id;
    }

    public void setReference_id(int reference_id) {
        this.reference_id = reference_id;
    }

    public boolean isDetail() {
        return detail;
    }

    public void setDetail(boolean detail) {
        this.detail = detail;
    }

    public boolean isFullMail() {
        return fullMail;
    }

    public void setFullMail(boolean fullMail) {
        this.fullMail = fullMail;
    }

}
