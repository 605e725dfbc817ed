/*
 * Holds one mail thread's summary for a user as plain mutable fields with getters and setters. No
 * method here derives or checks any value.
 */
package com.welbefen.kit.internal.mail.entity;

import java.io.Serializable;

/**
 * A mail thread (conversation of mails) of the current user.
 */
public class MailThread implements Serializable {

    /**
     * A fixed serial version keeps serialized threads readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * A plain int that reads 0 until set; nothing here checks it against any account.
     */
    private int current_user_id;
    private String subject;
    private int last_sender_id;
    private String last_sender_name;
    private String last_sender_type;
    /**
     * A raw int state with no named values in this class; 0 is its default.
     */
    private int thread_state;
    /**
     * Not bounded here: the setter stores negative or oversized counts as given.
     */
    private int unread_mail_count;
    /**
     * Kept as text with no parsing here, so any ordering by it depends on its string format.
     */
    private String updated_at;
    /**
     * Null until set, like every String field of this class.
     */
    private String last_mail_text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCurrent_user_id() {
        return current_user_id;
    }

    public void setCurrent_user_id(int current_user_id) {
        this.current_user_id = current_user_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getLast_sender_id() {
        return last_sender_id;
    }

    public void setLast_sender_id(int last_sender_id) {
        this.last_sender_id = last_sender_id;
    }

    public String getLast_sender_name() {
        return last_sender_name;
    }

    public void setLast_sender_name(String last_sender_name) {
        this.last_sender_name = last_sender_name;
    }

    public String getLast_sender_type() {
        return last_sender_type;
    }

    public void setLast_sender_type(String last_sender_type) {
        this.last_sender_type = last_sender_type;
    }

    public int getThread_state() {
        return thread_state;
    }

    public void setThread_state(int thread_state) {
        this.thread_state = thread_state;
    }

    public int getUnread_mail_count() {
        return unread_mail_count;
    }

    public void setUnread_mail_count(int unread_mail_count) {
        this.unread_mail_count = unread_mail_count;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getLast_mail_text() {
        return last_mail_text;
    }

    public void setLast_mail_text(String last_mail_text) {
        this.last_mail_text = last_mail_text;
    }

}
