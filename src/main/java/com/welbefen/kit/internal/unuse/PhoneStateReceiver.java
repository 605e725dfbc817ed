/*
 * Forwards call events instead of handling them itself. An outgoing number goes to
 * PhoneCallHandler.onOutgoingCall, the idle state goes to onCallIdle, and ringing starts
 * PhoneStateService with the state and incoming number as extras. The first broadcast that is not
 * an outgoing call also registers a CallStateListener with TelephonyManager. That listener is kept
 * in a static field, so later broadcasts do not register it again. Off-hook only logs.
 */
package com.welbefen.kit.internal.unuse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welbefen.kit.CallStateListener;
import com.welbefen.kit.PhoneCallHandler;

public class PhoneStateReceiver extends BroadcastReceiver {

    public static String TAG = "PhoneBootReceiver";
    /**
     * Static and never reset in this class, so after the first ringing call every later idle or
     * off-hook state is logged.
     */
    private static boolean isRinging = false;
    private static String incomingNumber = null;
    /**
     * Extra keys under which PhoneStateService reads the call state and incoming number.
     */
    private static String stateChangeTypeKey = "PHONE_STATE_CHANGE_TYPE";
    private static String stateChangeNumberKey = "PHONE_STATE_CHANGE_PHONE_NUMBER";
    private static PhoneStateListener callStateListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "[onReceive]");
        Log.i(TAG, "[onReceive]getAction:" + intent.getAction());
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //呼出电话
            String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.i(TAG, "call OUT:" + outgoingNumber);
            PhoneCallHandler.getInstance().onOutgoingCall(context, outgoingNumber);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Registers a single CallStateListener on the first broadcast that is not an outgoing call.
            if (callStateListener == null) {
                // The application context is passed because the listener outlives this broadcast
                // and the receiver's context.
                callStateListener = new CallStateListener(context.getApplicationContext());
                tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            Log.i(TAG, "[onReceive]tm.getCallState():" + tm.getCallState());
            switch (tm.getCallState()) {
                /*电话闲置*/
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isRinging) {
                        Log.i(TAG, "incoming IDLE");
                    }
                    PhoneCallHandler.getInstance().onCallIdle(context);
                    break;
                /*通话中*/
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (isRinging) {
                        Log.i(TAG, "incoming ACCEPT :" + incomingNumber);
                    }
                    break;
                /*电话响铃*/
                case TelephonyManager.CALL_STATE_RINGING:
                    isRinging = true;
                    incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Log.i(TAG, "RINGING :" + incomingNumber);
                    Intent startArea1 = new Intent(context, PhoneStateService.class);
                    // The state is read again from TelephonyManager rather than taken from the
                    // switch value.
                    startArea1.putExtra(stateChangeTypeKey, tm.getCallState());
                    startArea1.putExtra(stateChangeNumberKey, incomingNumber);
                    context.startService(startArea1);

            }
        }
    }

}
