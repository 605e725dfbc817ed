package com.velnevik.icolleague2.icworkingcircle.controller.impl;

/**
 * An action on an item of a circle list or popup: position of the item (or an action index) and the action's values.
 */
public interface WCAdapterItemOperate {

    void operate(int position, Object... args);
}
