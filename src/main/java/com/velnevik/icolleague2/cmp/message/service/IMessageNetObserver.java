package com.velnevik.icolleague2.cmp.message.service;

/**
 * Marks a screen that follows the IM connection state (the conversation list tab).
 */
public interface IMessageNetObserver {
}
