/*
 * Keeps each user's downloaded files as a JSON array of FilePO in one SharedPreferences file,
 * keyed by the user id as text. save reads the list, drops entries with the same id and appends
 * the file. delete removes the file by id under every user key, then deletes the file of that name
 * from the download folder.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.internal.common.bean.FilePO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files the user downloaded (kept per user); deleting one removes its downloaded copy too.
 */
public class FileDatabase {

    private final Context context;

    public FileDatabase(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("mx_downloaded_files", Context.MODE_PRIVATE);
    }

    public ArrayList<FilePO> queryFiles(int currentUserId) {
        ArrayList<FilePO> result = new ArrayList<FilePO>();
        // A user with no entry gets an empty list.
        String json = prefs().getString(String.valueOf(currentUserId), null);
        if (json != null) {
            JSONArray a = JSON.parseArray(json);
            for (int i = 0; i < a.size(); i++) {
                result.add(JSON.toJavaObject(a.getJSONObject(i), FilePO.class));
            }
        }
        return result;
    }

    public void save(int currentUserId, FilePO file) {
        List<FilePO> all = queryFiles(currentUserId);
        // The loop walks backwards so that removing an entry does not skip the one after it.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getId() == file.getId()) {
                all.remove(i);
            }
        }
        // A file saved again moves to the end of the list.
        all.add(file);
        prefs().edit().putString(String.valueOf(currentUserId), JSON.toJSONString(all)).commit();
    }

    public void delete(FilePO file) {
        for (String user : prefs().getAll().keySet()) {
            // Every key is written by save from an int, so parseInt reads it back.
            List<FilePO> all = queryFiles(Integer.parseInt(user));
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getId() == file.getId()) {
                    all.remove(i);
                }
            }
            prefs().edit().putString(user, JSON.toJSONString(all)).commit();
        }
        MXKitConfiguration c = MXKit.getInstance().getKitConfiguration();
        if (c != null && file.getName() != null) {
            // The copy is looked up by name only, in the download root.
            new File(c.getDownloadFileRoot(), file.getName()).delete();
        }
    }
}
