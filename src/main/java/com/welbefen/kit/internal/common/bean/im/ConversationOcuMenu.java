/*
 * Models a public account's menu as a tree in which each entry has an id, name, menu_type, content
 * and a list of sub menus of the same type. construct fills an entry from a fastjson JSONObject
 * and builds the children by calling itself on each element of sub_menus.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A menu entry of a public account (type 0 = opens sub menus; others send a click / open a URL).
 */
public class ConversationOcuMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int menu_type;
    private String content;
    /**
     * Starts empty, so getSubMenus returns a list before construct runs; setSubMenus may still
     * replace it with any list, even null.
     */
    private List<ConversationOcuMenu> subMenus = new ArrayList<ConversationOcuMenu>();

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

    public int getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(int menu_type) {
        this.menu_type = menu_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ConversationOcuMenu> getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(List<ConversationOcuMenu> subMenus) {
        this.subMenus = subMenus;
    }

    public void construct(JSONObject json) {
        // getIntValue gives 0 for a missing key and getString gives null, so an empty object
        // yields id 0, menu_type 0 and a null name and content.
        id = json.getIntValue("id");
        name = json.getString("name");
        menu_type = json.getIntValue("menu_type");
        content = json.getString("content");
        // A fresh list is made on each call, so running construct twice does not append children
        // twice.
        subMenus = new ArrayList<ConversationOcuMenu>();
        JSONArray subs = json.getJSONArray("sub_menus");
        // Without a sub_menus array, the entry ends with an empty list, not null.
        if (subs != null) {
            for (int i = 0; i < subs.size(); i++) {
                ConversationOcuMenu sub = new ConversationOcuMenu();
                // Recursion depth follows the JSON nesting: {"sub_menus":[{"sub_menus":[{}]}]}
                // gives one child that has one child of its own.
                sub.construct(subs.getJSONObject(i));
                subMenus.add(sub);
            }
        }
    }
}
