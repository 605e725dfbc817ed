/*
 * Holds one process-wide first-in, first-out queue of tasks. Producers add with addTrackEventTask;
 * the worker blocks in takeTrackEventTask until a task arrives, so tasks run in the order added.
 */
package com.renrirex.ipalt4m_log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue of tracking tasks, run one after another by TrackTaskManagerThread.
 */
public class TrackTaskManager {

    private static TrackTaskManager instance;
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

    public static synchronized TrackTaskManager getInstance() {
        if (instance == null) {
            instance = new TrackTaskManager();
        }
        return instance;
    }

    public void addTrackEventTask(Runnable task) {
        // The queue is unbounded, so offer never blocks; a null task makes it throw.
        tasks.offer(task);
    }

    Runnable takeTrackEventTask() throws InterruptedException {
        return tasks.take();
    }

    boolean isEmpty() {
        return tasks.isEmpty();
    }
}
