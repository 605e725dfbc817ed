/*
 * Periodic task that reads the shared context without using it and logs one line per run.
 */
package com.seldarex.mobilemanager.taskimpl;

import android.util.Log;

import com.seldarex.common.taskpool.ITask;
import com.seldarex.mobilemanager.security.SmartICEClient;

public class SecpolicyCheckTask implements ITask { // 实现ITask接口并实现相关方法

	@Override
	public void execute() {
		// 获取上下文
		SmartICEClient.getContext();
		Log.i("SecpolicyCheckTask", "execute...");
	}

}
