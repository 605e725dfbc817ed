/*
 * Two-outcome callback: success with no data, or fail with an error string.
 */
package com.velnevik.icolleague2.push;

public interface RequestCallback {
    void success();

    void fail(String error);
}
