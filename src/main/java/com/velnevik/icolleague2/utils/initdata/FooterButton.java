package com.velnevik.icolleague2.utils.initdata;

/**
 * A button of the main screen's footer bar, from the init config.
 */
public class FooterButton {
    public String id;
    public String title;
}
