/*
 * Flat module row written to the database, one per distinct module id. status, isReceiveMsg and
 * appCode hold the server values converted to strings.
 */
package com.velnevik.icolleague2.cmp.appstore.service.bean;

public class ModuleBean {
    public String id;
    public String code;
    public String name;
    public String ico;
    public String installUrl;
    public String status;
    public String isReceiveMsg;
    public String appCode;
    public int appType;
    public long size;
    public String version;
    public String isDefaultAttion;//是否默认关注
}
