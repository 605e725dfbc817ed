package com.renrirex.commerceonline.utils;

import android.content.Context;

/**
 * Client switches kept as boolean resources (res/values, by name); false when not defined.
 */
public class ResourceUtil {

    public static boolean getConfBoolean(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }
}
