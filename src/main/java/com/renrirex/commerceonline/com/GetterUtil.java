package com.renrirex.commerceonline.com;

/**
 * Getter/setter names of a bean property ("name" → "getName", "setName").
 */
public class GetterUtil {

    public static String toGetter(String property) {
        if (property == null || property.length() == 0) {
            return "get";
        }
        return "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }

    /** Setter name of a bean property ("name" → "setName"). */
    public static String toSetter(String property) {
        if (property == null || property.length() == 0) {
            return "set";
        }
        return "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }
}
