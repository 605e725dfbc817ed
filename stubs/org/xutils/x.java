/*
 * Stand-in for xUtils3's entry point (org.xutils.x): only the HTTP manager the app uses.
 */
package org.xutils;

public final class x {
    private static HttpManager http;

    private x() {
    }

    public static synchronized HttpManager http() {
        if (http == null) {
            http = new HttpManager();
        }
        return http;
    }
}
