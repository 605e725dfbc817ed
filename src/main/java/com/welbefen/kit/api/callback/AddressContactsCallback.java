package com.welbefen.kit.api.callback;

import com.welbefen.kit.api.bean.AddressContact;

import java.util.List;

/** API callback whose result is the contacts picked from the phone's address book. */
public class AddressContactsCallback extends MXApiCallback {

    public void onResult(List<AddressContact> contacts) {
    }
}
