/*
 * Runs named tasks on one shared scheduled pool and keeps each task's ScheduledFuture in a map by
 * name so it can be cancelled. iniTaskPool must run first, because the submit methods use the
 * scheduler field directly. Each task is wrapped in a ScheduleThread passed as a Runnable, whose
 * run logs the name and calls execute.
 */
package com.seldarex.common.taskpool;

import com.seldarex.common.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskPoolManager {

	private static ScheduledExecutorService scheduler;
	private static Map<String, ScheduledFuture<?>> futures = new ConcurrentHashMap<String, ScheduledFuture<?>>();

	/**
	 * 初始化线程池
	 * 
	 * @param num
	 */
	public static void iniTaskPool(int num) {
		scheduler = Executors.newScheduledThreadPool(num);
		LogUtils.writeLogStr("TaskPoolManager", "iniTaskPool size:" + num);
	}

	public static void removeTask(String taskname, boolean bcancel) {

		LogUtils.writeLogStr("TaskPoolManager", "removeTask:" + taskname);
		ScheduledFuture<?> future = futures.get(taskname);
		// Nothing happens when no future is stored or the stored one is already cancelled; bcancel
		// true also interrupts a run in progress.
		if (future != null && !future.isCancelled()) {
			future.cancel(bcancel);
			futures.remove(taskname);
		}
	}

	/**
	 * 提交一个定时任务
	 * 
	 * @param taskname
	 * @param task
	 * @param Delay
	 * @param interval
	 */
	public static void submitSchedualeTaskDelay(String taskname,
			ITask task,
			long Delay,
			long interval) {
		LogUtils.writeLogStr("TaskPoolManager", "submitSchedualeTaskDelay:" + taskname);
		ScheduleThread thread = new ScheduleThread(taskname, task);
		// Delay and interval are in milliseconds; with interval 1000 and a 300 ms run, runs start
		// 1300 ms apart.
		ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(thread, Delay,
				interval, TimeUnit.MILLISECONDS);
		// A future already stored under the name is replaced and cancelled without interrupting an
		// execution in progress.
		ScheduledFuture<?> old = futures.put(taskname, future);
		if (old != null) {
			old.cancel(false);
		}
	}

	/**
	 * 提交一个定时任务
	 * 
	 * @param taskname
	 * @param task
	 * @param Delay
	 * @param interval
	 */
	public static void submitSchedualeTaskRate(String taskname,
			ITask task,
			long Delay,
			long interval) {
		LogUtils.writeLogStr("TaskPoolManager", "submitSchedualeTaskRate:" + taskname);
		ScheduleThread thread = new ScheduleThread(taskname, task);
		// Counts start to start: with interval 1000 and a 300 ms run, runs start 1000 ms apart,
		// and a longer run delays the next instead of overlapping it.
		ScheduledFuture<?> future = scheduler.scheduleAtFixedRate(thread, Delay,
				interval, TimeUnit.MILLISECONDS);
		ScheduledFuture<?> old = futures.put(taskname, future);
		if (old != null) {
			old.cancel(false);
		}
	}

	/**
	 * 提交一个延时任务
	 * 
	 * @param taskname
	 * @param task
	 * @param Delay
	 */
	public static void submitTaskDelay(String taskname, ITask task, long Delay) {
		LogUtils.writeLogStr("TaskPoolManager", "submitTaskDelay:" + taskname);
		ScheduleThread thread = new ScheduleThread(taskname, task);
		ScheduledFuture<?> future = scheduler.schedule(thread, Delay,
				TimeUnit.MILLISECONDS);
		// Unlike the periodic submits, an earlier future under this name is overwritten without
		// being cancelled.
		futures.put(taskname, future);
	}
}
