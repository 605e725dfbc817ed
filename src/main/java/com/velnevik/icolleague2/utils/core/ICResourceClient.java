/*
 * Dispatches queued upload and download tasks to idle workers from one loop. addTask files each
 * task in a per-chat ResourceTaskSet queue. run takes the head of the preferred chat's queue, or
 * failing that the oldest head across all chats. It then waits for a free worker, removes the task
 * and starts the worker on a new thread. taskFinishedListen returns the worker and notifies the
 * observer. init must run first because it builds the map and the workers.
 */
package com.velnevik.icolleague2.utils.core;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ICResourceClient implements Runnable {
    /**
     * Idle workers; run takes one for each dispatch, and taskFinishedListen puts it back.
     */
    private ConcurrentLinkedQueue<ResourceTaskWorker> freeResourceTaskWorkerQueue;
    private NetResourceObserver netResourceObserver;
    private volatile boolean isRunning;
    /**
     * There is only one worker, so at most one task runs at a time.
     */
    private static final int THREAD_COUNT = 1;
    /**
     * Keyed by chat id. addTask always adds a task and pullTodoTask drops emptied sets, so each
     * set in the map has a head.
     */
    private HashMap<String, ResourceTaskSet> resourceTaskSetMap;
    private String firstTaskChatId;
    private String sessionKey;

    private ICResourceControl iCResourceControl;

    /**
     * Synchronized like peekNextTask and pullTodoTask so the map does not change during their
     * scans; the set stamps the task's added time here.
     */
    public synchronized void addTask(String chatId, ResourceTask resourceTask) {
        ResourceTaskSet resourceTaskSet = resourceTaskSetMap.get(chatId);
        if (resourceTaskSet == null) {
            resourceTaskSet = new ResourceTaskSet();
            resourceTaskSet.addTask(resourceTask);
            resourceTaskSetMap.put(chatId, resourceTaskSet);
        } else {
            resourceTaskSet.addTask(resourceTask);
            resourceTaskSetMap.put(chatId, resourceTaskSet);
        }
    }

    public void close() {
        isRunning = false;
    }

    public ICResourceClient() {

    }

    /**
     * Replacing the map drops any tasks queued before this call. A null observer only means
     * notifications are skipped.
     */
    public void init(NetResourceObserver netResourceObserver) {
        this.resourceTaskSetMap = new HashMap<String, ResourceTaskSet>();
        freeResourceTaskWorkerQueue = new ConcurrentLinkedQueue<ResourceTaskWorker>();
        for (int i = 0; i < THREAD_COUNT; i++) {
            freeResourceTaskWorkerQueue.add(new ResourceTaskWorker(this));
        }
        this.netResourceObserver = netResourceObserver;
    }

    public void setNetResourceObserver(NetResourceObserver netResourceObserver) {
        this.netResourceObserver = netResourceObserver;
    }


    public void notifyProgress(ResourceTask task, float percent) {
        if (netResourceObserver != null) {
            netResourceObserver.notifyProgress(task, percent);
        }
    }


    /**
     * 获取下一个任务
     *
     * @return
     */
    private synchronized ResourceTask peekNextTask() {
        String chatIdkey = null;
        ResourceTask resourceTask = null;
        if (firstTaskChatId != null) {
            ResourceTaskSet resourceTaskSet = resourceTaskSetMap.get(firstTaskChatId);
            if (resourceTaskSet != null) {
                resourceTask = resourceTaskSet.getTaskQueue().peek();
            }
        }
        if (resourceTask == null) {
            // Oldest-first fallback, where 0 means no head has been seen yet. E.g. heads added at
            // 1000 ms and 900 ms choose the 900 ms chat. Ties keep whichever entry the HashMap
            // iterates first, and an empty map returns null.
            long Time = 0;
            for (Map.Entry<String, ResourceTaskSet> entry : resourceTaskSetMap.entrySet()) {
                ResourceTaskSet resourceTaskSet = entry.getValue();
                ResourceTask resourceTask2 = resourceTaskSet.getTaskQueue().peek();
                long time = resourceTask2.getAdded().getTime();
                if (Time == 0 || time < Time) {
                    Time = time;
                    chatIdkey = entry.getKey();
                }
            }
            if (chatIdkey != null) {
                resourceTask = resourceTaskSetMap.get(chatIdkey).getTaskQueue().peek();
            }
        }
        return resourceTask;
    }

    /**
     * Polls the chat's head, which is the peeked task as long as its chatId matches its queue key,
     * since addTask only appends. The set is then dropped once it is empty.
     */
    private synchronized void pullTodoTask(ResourceTask resourceTask) {
        ResourceTaskSet resourceTaskSet = resourceTaskSetMap.get(resourceTask.getChatId());
        resourceTaskSet.getTaskQueue().poll();
        if (resourceTaskSet.getTaskQueue().isEmpty()) {
            resourceTaskSetMap.remove(resourceTask.getChatId());
        }
    }


    public void removeFirstChatId() {
        this.firstTaskChatId = null;
    }

    @Override
    public void run() {
        isRunning = true;
        while (isRunning == true) {
            ResourceTask resourceTask = peekNextTask();
            // Checks again every 100 ms until there is both a task and an idle worker. Each pass
            // peeks again, so a new preferred chat or an older task can take the place; an
            // interrupt is printed and waiting continues.
            while (true) {
                if (resourceTask != null) {
                    if (!freeResourceTaskWorkerQueue.isEmpty()) {
                        break;
                    }
                }
                try {
                    Thread.sleep(100);
                    resourceTask = peekNextTask();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            ResourceTaskWorker freeResourceTaskWorker = freeResourceTaskWorkerQueue.poll();
            pullTodoTask(resourceTask);
            freeResourceTaskWorker.setResourceTask(resourceTask);
            new Thread(freeResourceTaskWorker).start();
        }
    }

    public void finalize() throws Throwable {

    }

    public void setFirstTaskChatId(String firstTaskChatId) {
        this.firstTaskChatId = firstTaskChatId;
        Log.i("info", "firstTaskChatId: " + this.firstTaskChatId);
    }

    public String getFirstTaskChatId() {
        return this.firstTaskChatId;
    }

    /**
     * Freeing the worker lets the loop's next check dispatch another task; the observer, if set,
     * then learns that this task finished.
     */
    public void taskFinishedListen(ResourceTaskWorker resourceTaskWorker, ResourceTask resourceTask) {
        freeResourceTaskWorkerQueue.add(resourceTaskWorker);
        if (netResourceObserver != null) {
            netResourceObserver.notifyFinished(resourceTask);
        }
    }

}
