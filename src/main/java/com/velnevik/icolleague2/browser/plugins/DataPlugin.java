/*
 * Answers the page's Cordova string actions: storing and reading app data, returning cached user,
 * token, session and skin values, encrypting or decrypting a string, recording and playing voice,
 * and broadcasting top-bar show flags to the browser activity. execute dispatches on the action
 * name. isSuccess becomes true only after a known case finishes, so unknown actions return false,
 * and so does any exception thrown inside a case, with no reply. startVoice and stopVoice share
 * startTime and recordFileName on the plugin instance, so stopVoice relies on an earlier
 * startVoice on the same instance.
 */
package com.velnevik.icolleague2.browser.plugins;

import android.content.Intent;
import android.text.TextUtils;

import com.velnevik.base.util.JQEncrypt;
import com.velnevik.icolleague.portal.VoiceManager;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.FileUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataPlugin extends CordovaPlugin{

    /**
     * Set by startVoice in milliseconds and read by stopVoice to compute the recording length.
     */
    private long startTime = 0;
    private String recordFileName;
    @Override
    public boolean execute(String action, String options,
                           CallbackContext callbackContext) throws JSONException {
        boolean isSuccess = false;
        try {
            switch (action) {
                case "savadata": {
                    // Empty options skip saving and send no reply, yet the action still returns
                    // true.
                    if (!TextUtils.isEmpty(options)) {
                        JSONArray array = new JSONArray(options);
                        String key = (String) array.get(0);
                        String data = (String) array.get(1);
                        CacheUtil.getInstance().saveAppData(key, data);
                        callbackContext.success("成功了");
                    }
                    isSuccess = true;
                    break;
                }
                case "getdata": {
                    if (!TextUtils.isEmpty(options)) {
                        JSONArray array = new JSONArray(options);
                        String key = (String) array.get(0);
                        callbackContext.success(CacheUtil.getInstance().getAppData(key));
                    }
                    isSuccess = true;
                    break;
                }
                case "getUserInfo": {
                    String uid = CacheUtil.getInstance().getUserId();//用户id
                    String uname = CacheUtil.getInstance().getUserName();//用户名
                    String pwd = CacheUtil.getInstance().getPwd();//密码
                    // The reply is a JSON-formatted string built by concatenation, not a
                    // JSONObject, with the keys passWord, userId and userName.
                    callbackContext.success("{\n" +
                            "    \"passWord\": \"" + pwd + "\",\n" +
                            "    \"userId\": \"" + uid + "\",\n" +
                            "    \"userName\": \"" + uname + "\"\n" +
                            "}");
                    isSuccess = true;
                    break;
                }

                //获得皮肤颜色
                case "skin": {
                    boolean skinColor = CacheUtil.getInstance().getSkinColor(CacheUtil.getInstance().getUserId());
                    // The stored skin flag maps true to "blue" and false to "red".
                    callbackContext.success(skinColor ? "blue" : "red");
                    isSuccess = true;
                    break;
                }
                case "username": {
                    String uname = CacheUtil.getInstance().getUserName();
                    String pwd = CacheUtil.getInstance().getPwd();
                    // Name and password are joined with "^^^^", so "a" and "b" become "a^^^^b".
                    callbackContext.success(uname + "^^^^" + pwd);
                    isSuccess = true;
                    break;
                }

                case "jqGetICToken": {
                    String token = CacheUtil.getInstance().getToken();
                    callbackContext.success(token);
                    isSuccess = true;
                    break;
                }
                case "terminal": {
                    String value = CacheUtil.getInstance().getValueByKey("mine_air_station");
                    // Stored "####" separators are swapped for "^^^^", so "X####Y" becomes
                    // "X^^^^Y".
                    callbackContext.success(value.replaceAll("####", "^^^^"));
                    isSuccess = true;
                    break;
                }
                //Sessionid
                case "getSSO": {
                    String session = CacheUtil.getInstance().getSession();
                    // Replies with the text {"xmas_session":"<session>"}.
                    callbackContext.success("" + "{\"xmas_session\":" + "\"" + session + "\"" + "}");
                    isSuccess = true;
                    break;
                }
                case "encrypt":
                case "decrypt": {
                    // Expects a JSON array whose first element is an object with optional "string"
                    // and "type" keys. A first element that is not an object throws to the outer
                    // catch, which returns false without a reply.
                    JSONArray array = new JSONArray(options);
                    boolean canDO = false;
                    String result = "";
                    String msg = "未知错误";
                    if (array.length() > 0) {
                        JSONObject jsonObject = array.getJSONObject(0);
                        if (jsonObject != null) {
                            String str = "";
                            try {
                                // JSONObject.get throws JSONException for a missing key. An absent
                                // "string" therefore leaves str empty, and an absent "type" keeps
                                // the default "XMAS".
                                if (jsonObject.get("string") != null) {
                                    str = jsonObject.getString("string");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            String type = "XMAS";
                            try {
                                if (jsonObject.get("type") != null) {
                                    type = jsonObject.getString("type");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                type = "XMAS";
                            }

                            // Only type "XMAS" is handled. Any other type leaves canDO false and
                            // replies with the default message.
                            if (TextUtils.equals(type, "XMAS")) {
                                if (TextUtils.equals("decrypt", action)) {
                                    try {
                                        result = JQEncrypt.decrypt(str);
                                        canDO = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        msg = "解密失败";
                                    }
                                } else if (TextUtils.equals("encrypt", action)) {
                                    try {
                                        result = JQEncrypt.encrypt(str);
                                        canDO = true;
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                        msg = "加密失败";
                                    }
                                }
                            }
                        }
                    }

                    if (canDO) {
                        callbackContext.success(result);
                    } else {
                        // Errors are sent as {"msg":"..."} text, and the action still returns
                        // true.
                        callbackContext.error("{\"msg\":\"" + msg + "\"}");
                    }
                    isSuccess = true;
                    break;
                }

                case "startVoice": {
                    startTime = System.currentTimeMillis();
                    // Success is sent before recording starts. The random file name is kept so
                    // that stopVoice can build the reply path.
                    callbackContext.success("{\"msg\":\"success\"}");
                    recordFileName = FileUtil.getRandomFileName();
                    VoiceManager.getInstance().start(recordFileName);
                    isSuccess = true;
                    break;
                }
                case "stopVoice": {
                    // Whole seconds by integer division, so 2999 ms gives 2.
                    long recordTime = (System.currentTimeMillis() - startTime) / 1000;
                    VoiceManager.getInstance().stop();
                    // The file path is the audio folder from FilePathUtil joined directly to the
                    // name chosen in startVoice.
                    callbackContext.success("{\"filepath\":\""
                            + FilePathUtil.getInstance().getAudioPath() + recordFileName
                            + "\",\"msg\": \"success\",\"time\": " + recordTime + "}");
                    isSuccess = true;
                    break;
                }
                case "playVoice": {
                    if (!TextUtils.isEmpty(options)) {
                        JSONArray array = new JSONArray(options);
                        // Reads "filepath" from the first array element. playVoice and
                        // stopPlayVoice send no reply.
                        String filePath = (String) ((JSONObject) array.get(0)).get("filepath");
                        VoiceManager.getInstance().startPlay(filePath);
                    }
                    isSuccess = true;
                    break;
                }
                case "stopPlayVoice": {
                    VoiceManager.getInstance().stopPlay();
                    isSuccess = true;
                    break;
                }

                case "jqSetBrowserTopBarShow": {
                    JSONArray array = new JSONArray(options);
                    // Only the string "1" sends true; any other value sends false. Type 0 here and
                    // type 1 in the next case tell the receiver which of the two settings the flag
                    // is for, and neither case replies to the callback.
                    String show = (String) array.get(0);
                    Intent intent=new Intent();
                    intent.setAction(Constants.getAppstoreWebActivityAction(cordova.getActivity()));
                    intent.putExtra("show", TextUtils.equals(show, "1"));
                    intent.putExtra("type", 0);
                    cordova.getActivity().sendBroadcast(intent);
                    isSuccess = true;
                    break;
                }

                case "jqSetBrowserTopBarCloseShow": {
                    JSONArray array = new JSONArray(options);
                    String show = (String) array.get(0);
                    Intent intent=new Intent();
                    intent.setAction(Constants.getAppstoreWebActivityAction(cordova.getActivity()));
                    intent.putExtra("type", 1);
                    intent.putExtra("show", TextUtils.equals(show, "1"));
                    cordova.getActivity().sendBroadcast(intent);
                    isSuccess = true;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
