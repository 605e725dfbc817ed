/*
 * On a click the span first asks ICContext's app store controller for an intent to the in-app web
 * screen. If there is no controller, the context is not an Activity, or openWebActivity returns
 * null, it falls back to a plain ACTION_VIEW intent for the url.
 */
package com.velnevik.icolleague2.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.velnevik.icolleague2.utils.context.ICContext;

/**
 * A link in a chat message: opens in the app's web screen when the app store module is there,
 * else in the device's browser.
 */
public class MessageSpanURL extends URLSpan {

    private final Context context;

    public MessageSpanURL(Context context, String url) {
        super(url);
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        try {
            // openWebActivity needs an Activity, so any other kind of context skips straight to
            // the view intent.
            if (context instanceof Activity && ICContext.getInstance().getAppStoreController() != null) {
                Intent intent = ICContext.getInstance().getAppStoreController().openWebActivity((Activity) context, url, "");
                if (intent != null) {
                    context.startActivity(intent);
                    return;
                }
            }
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app can handle the url; the click then only prints the
            // stack trace.
            e.printStackTrace();
        }
    }
}
