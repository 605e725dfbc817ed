package com.renrirex.commerceonline.navigation.entity;

import android.content.Intent;

/**
 * One tile of the home grid: its name, icon and the screen it opens (null: handled by name).
 */
public class HomeGridBean {

    private String name;
    private int icon;
    private Intent intent;

    public HomeGridBean(String name, int icon, Intent intent) {
        this.name = name;
        this.icon = icon;
        this.intent = intent;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }
}
