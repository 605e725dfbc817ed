/*
 * Per-chat FIFO queue of ResourceTasks that also records when the last one was added;
 * ICResourceClient keeps one per chat id and reads each head.
 */
package com.velnevik.icolleague2.utils.core;

import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ResourceTaskSet {
    private ConcurrentLinkedQueue<ResourceTask> taskQueue;

    private Date lastAdded;
    /**
     * Set neither here nor by addTask, so it stays null unless setChatId is called.
     */
    private String chatId;

    /**
     * The set and the task share one Date, so the task's added time equals lastAdded at that
     * moment and orders heads oldest-first.
     */
    public void addTask(ResourceTask resourceTask) {
        lastAdded = new Date();
        resourceTask.setAdded(lastAdded);
        taskQueue.offer(resourceTask);
    }

    public ResourceTaskSet() {
        this.taskQueue = new ConcurrentLinkedQueue<ResourceTask>();
    }

    public ConcurrentLinkedQueue<ResourceTask> getTaskQueue() {

        return taskQueue;
    }

    public void setTaskQueue(ConcurrentLinkedQueue<ResourceTask> taskQueue) {

        this.taskQueue = taskQueue;
    }

    public String getChatId() {

        return chatId;
    }

    public Date getLastAdded() {

        return lastAdded;
    }

    public void setChatId(String chatId) {

        this.chatId = chatId;
    }

    public void setLastAdded(Date lastAdded) {

        this.lastAdded = lastAdded;
    }

    public void finalize() throws Throwable {

    }

}
