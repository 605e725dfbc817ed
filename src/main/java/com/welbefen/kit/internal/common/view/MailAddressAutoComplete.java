/*
 * An address-entry field inside an AddressBox. Typed text becomes contacts when it ends in a
 * separator, and a drop-down lists stored mail contacts. The text watcher turns space, semicolon
 * and comma variants into commas, parses the comma-separated tokens into MailContact objects,
 * passes each one to the AddressBox and clears the field. The watcher also widens the field to fit
 * its text and makes the parent FlowLayout redo its layout. Clicking the field notifies the
 * AddressBox and opens the drop-down. Losing focus appends a comma, which commits any pending text
 * through the same watcher.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.MailContactAdapter;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.mail.entity.MailContact;

import java.util.ArrayList;
import java.util.List;

public class MailAddressAutoComplete extends AutoCompleteTextView {

    private Context mContext;
    /**
     * Receives this view's position in its window, which is used to align the drop-down.
     */
    private int[] windowLocation = new int[2];
    private AddressBox addressBox;
    private MailAddressAutoComplete.AddContactListener selectListener;

    public MailAddressAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MailAddressAutoComplete(Context context) {
        super(context);
        init(context);
    }

    public MailAddressAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            return;
        }

        @Override
        public void onTextChanged(final CharSequence sequence, int start, int before, int count) {
            String text = sequence.toString();

            // Each separator check rewrites every occurrence of that character, not only the
            // trailing one, so an ending "a b;" becomes "a,b,".
            if (text.endsWith("；")) {
                text = text.replace("；", ",");
            }

            if (text.endsWith(";")) {
                text = text.replace(";", ",");
            }

            if (text.endsWith(" ")) {
                text = text.replace(" ", ",");
            }

            if (text.endsWith("，"))   //中文逗号
            {
                text = text.replace("，", ",");
            }

            if (!TextUtils.isEmpty(text.trim())) {
                if (getSelectionEnd() < 1) {

                }
                // Nothing is parsed until the text ends in a comma. For example, "name|email|42,"
                // becomes one contact with user id 42.
                if (text.endsWith(",")) {
                    addContactsFromText(text);
                }
            }

            TextPaint paint = getPaint();
            // The field's width tracks the width of its text plus 2 px once an edit happens past
            // the first character.
            if (start > 0) {
                float width = Layout.getDesiredWidth(text, paint);
                MailAddressAutoComplete.this.setWidth((int) width + 2);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 添加并移除一个隐藏视图, 使父布局重新排列
            View view = new View(mContext);
            view.setVisibility(View.GONE);

            ((FlowLayout) getParent()).addView(view);

            ((FlowLayout) getParent()).removeView(view);
        }
    };

    /**
     * Splits on commas, then splits each token on '|'. Three parts give name, email and a numeric
     * user id with type "user", and a non-numeric id skips that token. Two parts give name and
     * email, and one part serves as both. Empty tokens are skipped, and the field is cleared
     * afterwards.
     */
    private void addContactsFromText(String text) {

        if (text == null) {
            return;
        }

        if (text.length() <= 0) { //not contains name
            setText("");
            return;
        }

        if (!text.contains(",")) { //if not contains ',' left it
            return;
        }
        String[] token = text.split(",");
        for (int i = 0; i < token.length; i++) {
            if (token[i] == null || "".equals(token[i])) {
                continue;
            }
            String name_email = token[i];
            MailContact contact = new MailContact();

            if (name_email == null || "".equals(name_email)) {
                continue;
            }
            String[] item = name_email.split("\\|");
            if (item == null || item.length < 1) {
                continue;
            } else {
                switch (item.length) {
                    case 3:
                        contact.setName(item[0]);
                        contact.setEmail(item[1]);
                        try {
                            contact.setUser_id(Integer.parseInt(item[2]));
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        contact.setType("user");
                        break;
                    case 2:
                        contact.setName(item[0]);
                        contact.setEmail(item[1]);
                        break;
                    case 1:
                        contact.setName(item[0]);
                        contact.setEmail(item[0]);
                        break;
                    default:
                        continue;
                }

            }

            addContact(contact);
        }

        setText("");
    }

    private void updateDropDownOffset() {
        getLocationInWindow(windowLocation);
        // The negative offset moves the popup left by this view's x position in the window, so the
        // popup starts at the window's left edge.
        setDropDownHorizontalOffset(-windowLocation[0]);
    }

    private void init(Context context) {
        mContext = context;
        addTextChangedListener(textWatcher);
        // A threshold of 0 lets the list open with no typed characters.
        this.setThreshold(0);
        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MailContact item = (MailContact) parent.getItemAtPosition(position);

                // The -1001 id marks the "add" entry appended to the list below. Choosing it first
                // commits the typed text and then asks the listener to add a contact.
                if (item.getId() == -1001) {
                    if (selectListener != null) {
                        appendComma();
                        selectListener.onAddContact();
                    }
                }
            }

        });
        List<MailContact> users = new ArrayList<>();
        UserAccount user = AccountManager.getInstance().getCurrentUser();
        // Stored contacts are loaded only when a user is signed in. Otherwise the list holds just
        // the add entry.
        if (user != null)
            users = ConversationStore.getInstance(mContext).getMailContacts(user.getCurrentIdentity().getId(), null);
        MailContact addItem = new MailContact();
        addItem.setId(-1001);
        users.add(addItem);
        MailContactAdapter adapter = new MailContactAdapter(mContext, users, this);
        setAdapter(adapter);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After 20 ms, the AddressBox is notified if no popup is open, and the drop-down
                // is shown 200 ms after that. setAddressBox must have been called before the field
                // is clicked.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPopupShowing()) {
                            addressBox.notifyDraftListener();
                        }
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDropDown();
                            }
                        }, 200);
                    }
                }, 20);

            }
        });

    }

    private void addContact(MailContact contact) {
        addressBox.addContact(contact);
    }

    public void appendComma() {
        // Blank text gets no comma. Otherwise setText triggers the watcher, which sees the
        // trailing comma and commits the text as contacts.
        if (!"".equals(getText().toString().trim())) {
            setText(getText().toString() + ",");
        }
        return;
    }

    public void setAddressBox(AddressBox addressBox) {
        this.addressBox = addressBox;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Leaving the field turns any pending text into contacts.
        if (!focused) {
            appendComma();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public final void showDropDown() {
        // The offset is recalculated only when the popup opens, so calling this while the popup is
        // open does nothing.
        if (!this.isPopupShowing()) {
            updateDropDownOffset();
            super.showDropDown();
        }
    }

    public void setSelectListener(AddContactListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface AddContactListener {
        void onAddContact();
    }
}
