package com.velnevik.icolleague2.utils.initdata;

/**
 * The scrolling board of the init config.
 */
public class DisplayBoard {
    public String position;
    public String speed;
    public String positionWith;
    public String positionHight;
    public String requstUrl;
}
