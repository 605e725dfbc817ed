/*
 * Shows recipient buttons in a flow container ahead of an autocomplete field. Each button's child
 * index in the container matches its contact's index in the contacts list, so a removal uses one
 * index for both. setUp must run before any other method, because it looks up the field and the
 * container and stores the draft callback. Pressing delete in an empty field first focuses the
 * last button, which marks it selected, and a second delete removes it. A long press removes a
 * button at once.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.TextUtils2;
import com.welbefen.kit.internal.mail.MailDraftActivity;
import com.welbefen.kit.internal.mail.entity.MailContact;

import java.util.ArrayList;
import java.util.List;

public class AddressBox extends LinearLayout {

	/**
	 * Kept from the constructor because addContact inflates buttons with it and the click listener
	 * gets the input method service from it.
	 */
	private Context context;
	private FlowLayout buttonContainer;
	private MailAddressAutoComplete autoComplete;
	/**
	 * Runs in parallel with the container's first children, and every add or remove changes both
	 * at the same index.
	 */
	private List<MailContact> contacts = new ArrayList<MailContact>();
	private MailDraftActivity.AddressInfoCallback draftListener;
	/**
	 * When false, notifyDraftListener does nothing, so the callback may stay null.
	 */
	private boolean notifyEnabled;

	public AddressBox(Context context) {
		super(context);
		this.context = context;
	}

	public AddressBox(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public AddressBox(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
	}

	/**
	 * A tap anywhere on the box focuses the field, forces the soft keyboard up and opens the
	 * suggestion dropdown.
	 */
	public class ShowKeyboardClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			autoComplete.requestFocus();
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(autoComplete, InputMethodManager.SHOW_FORCED);
			autoComplete.showDropDown();
		}
	}

	/**
	 * Deletion takes two steps: a button that is not selected only gets focus, and its focus
	 * listener then selects it, while a selected one is removed from both the container and the
	 * list. A negative index does nothing, which is what an empty list passes (size 0 minus 1).
	 */
	public void removeContactAt(int index) {
		if (index >= 0) {
			Button contact = (Button) buttonContainer.getChildAt(index);
			if (!contact.isSelected()) {
				contact.requestFocus();
			} else {
				buttonContainer.removeView(contact);
				contacts.remove(index);
			}
		}
	}

	public void setUp(String text, final MailDraftActivity.AddressInfoCallback draftListener, boolean notifyEnabled,
			boolean showArrow) {
		autoComplete = (MailAddressAutoComplete) findViewById(R.id.to_address);
		// Spacing of 5 by 5, the same params each contact button gets.
		FlowLayout.SpacingLayoutParams sp = new FlowLayout.SpacingLayoutParams(5, 5);
		autoComplete.setLayoutParams(sp);
		autoComplete.setDropDownBackgroundResource(R.color.mx_transparent);

		this.draftListener = draftListener;
		this.notifyEnabled = notifyEnabled;

		autoComplete.setAddressBox(this);
		buttonContainer = (FlowLayout) findViewById(R.id.contact_btn_container);

		ImageView addrsEdit = (ImageView) findViewById(R.id.arrow_right);
		if (!showArrow) {
			addrsEdit.setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.mail_sent_to_text)).setText(text);

		OnClickListener linearLayoutListener = new ShowKeyboardClickListener();

		setOnClickListener(linearLayoutListener);

		/**
		 * 设置删除键的display
		 */
		autoComplete.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View apparentlyTheBufferView, int keyCode, KeyEvent event) {
				// Delete is taken over only when the trimmed text is empty, so an ordinary
				// backspace still edits the typed address; returning true stops the field from
				// handling the key.
				if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					if ("".equals(autoComplete.getText().toString().trim())) {
						removeContactAt(contacts.size() - 1);
						return true;
					}
				}
				return false;
			}

		});

	}

	public List<MailContact> getContacts() {
		return contacts;
	}

	/**
	 * Returns true for an empty list; a single invalid address makes it false.
	 */
	public boolean allEmailsValid() {
		for (MailContact contact : contacts) {
			if (!TextUtils2.isValidEmail(contact.getEmail())) {
				return false;
			}
		}
		return true;
	}

	public void notifyDraftListener() {
		if (notifyEnabled) {
			draftListener.handleInfoView(this);
		}
	}

	public void append(String text) {
		autoComplete.append(text);
	}

	public void addContact(final MailContact contact) {

		FlowLayout.SpacingLayoutParams sp = new FlowLayout.SpacingLayoutParams(5, 5);
		ViewGroup btn = (ViewGroup) android.view.LayoutInflater.from(context).inflate(R.layout.mx_mail_address_btn,
				null);

		final Button contactBtn = (Button) btn.findViewById(R.id.compose_addr_view_btn);

		// An invalid address still becomes a contact and gets an error background, so callers must
		// check allEmailsValid.
		if (!TextUtils2.isValidEmail(contact.getEmail())) {
			contactBtn.setBackgroundResource(R.drawable.mx_s_compose_addr_btn_error);
		}

		// Detached from its inflated parent so it can be added to the flow container.
		btn.removeView(contactBtn);
		contactBtn.setText(contact.getName());
		contactBtn.setFocusableInTouchMode(true);

		/**
		 * 设置contacts button的被选中时的状态。
		 */
		contactBtn.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Selection follows focus, and both removeContactAt and the key listener below
				// test it.
				if (hasFocus) {
					contactBtn.setSelected(true);
				} else {
					contactBtn.setSelected(false);
				}

			}
		});

		/**
		 * 设置contacts button被选中之后删除buttton.
		 */

		contactBtn.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)
						&& contactBtn.isSelected()) {
					// The index is looked up when the key arrives, because earlier removals shift
					// positions.
					int index = buttonContainer.indexOfChild(contactBtn);
					buttonContainer.removeView(contactBtn);
					contacts.remove(index);
					focusInput();
					return true;
				}
				return false;
			}
		});

		// The button goes in at the current contact count, before the list grows, so with 2
		// existing contacts it lands at child index 2, the same index contacts.add gives it below.
		buttonContainer.addView(contactBtn, contacts.size(), sp);

		contactBtn.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				int index = buttonContainer.indexOfChild(v);
				buttonContainer.removeView(v);
				contacts.remove(index);

				return true;
			}
		});

		buttonContainer.setVisibility(VISIBLE);
		contacts.add(contact);

	}

	public void focusInput() {
		autoComplete.requestFocus();
	}

	public void clearInput() {
		autoComplete.appendComma();
	}

	public void setSelectListener(MailAddressAutoComplete.AddContactListener selectListener) {
		autoComplete.setSelectListener(selectListener);
	}
}
