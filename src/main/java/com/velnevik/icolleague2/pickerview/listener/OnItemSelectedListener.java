/*
 * Single-method callback interface reporting a selected position as an int index.
 */
package com.velnevik.icolleague2.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
