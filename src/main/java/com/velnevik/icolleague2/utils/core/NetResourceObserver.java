package com.velnevik.icolleague2.utils.core;

/**
 * Gets the progress and the end of the tasks that ICResourceControl runs.
 */
public interface NetResourceObserver {

    void notifyProgress(ResourceTask task, float progress);

    void notifyFinished(ResourceTask task);
}
