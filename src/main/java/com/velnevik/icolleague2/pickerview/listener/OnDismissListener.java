/*
 * Single-method callback interface whose onDismiss receives one untyped Object argument.
 */
package com.velnevik.icolleague2.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
