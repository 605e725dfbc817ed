/*
 * Acts as an invisible relay between an incoming app2app request and internal screens. onCreate
 * reads app2appType from the launching intent and does one of three things: it starts a picker for
 * a result, starts a share screen and finishes, or finishes at once for an unknown type. Pickers
 * get the caller's callbackKey as callbackIndex and must return it. onActivityResult then converts
 * the chosen WBPersonPO or LocalContact items into MXUser or AddressContact objects, pops the
 * callback registered under that key from MXCallbackHost and delivers the result only if the
 * callback has the expected type.
 */
package com.welbefen.kit.api.internal;

import android.content.Intent;
import android.os.Bundle;

import com.welbefen.kit.api.bean.AddressContact;
import com.welbefen.kit.api.bean.MXUser;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.AddressContactsCallback;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.api.callback.UserCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.NewMessageShareGraphActivity;
import com.welbefen.kit.internal.common.bean.LocalContact;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.contact.LocalContactListActivity;
import com.welbefen.kit.internal.im.ConversationSelecterActivity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class App2AppBlankActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, which reaches the default branch and finishes the activity
        // without showing anything.
        int app2app_type = getIntent().getIntExtra("app2appType", -1);
        String callbackKey = getIntent().getStringExtra("callbackKey");
        switch (app2app_type) {
            case 100:
                // The multi-select flag picks both contactType and the request code: 2 with 18882
                // for a list result, or 1 with 18881 for a single person. onActivityResult relies
                // on that request code to choose how to read the result.
                boolean multiSelect = getIntent().getBooleanExtra("mxinterface_selectuser", false);
                boolean isAll = getIntent().getBooleanExtra("mxinterface_selectuser_all", false);
                String title = getIntent().getStringExtra("mxinterface_selectuser_title");
                Intent personIntent = new Intent(App2AppBlankActivity.this, MXContactsActivity.class);
                personIntent.putExtra("callbackIndex", callbackKey);
                personIntent.putExtra("select_user_all", isAll);
                // A null or empty title leaves select_user_title unset rather than passing an
                // empty string.
                if (title != null && !"".equals(title)) {
                    personIntent.putExtra("select_user_title", title);
                }
                if (multiSelect) {
                    personIntent.putExtra("contactType", 2);
                    this.startActivityForResult(personIntent, 18882);
                } else {
                    personIntent.putExtra("contactType", 1);
                    this.startActivityForResult(personIntent, 18881);
                }
                break;
            case 101:
                // The share cases wait for no result and pop no callback, so this activity
                // finishes right after starting the share screen.
                ShareLink chatLink = (ShareLink) getIntent().getSerializableExtra("SHARE_LINK");
                Intent chatIntent = new Intent(App2AppBlankActivity.this, ConversationSelecterActivity.class);
                chatIntent.putExtra("MXKIT_WEB_SHARE_GRAPH", chatLink);
                chatIntent.putExtra("app2app_data_type", 4);
                this.startActivity(chatIntent);
                finish();
                break;
            case 102:
                ShareLink bulletinLink = (ShareLink) getIntent().getSerializableExtra("SHARE_LINK");
                Intent bulletinIntent = new Intent(App2AppBlankActivity.this, NewMessageShareGraphActivity.class);
                bulletinIntent.putExtra("MXKIT_WEB_SHARE_GRAPH", bulletinLink);
                this.startActivity(bulletinIntent);
                finish();
                break;
            case 103:
                // page_title is forwarded as read, so it is null when the caller gave no title
                // extra.
                Intent localIntent = new Intent(App2AppBlankActivity.this, LocalContactListActivity.class);
                localIntent.putExtra("callbackIndex", callbackKey);
                localIntent.putExtra("page_title", getIntent().getStringExtra("mxinterface_select_address_title"));
                this.startActivityForResult(localIntent, 18884);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data intent, for example on back press, ends here without any
        // popCallback, so no callback is invoked.
        if (data == null) {
            finish();
        } else {
            switch (requestCode) {
                case 18881:
                    WBPersonPO contact = (WBPersonPO) data.getSerializableExtra("singleChoicePersonResult");
                    // The key comes from the result intent, not the launching one, so the picker
                    // must echo callbackIndex back for the callback to be found.
                    String key = data.getStringExtra("callbackIndex");
                    MXUser mxUser = new MXUser();
                    mxUser.setId(contact.getId());
                    mxUser.setEmail(contact.getEmail());
                    mxUser.setName(contact.getName());
                    mxUser.setLoginName(contact.getLogin_name());
                    mxUser.setAvatarUrl(contact.getAvatar_url());
                    mxUser.setDept_id(contact.getDept_id());
                    mxUser.setDept_code(contact.getDept_code());
                    mxUser.setDept_name(contact.getDept_name());
                    // A callback registered under this key that is not a UserCallback is popped
                    // but never called.
                    MXApiCallback callback = MXCallbackHost.getInstance().popCallback(key);
                    if (callback != null && callback instanceof UserCallback) {
                        UserCallback userCallback = (UserCallback) callback;
                        // This branch delivers one MXUser, while the 18882 branch passes a List of
                        // them to onResult.
                        userCallback.onResult(mxUser);
                    }
                    break;
                case 18882:
                    // Each WBPersonPO is copied field by field into a new MXUser in list order. An
                    // empty selection delivers an empty list.
                    List<WBPersonPO> contacts = (List<WBPersonPO>) data.getSerializableExtra("multiChoicePersonResult");
                    List<MXUser> mxUsers = new ArrayList<>();
                    for (int i = 0; i < contacts.size(); i++) {
                        MXUser user = new MXUser();
                        user.setId(contacts.get(i).getId());
                        user.setEmail(contacts.get(i).getEmail());
                        user.setName(contacts.get(i).getName());
                        user.setLoginName(contacts.get(i).getLogin_name());
                        user.setAvatarUrl(contacts.get(i).getAvatar_url());
                        user.setDept_id(contacts.get(i).getDept_id());
                        user.setDept_code(contacts.get(i).getDept_code());
                        user.setDept_name(contacts.get(i).getDept_name());
                        mxUsers.add(user);
                    }
                    String callbackKey = data.getStringExtra("callbackIndex");
                    MXApiCallback cb = MXCallbackHost.getInstance().popCallback(callbackKey);
                    if (cb != null && cb instanceof UserCallback) {
                        UserCallback userCallback = (UserCallback) cb;
                        userCallback.onResult(mxUsers);
                    }
                    break;
                case 18884:
                    // Only the name and phone are carried over. For example, two selected contacts
                    // become two AddressContact entries in the same order.
                    List<LocalContact> selectedLocalContacts = (List<LocalContact>) data.getSerializableExtra("selected_local_contacts");
                    List<AddressContact> AddressContacts = new ArrayList<>();
                    for (int i = 0; i < selectedLocalContacts.size(); i++) {
                        AddressContact AddressContact = new AddressContact();
                        AddressContact.setName(selectedLocalContacts.get(i).getName());
                        AddressContact.setPhoneNumber(selectedLocalContacts.get(i).getPhone());
                        AddressContacts.add(AddressContact);
                    }
                    String addressContactsCallbackKey = data.getStringExtra("callbackIndex");
                    MXApiCallback addressContactsCb = MXCallbackHost.getInstance().popCallback(addressContactsCallbackKey);
                    // Only an AddressContactsCallback receives the list. A callback of another
                    // type under this key is popped and dropped.
                    if (addressContactsCb != null && addressContactsCb instanceof AddressContactsCallback) {
                        AddressContactsCallback addressContactsCallback = (AddressContactsCallback) addressContactsCb;
                        addressContactsCallback.onResult(AddressContacts);
                    }
                    break;
            }
            // Runs after every non-null result, including unknown request codes, so the relay
            // always closes once a picker returns data.
            finish();
        }
    }
}
