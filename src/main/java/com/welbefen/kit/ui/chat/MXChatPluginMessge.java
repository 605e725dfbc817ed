package com.welbefen.kit.ui.chat;

import com.alibaba.fastjson.JSONObject;

/**
 * A message composed by a chat plug-in: its body and the plug-in's key; sent as the JSON
 * {"plugin_key": key, "plugin_body": body}.
 */
public class MXChatPluginMessge {

    private final String body;
    private final String key;

    public MXChatPluginMessge(String body, String key) {
        this.body = body;
        this.key = key;
    }

    public String getBody() {
        return body;
    }

    public String getKey() {
        return key;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("plugin_key", key);
        json.put("plugin_body", body);
        return json.toJSONString();
    }
}
