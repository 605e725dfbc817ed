/*
 * Groups resource tasks for one chat in a first-in, first-out queue and records when a task was
 * last added. Adding a task stamps one Date on both the task and the set, then enqueues the task.
 */
package com.velnevik.icolleague2.cmp.message.service.resource;

import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 任务集合，集合内的任务以队列的形式保存
 */
public class ResourceTaskSet
{
    /**
     * The lock-free concurrent queue lets tasks be offered and taken from different threads, and
     * setTaskQueue replaces the whole queue.
     */
    private ConcurrentLinkedQueue<ResourceTask> taskQueue = new ConcurrentLinkedQueue<ResourceTask>();

    // 最后添加任务的时间
    private Date lastAdded;

    // 任务集所属的chatId
    private String chatId;

    public void addTask(ResourceTask resourceTask)
    {
        lastAdded = new Date();
        resourceTask.setAdded(lastAdded);
        taskQueue.offer(resourceTask);
    }

    public ConcurrentLinkedQueue<ResourceTask> getTaskQueue()
    {
        return taskQueue;
    }

    public void setTaskQueue(ConcurrentLinkedQueue<ResourceTask> taskQueue)
    {
        this.taskQueue = taskQueue;
    }

    public String getChatId()
    {
        return chatId;
    }

    public Date getLastAdded()
    {
        return lastAdded;
    }

    public void setChatId(String chatId)
    {
        this.chatId = chatId;
    }

    public void setLastAdded(Date lastAdded)
    {
        this.lastAdded = lastAdded;
    }

    public void finalize() throws Throwable
    {

    }

}
