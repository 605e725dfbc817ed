/*
 * Holds three int counters of a thread: updates, shares and likes. Each reads 0 until set, and
 * nothing here increments or checks them.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;

/**
 * Counters of a circle thread (replies, shares, likes).
 */
public class WBThreadStatusPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int updates;
    private int shares;
    private int likes;

    public int getUpdates() {
        return updates;
    }

    public void setUpdates(int updates) {
        this.updates = updates;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

}
