package com.velnevik.icolleague2.utils.initdata;

import java.util.List;

/**
 * A group of menu entries of the "mine" or settings page.
 */
public class MineMenuGroup {
    public String name;
    public List<MenuItem> menuItems;
}
