package com.velnevik.bean;

import java.io.Serializable;

/**
 * A contact of the phone book or SIM card (several numbers joined with ";"), with the pinyin and
 * index fields the picker fills in.
 */
public class LocalContactBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public Long contactId;
    public Long photoId;
    public String name;
    public String phoneNumber;
    public String pinyin;
    public String sortKey;
    public boolean showIndex;
}
