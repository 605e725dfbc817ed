/*
 * Loops taking tasks from the shared TrackTaskManager queue and running each on this thread, one
 * at a time, until stop is called. A task that throws is logged and the loop goes on.
 */
package com.renrirex.ipalt4m_log;

/**
 * Worker that runs the queued tracking tasks until stopped.
 */
public class TrackTaskManagerThread implements Runnable {

    private volatile boolean stopped = false;
    private Thread worker;

    @Override
    public void run() {
        worker = Thread.currentThread();
        TrackTaskManager manager = TrackTaskManager.getInstance();
        while (!stopped) {
            try {
                Runnable task = manager.takeTrackEventTask();
                task.run();
            } catch (InterruptedException e) {
                // stop sets the flag before interrupting, so that interrupt ends the loop; an
                // interrupt from elsewhere is ignored and the loop waits again.
                if (stopped) {
                    break;
                }
            } catch (Exception e) {
                SALog.printStackTrace(e);
            }
        }
    }

    public void stop() {
        stopped = true;
        // worker is set only once run starts, so a stop before that only sets the flag, and run
        // then exits at its first check.
        if (worker != null) {
            worker.interrupt();
        }
    }

    public boolean isStopped() {
        return stopped;
    }
}
