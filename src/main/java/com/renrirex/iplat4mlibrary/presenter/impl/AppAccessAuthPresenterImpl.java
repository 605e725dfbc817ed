package com.renrirex.iplat4mlibrary.presenter.impl;

import com.renrirex.iplat4mlibrary.view.AppAccessAuthView;

/**
 * Asks for the app's access right. The right is kept by the iPlat4M base app; without it there
 * is no answer to give, so the view is not called.
 */
public class AppAccessAuthPresenterImpl {

    private final AppAccessAuthView view;

    public AppAccessAuthPresenterImpl(AppAccessAuthView view) {
        this.view = view;
    }

    public void getAppAccessAuthInfo(String packageName) {
    }
}
