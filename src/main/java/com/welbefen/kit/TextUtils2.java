package com.welbefen.kit;

import android.text.Html;

import java.util.regex.Pattern;

/** Text checks and conversions of the kit (mail and mobile checks, index letters, HTML to text). */
public final class TextUtils2 {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^(\\+?86)?1\\d{10}$");
    private static final Pattern ILLEGAL = Pattern.compile("[`~!#$%^&*()=|{}':;,\\[\\].<>/?\\\\\"]");

    private TextUtils2() {
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isValidEmail(String s) {
        return isEmail(s);
    }

    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s.replaceAll("[\\s-]", "")).matches();
    }

    /** Input with characters a name search doesn't take. */
    public static boolean isIllegalInput(String s) {
        return s != null && ILLEGAL.matcher(s).find();
    }

    /** An '@' typed after this character starts a mention (not inside a word or a mail address). */
    public static boolean canPrecedeAt(String s) {
        return s == null || s.length() == 0 || !Character.isLetterOrDigit(s.charAt(s.length() - 1));
    }

    /** A number that needs the configured dial prefix: a fixed-line number without area code (7-8 digits). */
    public static boolean needsDialPlus(String number) {
        if (number == null) {
            return false;
        }
        String d = number.replaceAll("[\\s-]", "");
        return d.matches("\\d{7,8}");
    }

    /** Index letter A-Z of a (pinyin) text; "#" for others. */
    public static String getIndexLetter(String s) {
        if (s == null || s.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(s.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** Index letter of a name: its pinyin's first letter. */
    public static String getIndexKey(String name) {
        return getIndexLetter(PinyinConverter.convert(name));
    }

    public static String htmlToPlainText(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }

    /** Message text for a list: markup dropped, line breaks as spaces. */
    public static String toDisplayText(String text) {
        if (text == null) {
            return "";
        }
        return htmlToPlainText(text).replace('\n', ' ');
    }
}
