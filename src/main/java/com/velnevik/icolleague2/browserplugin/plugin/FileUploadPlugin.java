/*
 * Reads an upload request from the call's JSON, which needs a file array of paths and a url
 * string, and collects the listed paths into a map keyed by file name.
 */
package com.velnevik.icolleague2.browserplugin.plugin;

import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileUploadPlugin extends EMMJSPlugin {

    @Override
    public boolean execute(EMMJSMethod action) {
        String json = action.getParam();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray filesArray = jsonObject.getJSONArray("file");
            String url = jsonObject.getString("url");
            Map<String, File> fileMap = new HashMap<>();
            for (int i = 0; i < filesArray.length(); i++) {
                String filePath = filesArray.getString(i);
                File file = new File(filePath);
                // Paths that share the same name after the last slash overwrite earlier entries in
                // the map.
                fileMap.put(getFileName(filePath), file);
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Returns the text after the last slash, or null when the path has no slash, as with
     * photo.jpg.
     */
    private String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1, pathandname.length());
        } else {
            return null;
        }
    }
}
