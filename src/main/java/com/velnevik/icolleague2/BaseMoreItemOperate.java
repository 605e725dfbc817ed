package com.velnevik.icolleague2;

/**
 * The choice made in a "more" popup (e.g. the id of a collection type).
 */
public interface BaseMoreItemOperate {

    void baseMoreMenuItemOperate(String typeid);
}
