/*
 * A list view whose child layout pass can be switched off: while the flag is set, layoutChildren
 * returns without laying out, so rows stay where they are until the flag is cleared and a later
 * layout runs.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ConversationListView extends ListView {

	private boolean blockLayoutChildren;

	public ConversationListView(Context context) {
		super(context);
	}

	public ConversationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void layoutChildren() {
		if (!blockLayoutChildren) {
			super.layoutChildren();
		}
	}

	public void setBlockLayoutChildren(boolean blockLayoutChildren) {
		this.blockLayoutChildren = blockLayoutChildren;
	}

}
