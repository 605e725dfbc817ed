/*
 * Creates a proxy from a class name by reflection, returning a new instance on each call.
 */
package com.velnevik.icolleague2.browserplugin.util;

import com.velnevik.icolleague2.browserplugin.proxy.EMMProxy;

public class EMMProxyUtil {
    public static EMMProxy createProxy(String className) {
        try {

            Class c = getClassByName(className);
            if (isEMMProxy(c)) {
                return (EMMProxy) c.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null comes back for a null or empty name, an unknown class, a class that does not extend
        // EMMProxy, or a failed instantiation, which is printed.
        return null;
    }

    private static Class getClassByName(final String clazz) throws ClassNotFoundException {
        Class c = null;
        if (clazz != null && !"".equals(clazz)) {
            c = Class.forName(clazz);
        }
        return c;
    }

    private static boolean isEMMProxy(Class c) {
        if (c != null) {
            return EMMProxy.class.isAssignableFrom(c);
        }
        return false;
    }
}
