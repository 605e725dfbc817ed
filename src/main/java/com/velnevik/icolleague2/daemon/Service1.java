package com.velnevik.icolleague2.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service started with the main screen so the process is kept while the app is in use
 * (the IM connection lives in it); it asks to be restarted when the system stops it.
 */
public class Service1 extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
