/*
 * Carries three public string fields as a plain data holder; it has no methods or validation.
 */
package com.velnevik.icolleague2.bean;

public class LoginBean {

    public String clientDownloadUrl;
    public String version;
    public String chName;

}
