/*
 * Opens the host's picture viewer from a page call whose JSON param holds pictures, position and
 * allowSave.
 */
package com.velnevik.icolleague2.browserplugin.plugin;

import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewPicturePlugin extends EMMJSPlugin {

    @Override
    public boolean execute(EMMJSMethod action) {
        String json = action.getParam();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray picArray = jsonObject.getJSONArray("pictures");
            int length = picArray.length();
            String[] pics = new String[length];
            for (int i = 0; i < length; i++) {
                String url = picArray.getString(i);
                pics[i] = url;
            }
            int position = jsonObject.getInt("position");
            boolean allowSave = jsonObject.getBoolean("allowSave");
            ctx.viewPicture(pics, position, allowSave);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing key, a wrong type or a failure inside viewPicture sends a fixed
            // parameter-error message to the error callback; true is returned in every case.
            loadError(action, "参数错误");
        }
        return true;
    }
}
