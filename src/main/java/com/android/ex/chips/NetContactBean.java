/*
 * Serializable pair of a contact's name and email address.
 */
package com.android.ex.chips;

import java.io.Serializable;

public class NetContactBean implements Serializable {
    public String name;
    public String email;
}
