package com.velnevik.icolleague2.utils.initdata;

/**
 * A bottom-navigation entry of the init config (the menu item fields).
 */
public class MenuItemNav extends MenuItem {
}
