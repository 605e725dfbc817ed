package com.velnevik.icolleague2.utils;

import android.content.Context;
import android.view.Gravity;

/**
 * 复制和黏贴工具类
 */
// android pre-Honeycomb named as ClipboardManager
public class ClipboardManagerUtil {
	/**
	 * 复制到剪贴板
	 * @param text 要复制到剪切板的文本信息
	 * @param context 上下文
	 */
	@SuppressWarnings("deprecation")
	public static void copy(String text, Context context){
		// API 11 and later use android.content.ClipboardManager; older releases only have the
		// android.text one. The text is trimmed before copying.
		if(DeviceUtils.getSdk()>10){
			android.content.ClipboardManager clip = (android.content.ClipboardManager)  
					context.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(text.trim());
		}else{
			android.text.ClipboardManager clip = (android.text.ClipboardManager)  
					context.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(text.trim());
		}
		DialogUtil.showCustomToast(context, "已将文字复制到剪贴板", Gravity.CENTER);
	}
	
	
	/**
	 * 从剪贴板粘贴
	 * @param context 上下文
	 * @return 返回粘贴的信息
	 */
	@SuppressWarnings("deprecation")
	public static String paste(Context context){
		// The android.text type is used for the cast on every release (from API 11 on the content
		// clipboard extends it). The pasted text is trimmed.
		android.text.ClipboardManager clip = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clip.getText() == null) {
			return null;
		}
		return clip.getText().toString().trim();
	}
}
