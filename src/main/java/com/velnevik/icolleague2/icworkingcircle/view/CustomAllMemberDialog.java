package com.velnevik.icolleague2.icworkingcircle.view;

import android.content.Context;

import com.velnevik.icolleague2.view.CustomDialog;

/**
 * The "send to all members?" confirm dialog: the app's CustomDialog with its "don't remind me" box.
 */
public class CustomAllMemberDialog extends CustomDialog {

    public CustomAllMemberDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
