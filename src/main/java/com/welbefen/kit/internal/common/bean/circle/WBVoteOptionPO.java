package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One option of a poll: its index, text, voters (comma separated ids) and their count.
 */
public class WBVoteOptionPO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private int index;
    private String name;
    private List<String> users = new ArrayList<String>();
    private int users_count;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Ids of the users who voted for this option. */
    public List<String> getUsers() {
        return users;
    }

    /** A list replaces the voters, a user id (String) is added to them, null clears them. */
    @SuppressWarnings("unchecked")
    public void setUsers(Object users) {
        if (users == null) {
            this.users = new ArrayList<String>();
        } else if (users instanceof List) {
            this.users = new ArrayList<String>();
            for (Object o : (List<Object>) users) {
                this.users.add(String.valueOf(o));
            }
        } else if (!this.users.contains(String.valueOf(users))) {
            this.users.add(String.valueOf(users));
        }
    }

    public int getUsers_count() {
        return users_count;
    }

    public void setUsers_count(int users_count) {
        this.users_count = users_count;
    }

    private java.util.HashMap<String, Object> extras = new java.util.HashMap<String, Object>();

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }
}
