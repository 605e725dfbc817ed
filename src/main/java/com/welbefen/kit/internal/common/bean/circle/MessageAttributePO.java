/*
 * Holds a list of user ids as strings. The list starts empty, and setIds keeps the caller's own
 * list, so passing null makes getIds return null.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ids of the users that like / bookmarked a circle message.
 */
public class MessageAttributePO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private List<String> ids = new ArrayList<String>();

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

}
