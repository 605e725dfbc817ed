/*
 * Vibrates the device once: wait 100 ms, buzz 400 ms, pause 100 ms, buzz 400 ms. The -1 turns
 * repeating off.
 */
package com.velnevik.icolleague2.push.util;

import android.content.Context;
import android.os.Vibrator;

public class JQPushVibratorUtil {
    public static void vibratorShark(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{100, 400, 100, 400}, -1);
    }
}
