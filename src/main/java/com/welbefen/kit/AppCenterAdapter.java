package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.appstore.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app center's grid: the user's apps (icon, name, unread count); in delete mode each has a
 * remove mark (what 0, obj = the app id). The install callback is asked before an app not yet
 * installed is opened.
 */
public class AppCenterAdapter extends KitListAdapter<Object> {

    public interface InstallCallback {
        boolean onInstall(AppInfo app, View item);
    }

    private boolean deleteMode;
    private InstallCallback installCallback;
    private final int columns;

    @SuppressWarnings("unchecked")
    public AppCenterAdapter(Context context, List<AppInfo> apps, int columns) {
        super(context, (List<Object>) (List<?>) new ArrayList<AppInfo>(apps), true);
        this.columns = columns;
    }

    public void setInstallCallback(InstallCallback installCallback) {
        this.installCallback = installCallback;
    }

    public InstallCallback getInstallCallback() {
        return installCallback;
    }

    public void setApps(List<AppInfo> apps) {
        items = new ArrayList<Object>(apps);
        notifyDataSetChanged();
    }

    public void addApp(AppInfo app) {
        items.add(app);
        notifyDataSetChanged();
    }

    /** The apps in their shown order (after dragging). */
    public List<Object> getItems() {
        return items;
    }

    /** Moves an app (drag and drop). */
    public void move(int from, int to) {
        Object o = items.remove(from);
        items.add(to, o);
        notifyDataSetChanged();
    }

    public void enterDeleteMode() {
        deleteMode = true;
        notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        deleteMode = false;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(int position, Object item, Holder h, View row) {
        AppInfo app = (AppInfo) item;
        h.title.setText(app.getName());
        avatar(h, app.getAvatar_url());
        if (deleteMode) {
            action(h, "x", 0, app.getApp_id());
        }
    }
}
