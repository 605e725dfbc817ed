/*
 * Gives the contacts screens their entry points: a static accessor returning the UI engine's
 * instance, a helper that writes one person into the device address book in a single batch, and
 * launchers and listeners like those of the circle manager. addContacts opens the personal contact
 * form from the attached contacts activity when one is set, otherwise from the caller's activity.
 * Network switches are forwarded to an engine-supplied listener when one is present.
 */
package com.welbefen.kit.ui.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.internal.contact.AddPersonalContactActivity;

public class ContactManager {
    /**
     * The contact manager of the kit's UI engine.
     */
    public static ContactManager getInstance() {
        return MXUIEngine.getInstance().getContactManager();
    }

    /**
     * Adds a person (name, mobile, e-mail when given) to the phone's address book.
     */
    public void addContact(Context context, String name, String mobile, String email) {
        // Operations are applied as one batch; the first creates the raw contact and each later
        // one links to it by back reference.
        java.util.ArrayList<android.content.ContentProviderOperation> ops = new java.util.ArrayList<android.content.ContentProviderOperation>();
        // Null account type and name make a device-local raw contact that is not tied to any sync
        // account.
        ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.RawContacts.CONTENT_URI)
                .withValue(android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(android.provider.ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        // Back reference 0 fills RAW_CONTACT_ID from the result of operation 0, the raw contact
        // insert, so the name row attaches to the new contact.
        ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        // A phone row is added only for a non-null mobile; an empty string is still inserted,
        // typed as mobile.
        if (mobile != null) {
            ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
                    .withValue(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE, android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
        }
        // An email row is added only for a non-null address, with the same back reference to the
        // new raw contact.
        if (email != null) {
            ops.add(android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(android.provider.ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(android.provider.ContactsContract.CommonDataKinds.Email.ADDRESS, email).build());
        }
        // Any failure is only printed; the method returns normally, so the caller cannot tell
        // whether the contact was written.
        try {
            context.getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MXUIEngine.NetworkSwitchListener networkSwitchListener;
    private HomeScreenBackListener backListener;
    private View headerView;
    /**
     * Attached contacts screen; while set it, not the caller's activity, hosts the add-contact
     * form, and clearContactsActivity drops it.
     */
    private MXContactsActivity mContactsActivity;
    void setNetworkSwitchListener(MXUIEngine.NetworkSwitchListener networkSwitchListener){
        this.networkSwitchListener=networkSwitchListener;
    }
    void setContactsActivity(MXContactsActivity activity){
        this.mContactsActivity=activity;
    }
    /**
     * Uses startActivity, not startActivityForResult, so no result comes back to the host.
     */
    public void addContacts(Activity activity){
        Activity actualActivity;
        if (mContactsActivity != null) {
            actualActivity = mContactsActivity;
        } else {
            actualActivity = activity;
        }
        actualActivity.startActivity(new Intent(actualActivity, AddPersonalContactActivity.class));
    }
    public HomeScreenBackListener getBackListener(){
        return backListener;
    }
    public View getHeaderView(){
        return headerView;
    }
    public interface HomeScreenBackListener{
        boolean onBack(Context context);
    }
    void clearContactsActivity() {
        mContactsActivity = null;
    }
    public void setBackListener(HomeScreenBackListener backListener) {
        this.backListener = backListener;
    }

    public void setHeaderView(View header) {
        this.headerView = header;
    }

    /**
     * Forwards the id only when the engine has set a listener; otherwise the call has no effect.
     */
    public void switchNetwork(int networkId){
        if (networkSwitchListener != null) {
            networkSwitchListener.switchNetwork(networkId);
        }
    }
}
