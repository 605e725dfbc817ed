package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;

/** The members grid of the chat / group settings screens (as tall as its rows). */
public class ConversationSettingGridView extends NoScrollGridView {

    public ConversationSettingGridView(Context context) {
        super(context);
    }

    public ConversationSettingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
