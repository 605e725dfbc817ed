/*
 * Holds one request or answer: a name, a description, a status code and three message texts, all
 * starting as empty text or zero. It also holds two insertion-ordered maps, one for attributes and
 * one for data blocks. Attributes are read and written through set, get and getString, while
 * blocks are reached only through the live map that getBlocks returns.
 */
package com.renrirex.iplat4mlibrary.core.ei.eiinfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * iPlat4M data envelope: named attributes (the call's parameters and the answer's values), the
 * data blocks of an answer, a status and messages.
 */
public class EiInfo {

    private String name = "";
    private String descName = "";
    private int status = 0;
    private String msg = "";
    private String msgKey = "";
    private String detailMsg = "";
    /**
     * LinkedHashMap keeps keys in the order they were set, so EiInfo2XML and EiInfo2Json write
     * attributes in that same order.
     */
    private final Map<String, Object> attr = new LinkedHashMap<String, Object>();
    private final Map<String, Object> blocks = new LinkedHashMap<String, Object>();

    public void set(String key, Object value) {
        attr.put(key, value);
    }

    public Object get(String key) {
        return attr.get(key);
    }

    public String getString(String key) {
        Object value = attr.get(key);
        // A missing or null value stays null rather than becoming the text "null"; any other value
        // goes through String.valueOf, so an Integer 5 gives "5".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Returns the live map, not a copy; the serializers iterate it directly.
     */
    public Map<String, Object> getAttr() {
        return attr;
    }

    /** Data blocks of an answer, by block name. */
    public Map<String, Object> getBlocks() {
        return blocks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescName() {
        return descName;
    }

    public void setDescName(String descName) {
        this.descName = descName;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }
}
