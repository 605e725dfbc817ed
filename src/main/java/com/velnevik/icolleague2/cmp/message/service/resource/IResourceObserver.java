package com.velnevik.icolleague2.cmp.message.service.resource;

/**
 * Listener for the progress and result of attachment tasks (see ResourceMessageSubject).
 */
public interface IResourceObserver {
    void notifyMessage(ResourceMessage message);
}
