/*
 * Provides two static logging methods whose bodies are empty, so calls output nothing.
 */
package com.velnevik.email.activity;

public class LogUtil {
    
    public static void showLog(String tag, String msg) {
    }
    
    public static void showLog(String msg) {
    }
    
}
