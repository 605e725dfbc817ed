package com.velnevik.icolleague2.imservice;

/**
 * 日志回调接口
 */
public interface JQIMLogCallback {

    /**
     * Error日志回调
     * @param tag TAG
     * @param message 日志内容
     */
    void e(String tag,String message);

    /**
     * info日志回调
     * @param tag TAG
     * @param message 日志内容
     */
    void i(String tag,String message);

    /**
     * debug日志回调
     * @param tag TAG
     * @param message 日志内容
     */
    void d(String tag,String message);

    /**
     * warn日志回调
     * @param tag TAG
     * @param message 日志内容
     */
    void w(String tag,String message);
}
