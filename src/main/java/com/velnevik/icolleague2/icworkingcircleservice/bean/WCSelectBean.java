/*
 * Serializable working-circle entry used when picking circles, carrying name, creator, join,
 * permission, unread count and a selection flag; equality and hashing use only wcId.
 */
package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;

/**
 * @描述：选中工作圈使用
 */
public class WCSelectBean implements Serializable {

    public int wcId;
    public String wcName;

    public String createBy;

    public int isJoin;
    public int permissionType;

    public int unReadCount;

    /**
     * 是否选中
     */
    public boolean isSelected;

    @Override
    public boolean equals(Object o) {
        try {


            if (o == null) {
                return false;
            }
            WCSelectBean item = (WCSelectBean) o;
            // Two entries with the same wcId are equal even if isSelected or unReadCount differ.
            return this.wcId == item.wcId;

        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return wcId;
    }
}
