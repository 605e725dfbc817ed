/*
 * Adds one popup item per non-blank phone number, labelled with the number as given; choosing an
 * item opens the dialer with the trimmed number.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** The phone numbers of a person: picking one opens the dialer with it. */
public class PhoneNumberPopupMenu extends KitPopupMenu {

    public PhoneNumberPopupMenu(final Activity activity, String[] numbers) {
        super(activity);
        for (final String n : numbers) {
            if (n == null || n.trim().length() == 0) {
                continue;
            }
            addItem(n, new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + n.trim())));
                }
            });
        }
        addCancel();
    }

    public PhoneNumberPopupMenu(Activity activity, String numbers) {
        // The string is split on ';' first, e.g. "123; 456;;" gives "123" and " 456", because
        // split drops the trailing empty parts. A null string gives no number items at all.
        this(activity, numbers == null ? new String[0] : numbers.split(";"));
    }
}
