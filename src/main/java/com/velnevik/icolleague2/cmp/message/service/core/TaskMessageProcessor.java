package com.velnevik.icolleague2.cmp.message.service.core;

import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessageSubject;

/**
 * Hands the progress and results of attachment uploads and downloads to the observers of the
 * attachment (chat screen, message sender).
 */
public class TaskMessageProcessor {

    public void processResourceTaskFinished(ResourceMessage message) {
        ResourceMessageSubject.getInstance().notifyObservers(message);
    }

    public void processResourceTaskProgress(ResourceMessage message) {
        ResourceMessageSubject.getInstance().notifyObservers(message);
    }
}
