/*
 * Describes one entry of a pop-up list: a label, an int id and the click listener to run for it.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * One entry of the centre filter pop-up.
 */
public class PopCenterEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int id;
    /**
     * Null until setClickListener is called; the class stores it and does not invoke it itself.
     */
    private android.view.View.OnClickListener clickListener;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
