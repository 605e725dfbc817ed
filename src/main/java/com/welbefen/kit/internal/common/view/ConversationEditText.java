/*
 * Sends the context menu's paste through ClipboardHelper, passing this field and the clipboard
 * text, instead of the default paste; every other menu item keeps its default handling.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welbefen.kit.ClipboardHelper;

public class ConversationEditText extends EditText {

	private Context mContext;

	public ConversationEditText(Context context) {
		super(context);
		this.mContext = context;
	}

	public ConversationEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ConversationEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {

		ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

		if (id == android.R.id.paste) {
			// With no text on the clipboard, nothing is inserted and the paste is reported as not
			// handled.
			if (clipboardManager.getText() != null) {
				ClipboardHelper.getInstance(mContext).paste(mContext, ConversationEditText.this,
						clipboardManager.getText().toString());
				return true;
			}
			return false;
		}
		return super.onTextContextMenuItem(id);
	}
}
