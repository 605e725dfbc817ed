package com.velnevik.icolleague2.cmp.message.service;

import android.content.Context;

/**
 * Starts and stops the background message service that keeps the IM connection alive.
 */
public interface IMessageManagerService {
    void startMessageManagerService(Context context);

    void startMessageManagerService();

    void stopMessageManagerService(Context context);

    void stopMessageManagerService();
}
