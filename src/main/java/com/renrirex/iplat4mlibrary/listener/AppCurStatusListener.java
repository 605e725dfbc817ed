package com.renrirex.iplat4mlibrary.listener;

/**
 * Told by Iplat4mHelper whether the app may be served (access right and app status).
 */
public interface AppCurStatusListener {

    void notifyOnServing();

    void notifyNotAuth();
}
