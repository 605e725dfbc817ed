/*
 * Serializable holder for one settings item, keeping its int id and its name in private fields.
 */
package com.velnevik.icolleague2.utils.cmp.mine;

import java.io.Serializable;

public class MineVo implements Serializable{

    private static final long serialVersionUID = 4504515288291223886L;

    /**
     * 设置项id
     */
    private int setItemID;
    
    /**
     * 设置项名称
     */
    private String setItemName;
    
}
