package com.velnevik.icolleague2.utils.core;

/**
 * Listener for the messages of one attachment (see ResourceMessageSubject).
 */
public interface IResourceObserver {

    void notifyMessage(ResourceMessage message);
}
