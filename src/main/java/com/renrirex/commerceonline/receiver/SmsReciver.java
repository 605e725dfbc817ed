/*
 * On an SMS-received broadcast, joins the bodies of all the message parts, extracts a code with
 * findPassword and, if a field was set through setEditText, fills it and puts the cursor at the
 * end.
 */
package com.renrirex.commerceonline.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an incoming SMS and writes the dynamic password it carries (its first group of 4 to 8
 * digits) into the login screen's password field.
 */
public class SmsReciver extends BroadcastReceiver {

    /**
     * The lookarounds reject runs longer than eight digits: "code 123456789" matches nothing,
     * while "code 4821, valid 5 min" gives "4821".
     */
    private static final Pattern CODE = Pattern.compile("(?<![0-9])([0-9]{4,8})(?![0-9])");

    private EditText editText;

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /** The dynamic password in an SMS text, or null. */
    public static String findPassword(String body) {
        if (body == null) {
            return null;
        }
        Matcher m = CODE.matcher(body);
        return m.find() ? m.group(1) : null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        // A long message arrives as several parts, and joining them first keeps a code that spans
        // a part boundary whole.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        String password = findPassword(body.toString());
        // Without a field set, the code is found but not used.
        if (password != null && editText != null) {
            editText.setText(password);
            editText.setSelection(password.length());
        }
    }
}
