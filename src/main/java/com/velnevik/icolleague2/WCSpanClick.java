/*
 * Callback that receives the text and attached object of a clicked span.
 */
package com.velnevik.icolleague2;

public interface WCSpanClick {


    void spannableStringClick(String msg, Object easemobMessage);
}
