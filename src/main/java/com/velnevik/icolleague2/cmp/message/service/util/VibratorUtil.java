/*
 * Vibrates the device once with two 400 ms pulses, each after a 100 ms pause, then logs the call.
 */
package com.velnevik.icolleague2.cmp.message.service.util;

import android.content.Context;
import android.os.Vibrator;

import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * 震动工具类
 */

public class VibratorUtil {

    public static void vibratorShark(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);           //-1则不重复
        LogUtil.showLargeLog("震动调用");
    }

}
