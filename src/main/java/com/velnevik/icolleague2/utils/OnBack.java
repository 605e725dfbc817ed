package com.velnevik.icolleague2.utils;

/**
 * A page that handles the back key itself: onBackClick returns true when it used the key.
 */
public interface OnBack {

    boolean onBackClick();
}
