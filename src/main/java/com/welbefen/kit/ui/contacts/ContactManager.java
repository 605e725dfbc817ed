package com.welbefen.kit.ui.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.internal.contact.AddPersonalContactActivity;

public class ContactManager {
    private MXUIEngine.NetworkSwitchListener networkSwitchListener;
    private HomeScreenBackListener backListener;
    private View headerView;
    private MXContactsActivity mContactsActivity;
    void setNetworkSwitchListener(MXUIEngine.NetworkSwitchListener networkSwitchListener){
        this.networkSwitchListener=networkSwitchListener;
    }
    void setContactsActivity(MXContactsActivity activity){
        this.mContactsActivity=activity;
    }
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

    public void switchNetwork(int networkId){
        if (networkSwitchListener != null) {
            networkSwitchListener.switchNetwork(networkId);
        }
    }
}
