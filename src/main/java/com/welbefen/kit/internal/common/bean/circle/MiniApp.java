/*
 * Describes a mini app that composes circle messages by its id, name, text and create_url. It is a
 * plain bean with getters and setters and no logic.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;

/**
 * A third-party mini app that can compose circle messages.
 */
public class MiniApp extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String text;
    /**
     * Stored and returned exactly as set; unlike ContactDepartment's avatar, no server host is
     * prefixed here.
     */
    private String create_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreate_url() {
        return create_url;
    }

    public void setCreate_url(String create_url) {
        this.create_url = create_url;
    }

}
