/*
 * Plain holder of two public strings, mKey and mCode, with no behavior.
 */
package com.velnevik.icolleague2.utils.initdata;

public class BaiduKeyBean {
    public String mKey;
    public String mCode;
}
