/*
 * Hands mail to the device's mail apps instead of keeping a mailbox: sendEmail turns paths and
 * uris into an ACTION_SEND or ACTION_SEND_MULTIPLE intent and lets the user choose the app.
 * Binding is just a non-empty accountId in a private preferences file, which hasBindEmail reads
 * and both clear methods wipe. One shared instance is made lazily under the class lock.
 */
package com.velnevik.email.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnevik.icolleague2.utils.cmp.email.ICEmailController;
import com.velnevik.icolleague2.utils.cmp.email.ICEmailUnReadNumCallback;
import com.velnevik.icolleague2.utils.cmp.email.UnReadNumBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's mail entry (ICContext.getmICEmailController()). The app has no mailbox of its own: a mail is handed,
 * with its recipients, subject, text and attachments, to the device's mail app; the bound mail accounts are the ids
 * the mail setup keeps in the "velnevik.mail.accountid" preferences.
 */
public class ICEmailControllerImpl implements ICEmailController {

    static final String ACCOUNT_PREFS = "velnevik.mail.accountid";
    static final String ACCOUNT_ID = "accountId";

    private static ICEmailControllerImpl instance;

    public static synchronized ICEmailControllerImpl getInstance() {
        if (instance == null) {
            instance = new ICEmailControllerImpl();
        }
        return instance;
    }

    /**
     * No mailbox in the app: the counts are 0.
     */
    @Override
    public void getMessageCount(Context context, ICEmailUnReadNumCallback icCallBack) {
        // An empty UnReadNumBean is handed back at once, on the caller's thread; a null callback
        // is skipped.
        if (icCallBack != null) {
            icCallBack.getUnReadMessageCount(new UnReadNumBean());
        }
    }

    @Override
    public boolean hasBindEmail(Context context) {
        return !TextUtils.isEmpty(prefs(context).getString(ACCOUNT_ID, ""));
    }

    @Override
    public void clearEmailAccount(Context context) {
        // clear() wipes every key of the file, not only accountId, and commit writes the change
        // before returning.
        prefs(context).edit().clear().commit();
    }

    @Override
    public void clearAllEmailAccount(Context context) {
        clearEmailAccount(context);
    }

    /**
     * Opens the device's mail app with the mail filled in (empty addresses left out); attachments are file paths or
     * file: / content: uris.
     */
    @Override
    public void sendEmail(Context context, String title, String content, String[] to, String[] CC, String[] BCC,
                          List<String> attachmentUrls) {
        ArrayList<Uri> attachments = new ArrayList<Uri>();
        if (attachmentUrls != null) {
            for (String url : attachmentUrls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                attachments.add(url.startsWith("file:") || url.startsWith("content:")
                        ? Uri.parse(url) : Uri.fromFile(new File(url)));
            }
        }
        // Two or more attachments need SEND_MULTIPLE with a list under EXTRA_STREAM; one or none
        // use plain SEND, where a single uri goes in as is.
        Intent intent = new Intent(attachments.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        // The rfc822 type limits the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, addresses(to));
        intent.putExtra(Intent.EXTRA_CC, addresses(CC));
        intent.putExtra(Intent.EXTRA_BCC, addresses(BCC));
        intent.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
        intent.putExtra(Intent.EXTRA_TEXT, content == null ? "" : content);
        if (attachments.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        } else if (attachments.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, attachments.get(0));
        }
        // Lets the chosen app read content: attachments.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "发送邮件");
        // Needed when context is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以发送邮件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String[] addresses(String[] list) {
        ArrayList<String> result = new ArrayList<String>();
        if (list != null) {
            for (String a : list) {
                if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(a.trim())) {
                    result.add(a.trim());
                }
            }
        }
        // Never null: a null or empty list gives an empty array.
        return result.toArray(new String[0]);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE);
    }
}
