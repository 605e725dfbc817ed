/*
 * Activity that may show a configured layout, reads the "param" query parameter from its launching
 * Intent's data URI, and passes it to the inherited dealMessage.
 */
package com.velnevik.icolleague2.push.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnevik.icolleague2.push.util.JQPushSettingUtil;

public class HuaWeiPushNotityDetailActivity extends PushActionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by resource name, and any failure is swallowed so the forwarding
        // below still runs.
        try {
            String luanchLayoutID = JQPushSettingUtil.getInstance().getJqPushOptionConfig().getLaunchLayoutID();
            if (!TextUtils.isEmpty(luanchLayoutID)) {
                int vid = getResources().getIdentifier(luanchLayoutID, "layout", getPackageName());
                if (vid > 0) {
                    setContentView(vid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri uri = getIntent().getData();
        String message = "";
        // Without a data URI, an empty string is forwarded.
        if (uri != null) {
            message = uri.getQueryParameter("param");
        }
        dealMessage(message);
    }
}
