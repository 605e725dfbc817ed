package com.welbefen.kit;

import android.text.Spannable;
import android.text.util.Linkify;

/** Turns URLs / mail addresses / phone numbers in a text into links (Linkify mask). */
public final class LinkifyUtils {

    private LinkifyUtils() {
    }

    public static boolean addLinks(Spannable text, int mask) {
        return Linkify.addLinks(text, mask);
    }
}
