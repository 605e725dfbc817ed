package com.velnevik.icolleague2.icworkingcircle.controller.impl;

/**
 * Click on a name or link span of a circle text (the app's WCSpanClick).
 */
public interface WCSpanClick extends com.velnevik.icolleague2.WCSpanClick {
}
