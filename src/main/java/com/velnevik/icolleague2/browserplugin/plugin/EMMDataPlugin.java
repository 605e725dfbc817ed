/*
 * Answers page calls by API name, each through loadSuccess or loadError on that call. User info,
 * the token and the skin come from CacheUtil; the bar calls become a "SET_APPBAR_SHOW" broadcast;
 * the voice calls drive VoiceManager. startVoice and stopVoice share startTime and recordFileName
 * on this instance, so stopVoice reports on the clip started by the most recent startVoice.
 */
package com.velnevik.icolleague2.browserplugin.plugin;

import android.content.Intent;
import android.text.TextUtils;

import com.velnevik.icolleague.portal.VoiceManager;
import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;

import org.json.JSONObject;

/**
 * The EMM browser's data calls (the Cordova DataPlugin's for EMM pages): user info, token, skin, voice record and
 * playback, and showing or hiding the browser's top bar ("SET_APPBAR_SHOW": type 0 bar, 1 close, 2 back).
 */
public class EMMDataPlugin extends EMMJSPlugin {

    /**
     * Set by startVoice; stopVoice subtracts it from the current time to get the clip length.
     */
    private long startTime;
    private String recordFileName;

    @Override
    public boolean execute(EMMJSMethod action) {
        String api = action.getApiName();
        if (api == null) {
            // false tells the caller that this plugin did not handle the call, as with any unknown
            // name.
            return false;
        }
        try {
            switch (api) {
                case "jqGetUserInfo": {
                    JSONObject user = new JSONObject();
                    user.put("userId", CacheUtil.getInstance().getUserId());
                    user.put("userName", CacheUtil.getInstance().getUserName());
                    loadSuccess(action, user.toString());
                    return true;
                }
                case "jqGetICToken":
                    loadSuccess(action, CacheUtil.getInstance().getToken());
                    return true;
                case "skin": {
                    boolean skinColor = CacheUtil.getInstance().getSkinColor(CacheUtil.getInstance().getUserId());
                    // A true skin setting answers "blue", and false answers "red".
                    loadSuccess(action, skinColor ? "blue" : "red");
                    return true;
                }
                case "jqSetBrowserTopBarShow":
                    sendBarBroadcast(0, action);
                    return true;
                case "jqSetBrowserTopBarCloseShow":
                    sendBarBroadcast(1, action);
                    return true;
                case "jqSetBrowserTopBarBackShow":
                    sendBarBroadcast(2, action);
                    return true;
                case "startVoice":
                    startTime = System.currentTimeMillis();
                    // The page later gets this name appended to the audio folder path in
                    // stopVoice's answer.
                    recordFileName = FileUtil.getRandomFileName();
                    VoiceManager.getInstance().start(recordFileName);
                    loadSuccess(action, "{\"msg\":\"success\"}");
                    return true;
                case "stopVoice": {
                    // The length is in whole seconds, truncated: a clip of 2.9 s reports 2.
                    long recordTime = (System.currentTimeMillis() - startTime) / 1000;
                    VoiceManager.getInstance().stop();
                    JSONObject result = new JSONObject();
                    result.put("filepath", FilePathUtil.getInstance().getAudioPath() + recordFileName);
                    result.put("msg", "success");
                    result.put("time", recordTime);
                    loadSuccess(action, result.toString());
                    return true;
                }
                case "playVoice": {
                    String path = action.getParam();
                    // param is either a plain path or JSON with "filepath": {"filepath":"/x/clip"}
                    // gives "/x/clip".
                    if (!TextUtils.isEmpty(path) && path.trim().startsWith("{")) {
                        path = new JSONObject(path).optString("filepath");
                    }
                    if (TextUtils.isEmpty(path)) {
                        loadError(action, "no filepath");
                    } else {
                        VoiceManager.getInstance().startPlay(path);
                        loadSuccess(action, "{\"msg\":\"success\"}");
                    }
                    return true;
                }
                case "stopPlayVoice":
                    VoiceManager.getInstance().stopPlay();
                    loadSuccess(action, "{\"msg\":\"success\"}");
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            // Any failure inside a case, such as unparsable JSON, answers the page's error
            // callback with the exception message and still counts as handled.
            loadError(action, e.getMessage());
            return true;
        }
    }

    /**
     * The param is "1" / "0", or {"show":"1"}.
     */
    private void sendBarBroadcast(int type, EMMJSMethod action) throws Exception {
        String show = action.getParam();
        if (!TextUtils.isEmpty(show) && show.trim().startsWith("{")) {
            // Bad JSON throws here and reaches execute's catch, which answers with an error.
            show = new JSONObject(show).optString("show");
        }
        Intent intent = new Intent("SET_APPBAR_SHOW");
        intent.putExtra("type", type);
        // Only "1" or "true" show the part; "0", any other text, an empty value or null hide it.
        // For example, {"show":"true"} shows it.
        intent.putExtra("show", "1".equals(show) || "true".equals(show));
        mContext.sendBroadcast(intent);
        loadSuccess(action, "{\"msg\":\"success\"}");
    }
}
