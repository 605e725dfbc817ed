/*
 * Shows a floating prompt through FloatService and stores, in two static fields, the action names
 * to run when the user confirms or cancels. showFloatWindows has to run first to set those names.
 * ensureOperate and cancelOperate then remove the view and pass the stored name to OperateAction.
 */
package com.seldarex.mobilemanager.dialog;

import android.content.Context;
import android.content.Intent;

import com.seldarex.mobilemanager.service.FloatService;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * 用于控制悬浮窗口展示与隐藏
 * 
 */
public class FloatWindowsUtil {

	// 确定执行的方法
	private static String ensureOperateType = "default";
	// 取消执行的方法
	private static String cancelOperateType = "default";

	/**
	 * 浮动tip取消调用
	 */
	public static void cancelOperate() {
		// 关闭浮动窗口
		FloatService.getFloatService().removeView();
		OperateAction.getInstance().operateAtionDispatch(cancelOperateType);
	}

	/**
	 * 浮动tip确认调用
	 */
	public static void ensureOperate() {
		FloatService.getFloatService().removeView();

		// 执行方法分发
		OperateAction.getInstance().operateAtionDispatch(ensureOperateType);

	}

	/**
	 * 显示悬浮框
	 * */
	public static void showFloatWindows(String ensureType, String cancelType,
			String floatTxt, Context context) {

		// Blank action names or a null context leave the earlier names and the window unchanged.
		if (StringUtils.isBlank(ensureType) || StringUtils.isBlank(cancelType)||context==null) {
			return;
		}
		ensureOperateType = ensureType;
		cancelOperateType = cancelType;
		
		// A blank text still stores the new action names, but it neither starts nor refreshes the
		// window.
		if (StringUtils.isNotBlank(floatTxt)) {
			FloatService.floatText = floatTxt;
			// the service shows the text itself once it has started
			if (FloatService.getFloatService() == null) {
				context.startService(new Intent(context, FloatService.class));
			} else
			FloatService.getFloatService().refresh();
		}

		return;
	}

}
