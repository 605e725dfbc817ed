/*
 * Sends a named action to both the secondary and the primary IClientAction held by
 * SecpolicyStateAction. Each one gets the context from SmartICEClient and a new empty argument
 * map. The singleton is built lazily with double-checked locking.
 */
package com.seldarex.mobilemanager.dialog;

import android.content.Context;

import com.seldarex.common.log.LogUtils;
import com.seldarex.mobilemanager.secpolicy.impl.SecpolicyStateAction;
import com.seldarex.mobilemanager.secpolicy.inter.IClientAction;
import com.seldarex.mobilemanager.security.SmartICEClient;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 用于方法分发
 * 
 */
public class OperateAction {

	private static OperateAction instance;

	private OperateAction() {
	}

	public static OperateAction getInstance() {
		if (instance == null) {
			synchronized (OperateAction.class) {
				if (instance == null) {
					instance = new OperateAction();
				}
			}
		}
		return instance;
	}

	public void operateAtionDispatch(String operateType) {
		IClientAction action = SecpolicyStateAction.secondaryAction;
		IClientAction action2 = SecpolicyStateAction.primaryAction;
		// 获取上下文
		Context context = SmartICEClient.getContext();

		// If any input is missing, nothing is dispatched and only a log line is written.
		if (StringUtils.isBlank(operateType) || action == null
				|| action2 == null || context == null) {
			LogUtils.writeLogStr("OperateAction", "object maybe null!!");
			return;
		}

		HashMap<String, String> args = new HashMap<String, String>();
		// Names are matched without regard to case, so "EraseData" and "erasedata" both reach
		// eraseData; an unknown name matches no branch and does nothing.
		operateType = operateType.toLowerCase();
		LogUtils.writeLogStr("OperateAction", "operateType : " + operateType);
		if ("logoutdevice".equals(operateType)) {
			// In every branch the secondary action runs before the primary one.
			action.logoutDevice(context, args);
			action2.logoutDevice(context, args);
		} else if ("quiteapp".equals(operateType)) {
			action.quiteApp(context, args);
			action2.quiteApp(context, args);
		} else if ("erasedata".equals(operateType)) {
			action.eraseData(context, args);
			action2.eraseData(context, args);
		}
	}
}
