/*
 * Each show() builds a new EditText and AlertDialog and keeps only the latest in dialog, so
 * dismiss() closes that last one. The confirm button trims the typed text and passes it to the
 * callback set at click time; an empty field gives an empty string.
 */
package com.velnevik.icolleague2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Asks for a short text (the remark of a favourite): a dialog with the title, an input field and
 * a confirm button with the given text; the text goes to the EditCallback.
 */
public class BaseEditPopuwindow {

    public interface EditCallback {
        void setEditText(String text);
    }

    private final Context context;
    private final String title;
    private final String confirmText;
    private EditCallback editCallback;
    private AlertDialog dialog;

    public BaseEditPopuwindow(Context context, String title, String confirmText) {
        this.context = context;
        this.title = title;
        this.confirmText = confirmText;
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    public void show() {
        final EditText editText = new EditText(context);
        editText.setSingleLine(false);
        // Several lines may be typed, but the field grows to at most three before scrolling.
        editText.setMaxLines(3);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Without a callback the text is dropped; the dialog still closes as
                        // AlertDialog buttons do.
                        if (editCallback != null) {
                            editCallback.setEditText(editText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        // Before any show() dialog is null and this does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
