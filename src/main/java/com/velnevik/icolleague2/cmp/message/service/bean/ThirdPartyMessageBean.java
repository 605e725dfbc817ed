/*
 * Holds a third-party message read from JSON: a type tag and an optional data string.
 */
package com.velnevik.icolleague2.cmp.message.service.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ThirdPartyMessageBean implements Serializable {


    public static final String TYPE_WC_MESSAGE = "wc";

    public String type;
    public String data;
    public String messageId; //云发消息获取的messageId



    //接口
    public static final String TYPE_APP_MESSAGE = "APP_MESSAGE";
    //对应数字标记
    public static final String TYPE_APP_MESSAGE_ = "499";

    /**
     * Text that is not valid JSON gives null. Valid JSON without "type" still gives a bean,
     * because the bean is created before the read, with type and data left null. A missing "data"
     * key leaves data null, and messageId is not set here.
     */
    public static ThirdPartyMessageBean analysisJsonContent(String jsonContent) {
        ThirdPartyMessageBean thirdPartyMessageBean = null;
        try {
            JSONObject jsonObjectData = new JSONObject(jsonContent);
            thirdPartyMessageBean = new ThirdPartyMessageBean();
            thirdPartyMessageBean.type = jsonObjectData.getString("type");
            if (jsonObjectData.has("data")) {
                thirdPartyMessageBean.data = jsonObjectData.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return thirdPartyMessageBean;
    }
}
