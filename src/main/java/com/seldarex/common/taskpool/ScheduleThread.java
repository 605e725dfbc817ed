package com.seldarex.common.taskpool;

import com.seldarex.common.log.LogUtils;
import com.seldarex.common.util.StringUtil;

public class ScheduleThread extends Thread {

	private String strthreadid = StringUtil.createUID();
	private String strthreadname = "default";

	/**
	 * @return the strthreadid
	 */
	public String getStrthreadid() {
		return strthreadid;
	}

	private ITask task;

	private ScheduleThread() {
		super();
	}

	public ScheduleThread(String strthreadname, ITask task) {
		super();
		this.strthreadname = strthreadname;
		this.task = task;
	}

	/**
	 * @return the task
	 */
	public ITask getTask() {
		return task;
	}

	/**
	 * @return the strthreadname
	 */
	public String getstrthreadname() {
		return strthreadname;
	}

	@Override
	public void run() {

		LogUtils.writeLogStr("ScheduleThread", this.strthreadname + " 运行...");
		task.execute();
	}

	/**
	 * @param strthreadid
	 *            the strthreadid to set
	 */
	public void setStrthreadid(String strthreadid) {
		this.strthreadid = strthreadid;
	}

	/**
	 * @param task
	 *            the task to set
	 */
	public void setTask(ITask task) {
		this.task = task;
	}

	/**
	 * @param strthreadname
	 *            the strthreadname to set
	 */
	public void setstrthreadname(String strthreadname) {
		this.strthreadname = strthreadname;
	}
}
