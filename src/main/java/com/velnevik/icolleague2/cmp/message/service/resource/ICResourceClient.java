/*
 * Schedules resource tasks onto two workers. addTask files tasks into per-session sets. The run
 * loop, on its own thread, waits in 100 ms steps until there is both a task and an idle worker,
 * then dequeues the task and starts the worker on a new thread. Workers return through
 * taskFinishedListen, which reports completion to the control set by setICResourceControl. init
 * must run before addTask or run, since it creates the map and the worker queue.
 */
package com.velnevik.icolleague2.cmp.message.service.resource;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Function 资源客户端
 */
public class ICResourceClient implements Runnable {
    public void finalize() throws Throwable {

    }

    /**
     * Maps a session flag to its pending tasks. A set is removed as soon as its queue empties, so
     * every set kept here holds at least one task.
     */
    private HashMap<String, ResourceTaskSet> resourceTaskSetMap;
    private ConcurrentLinkedQueue<ResourceTaskWorker> freeResourceTaskWorkerQueue;

    /**
     * Volatile so that a close call from another thread stops the run loop at its next check.
     */
    private volatile boolean isRunning;

    private static final int THREAD_COUNT = 2;

    /**
     * Session whose tasks are taken before any other; null means the oldest task goes first.
     */
    private String firstTaskChatId;

    private String sessionKey;

    private ICResourceControl iCResourceControl;

    /**
     * Function 加入任务
     */
    public synchronized void addTask(String sessionFlag, ResourceTask resourceTask) {
        ResourceTaskSet ts = resourceTaskSetMap.get(sessionFlag);
        if (ts == null) {
            ts = new ResourceTaskSet();
            ts.addTask(resourceTask);
            resourceTaskSetMap.put(sessionFlag, ts);
        } else {
            ts.addTask(resourceTask);
            resourceTaskSetMap.put(sessionFlag, ts);
        }
    }

    public void close() {
        isRunning = false;
    }

    public void init() {
        resourceTaskSetMap = new HashMap<String, ResourceTaskSet>();
        freeResourceTaskWorkerQueue = new ConcurrentLinkedQueue<ResourceTaskWorker>();
        for (int i = 0; i < THREAD_COUNT; i++) {
            ResourceTaskWorker resourceTaskWorker = new ResourceTaskWorker(this);
            freeResourceTaskWorkerQueue.add(resourceTaskWorker);
        }
    }

    public void notifyProgress(ResourceTask resourceTask, float progress) {
        iCResourceControl.notifyProgress(resourceTask, progress);
    }

    /**
     * Function 取下一个任务，优先取首个会话的任务，否则取最早加入的任务
     */
    private synchronized ResourceTask peekNextTask() {
        ResourceTask resourceTask = null;
        // A priority session with a pending task wins outright, whatever the age of other tasks.
        if (firstTaskChatId != null) {
            ResourceTaskSet taskSet = resourceTaskSetMap.get(firstTaskChatId);
            if (taskSet != null) {
                resourceTask = (ResourceTask) taskSet.getTaskQueue().peek();
            }
        }
        if (resourceTask == null) {
            String sessionFlag = null;
            long sinceTime = 0;
            // Otherwise picks the session whose head task was added earliest, where a sinceTime of
            // 0 means no candidate yet. Example: heads added at 900 and 1200 ms pick the 900
            // session. Each head is non-null because empty sets are removed, but its added date
            // must have been set.
            for (Map.Entry<String, ResourceTaskSet> entry : resourceTaskSetMap.entrySet()) {
                long newSinceTime = ((ResourceTask) entry.getValue().getTaskQueue().peek()).getAdded().getTime();
                if (sinceTime == 0 || newSinceTime < sinceTime) {
                    sinceTime = newSinceTime;
                    sessionFlag = entry.getKey();
                }
            }
            if (sessionFlag != null) {
                ResourceTaskSet taskSet = resourceTaskSetMap.get(sessionFlag);
                resourceTask = (ResourceTask) taskSet.getTaskQueue().peek();
            }
        }
        return resourceTask;
    }

    /**
     * Function 任务出队
     */
    private synchronized void pullTodoTask(ResourceTask resourceTask) {
        // Looks up the set by the task's chat id, so tasks are expected to be filed under their
        // chat id as the session flag.
        String sessionFlag = resourceTask.getChatId();
        ResourceTaskSet taskSet = resourceTaskSetMap.get(sessionFlag);
        taskSet.getTaskQueue().poll();
        if (taskSet.getTaskQueue().isEmpty()) {
            resourceTaskSetMap.remove(sessionFlag);
        }
    }


    /**
     * Function 清除首个任务的会话Id
     */
    public void removeFirstChatId() {
        this.firstTaskChatId = null;
    }

    public void run() {
        isRunning = true;
        while (isRunning) {
            ResourceTask resourceTask = null;
            while (isRunning) {
                resourceTask = peekNextTask();
                if (resourceTask != null && !freeResourceTaskWorkerQueue.isEmpty()) {
                    break;
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!isRunning) {
                break;
            }

            ResourceTaskWorker resourceTaskWorker = freeResourceTaskWorkerQueue.poll();
            // The task leaves its queue only after a worker has been secured, and each dispatch
            // runs on a new thread.
            pullTodoTask(resourceTask);
            resourceTaskWorker.setResourceTask(resourceTask);
            new Thread(resourceTaskWorker).start();
        }
    }

    /**
     * Function 设置首个任务的会话Id，即打开首个聊天窗口
     */
    public void setFirstTaskChatId(String firstTaskChatId) {
        this.firstTaskChatId = firstTaskChatId;
        Log.i("info", "firstTaskChatId: " + this.firstTaskChatId);
    }

    public String getFirstTaskChatId() {
        return this.firstTaskChatId;
    }

    public void setICResourceControl(ICResourceControl iCResourceControl) {
        this.iCResourceControl = iCResourceControl;
    }

    /**
     * Function 任务Worker处理完成
     */
    public void taskFinishedListen(ResourceTaskWorker resourceTaskWorker, ResourceTask resourceTask) {
        // The worker goes back to the idle queue before completion is reported, so the run loop
        // can reuse it straight away.
        freeResourceTaskWorkerQueue.add(resourceTaskWorker);
        iCResourceControl.notifyFinished(resourceTask);
    }

}
