/*
 * Holds two public int fields, one per background icon, with no behaviour of its own.
 */
package com.velnevik.icolleague2.bean;

public class ChangeSkinBgBean {

    public int redBgIconId;
    public int blueBgIconId;
}
