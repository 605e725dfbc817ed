package com.renrirex.iplat4mlibrary.view;

import com.renrirex.iplat4mlibrary.model.entity.AppInfo;

/**
 * Receives the app's access right (null: no right).
 */
public interface AppAccessAuthView {

    void openApp(AppInfo appInfo);
}
