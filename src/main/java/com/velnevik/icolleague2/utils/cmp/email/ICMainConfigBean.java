/*
 * Holds mail limits: attachment count and size, plus special characters.
 */
package com.velnevik.icolleague2.utils.cmp.email;

public class ICMainConfigBean {
    public int attachmentNumCount;
    public int attachmentSize;
    public String specialCharacter;
}
