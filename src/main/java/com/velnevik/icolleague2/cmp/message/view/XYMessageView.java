package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The body of a video-meeting message: the meeting's text, taken from the message's JSON
 * ("content", else "title") or the message itself when it is plain text; own messages are
 * aligned right.
 */
public class XYMessageView extends TextView {

    public XYMessageView(Context context) {
        super(context);
    }

    public XYMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XYMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(String content, boolean isSelf) {
        setGravity((isSelf ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        setText(meetingText(content));
    }

    static String meetingText(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(content);
            String text = json.optString("content");
            if (TextUtils.isEmpty(text)) {
                text = json.optString("title");
            }
            return TextUtils.isEmpty(text) ? content : text;
        } catch (Exception e) {
            return content;
        }
    }
}
