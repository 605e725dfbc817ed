/*
 * Lets the lock fragments hand off to the host for home, login or number-lock switching.
 */
package com.velnevik.icolleague2.icinit.fragment;

public interface LockCallback {

    void gohome();
    void gologin();
    void changetonum(String userId);
    
}
