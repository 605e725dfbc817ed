/*
 * Periodic task that detects newly started processes: each run lists running processes, passes
 * every name missing from the previous run's list to SecurityCheckPolicy.checkStartedApp, then
 * keeps the current list for the next run.
 */
package com.seldarex.mobilemanager.taskimpl;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.seldarex.common.taskpool.ITask;
import com.seldarex.mobilemanager.secpolicy.apply.SecurityCheckPolicy;
import com.seldarex.mobilemanager.security.SmartICEClient;

import java.util.ArrayList;
import java.util.List;

public class AppCheckTask implements ITask { // 实现ITask接口并实现相关方法

	/**
	 * Static, so the snapshot survives between runs and is shared by every instance; it starts
	 * empty.
	 */
	private static List<String> lastProcessNames = new ArrayList<String>();

	// 检查新启动的应用进程
	@Override
	public void execute() {
		// 获取上下文
		Context context = SmartICEClient.getContext();

		// 获取当前进程信息
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am
				.getRunningAppProcesses();

		String processname = null;
		List<String> currentProcessNames = new ArrayList<String>();

		// 获取进程名称
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
			processname = runningAppProcessInfo.processName;
			currentProcessNames.add(runningAppProcessInfo.processName);

			// 上一次的进程列表中不存在该进程时，视为新启动的应用并进行检查
			if (lastProcessNames.size() > 0) {
				if (!lastProcessNames.contains(processname)) {
					SecurityCheckPolicy.checkStartedApp(context, processname);
					Log.i("AppCheckTask",
							"new app " + runningAppProcessInfo.processName);
				}
			}
		}
		// 保存本次进程列表，供下一次比较
		lastProcessNames = currentProcessNames;

	}

}
