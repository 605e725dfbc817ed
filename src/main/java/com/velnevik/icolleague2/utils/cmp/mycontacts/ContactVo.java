/*
 * Value object for one contact moved between modules: four public fields name the owning user and
 * department, and five private fields with getters and setters hold the contact's own id, name,
 * code, cellphone and email. No field is transient, so Java serialization carries all nine.
 */
package com.velnevik.icolleague2.utils.cmp.mycontacts;

import java.io.Serializable;

/**
 * A contact handed between the modules (contacts, chat, circle, mail pickers).
 */
public class ContactVo implements Serializable {
    public String userId;
    public String userName;
    public String userCode;
    public String deptId;
    /**
     * Nothing here checks or fills these fields; each stays null until its setter runs.
     */
    private String contactId;
    private String contactName;
    private String contactCode;
    private String cellphone;
    private String email;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactCode() {
        return contactCode;
    }

    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
