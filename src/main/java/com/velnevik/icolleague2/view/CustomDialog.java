/*
 * Builder collects texts, listeners and switches, and create() inflates the layout, fills
 * whichever of its five views exist, and applies the cancel settings to a new dialog. Each
 * create() call gives a separate CustomDialog. A button with a listener does not close the dialog
 * by itself, while a button without one just closes it.
 */
package com.velnevik.icolleague2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velnevik.icolleague2.base.R;

/**
 * The app's confirm dialog: title, message, a "don't remind me" box (hidden unless asked for) and up to two buttons.
 * Built with CustomDialog.Builder; a button's listener gets the dialog and BUTTON_POSITIVE / BUTTON_NEGATIVE.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;
        /**
         * Applied to the check box; GONE keeps it hidden unless setIconVisibility changes it.
         */
        private int iconVisibility = View.GONE;
        private int layoutId = R.layout.custom_dialog;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * -1 means keep the gravity the layout defines; any other value is set on the message
         * view.
         */
        private int messageGravity = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            // The int overloads resolve the string at once through context.getString, which throws
            // for an unknown resource id.
            return setTitle(context.getString(titleId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        /**
         * Visibility (View.VISIBLE / GONE) of the "don't remind me" check box.
         */
        /**
         * Alignment of the message text (android.view.Gravity).
         */
        public Builder setGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        /**
         * The value is applied to the custom_dialog_check box in create().
         */
        public Builder setIconVisibility(int visibility) {
            this.iconVisibility = visibility;
            return this;
        }

        public Builder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            this.checkedChangeListener = listener;
            return this;
        }

        /**
         * Another layout with the same view ids (custom_dialog_title, _message, _check, _positive, _negative).
         */
        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Controls the back key and cancel() through Dialog.setCancelable.
         */
        public Builder setCanceled(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable again; since
         * create() applies it after setCancelable, setCanceled(false) alone has no effect unless
         * this is also set to false.
         */
        public Builder setCanceledOnTounchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With a null parent the root's layout_ attributes are ignored when inflating.
            View layout = LayoutInflater.from(context).inflate(layoutId, null);
            TextView titleTv = (TextView) layout.findViewById(R.id.custom_dialog_title);
            TextView messageTv = (TextView) layout.findViewById(R.id.custom_dialog_message);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.custom_dialog_check);
            Button positiveBtn = (Button) layout.findViewById(R.id.custom_dialog_positive);
            Button negativeBtn = (Button) layout.findViewById(R.id.custom_dialog_negative);

            // Every view is null-checked, so a layout from setLayoutId may leave any of them out.
            if (titleTv != null) {
                titleTv.setText(title);
                // A null or empty title hides the title view instead of showing a blank line; the
                // message below works the same way.
                titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
            if (messageTv != null) {
                messageTv.setText(message);
                messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
                if (messageGravity != -1) {
                    messageTv.setGravity(messageGravity);
                }
            }
            if (checkBox != null) {
                checkBox.setVisibility(iconVisibility);
                // A null listener is allowed and clears any earlier one.
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
            }
            // Positive is bound first, negative second; each call is independent, so either button
            // can be shown alone.
            bindButton(dialog, positiveBtn, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, negativeBtn, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);

            // requestWindowFeature at the top must run before this setContentView, or Android
            // throws.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (button == null) {
                return;
            }
            // Only null hides the button; an empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // Setting VISIBLE explicitly shows the button even if the layout declares it hidden.
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set the click does not close the dialog; the listener
                    // must call dismiss() itself.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
