package com.velnevik.email.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ex.chips.LocalContactBean;
import com.velnevik.email.R;
import com.velnevik.icolleague2.utils.CacheUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The mail pickers' bars in the app's colours (the same rules as BaseActivity): the configured
 * "top-backgroud-color" (#RRGGBB) or top_layout_background, and white header texts when "top-text-color" is set.
 */
public class ICEmailUtil {

    /**
     * Status bar in the top bar's colour.
     */
    public static void setNavBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(getTopColor(activity));
        }
    }

    /**
     * Top bar (headerRoot) in the app's colour, its texts white when the config asks for it.
     */
    public static void initTopLayoutStyle(Activity activity, View headerRoot) {
        if (headerRoot == null) {
            return;
        }
        headerRoot.setBackgroundColor(getTopColor(activity));
        if (!TextUtils.isEmpty(CacheUtil.getInstance().getAppData("top-text-color"))) {
            setTextsWhite(headerRoot);
        }
    }

    private static void setTextsWhite(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextsWhite(group.getChildAt(i));
            }
        }
    }

    private static int getTopColor(Activity activity) {
        String color = CacheUtil.getInstance().getAppData("top-backgroud-color");
        if (!TextUtils.isEmpty(color) && color.length() == 7) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // not a colour: the default below
            }
        }
        return activity.getResources().getColor(R.color.top_layout_background);
    }

    /**
     * The phone book's mail addresses, by address: name (the address when the contact has none), address, contact id.
     */
    public static Map<String, LocalContactBean> getLocalContacts(Context context) {
        Map<String, LocalContactBean> contacts = new HashMap<String, LocalContactBean>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String address = cursor.getString(2);
                if (TextUtils.isEmpty(address)) {
                    continue;
                }
                LocalContactBean bean = new LocalContactBean();
                bean.contactid = cursor.getLong(0);
                bean.receiveName = TextUtils.isEmpty(cursor.getString(1)) ? address : cursor.getString(1);
                bean.receiveMail = address;
                contacts.put(address, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
