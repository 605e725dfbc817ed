/*
 * One callback, execute, that ScheduleThread runs on a TaskPoolManager pool thread.
 */
package com.seldarex.common.taskpool;

public interface ITask {

	public void execute();
}
