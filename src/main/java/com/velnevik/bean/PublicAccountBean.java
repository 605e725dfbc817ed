package com.velnevik.bean;

import java.io.Serializable;

/**
 * A public (office) account as the public-account service returns it, with the index fields the
 * contact lists fill in (sortKey, showIndex).
 */
public class PublicAccountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String pic;
    public String des;
    public String orderType;
    public String classId;
    public String isAllowInteract;
    public String isOrder;
    public int isReceiveMsg;
    public String sortKey;
    public boolean showIndex;
}
