/*
 * Checks that the server settings screen shown before login writes the entered IM host and ports
 * to a server.xml in the app's files directory and updates the shared ServerConfig singleton at
 * once. The cache and the bundled server.xml from the assets are loaded first, so the screen opens
 * on settings that are already filled.
 */
package com.velnevik.icolleague2.icinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.velnevik.icolleague2.icinit.activity.LoginSetAcitvity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.initdata.ConfigServerUtil;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerSettingsTest {

    /**
     * The server settings before login are written to the app's own server.xml and take effect at once.
     */
    @Test
    public void savedServerSettingsApply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().init(app);
        // the app's start loads the bundled server settings (ICApplicationController)
        ConfigServerUtil.getInst(app.getAssets().open("server.xml"));
        LoginSetAcitvity activity = Robolectric.buildActivity(LoginSetAcitvity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_set_im_server)).setText("http://127.0.0.1");
        ((EditText) activity.findViewById(R.id.login_set_im_port)).setText("9190");
        ((EditText) activity.findViewById(R.id.login_set_res_port)).setText("8190");
        activity.findViewById(R.id.save_btn).performClick();

        // The file is looked for in the app's files directory, not in the assets it was first read
        // from, so its existence shows that the save wrote a copy of its own.
        File saved = new File(app.getFilesDir(), "server.xml");
        assertTrue(saved.exists());
        assertEquals("127.0.0.1", ServerConfig.getInstance().imServer);
        assertEquals("9190", ServerConfig.getInstance().imPort);
        // The value typed into the res port field ends up in httpPort; no ServerConfig field
        // carries the res name.
        assertEquals("8190", ServerConfig.getInstance().httpPort);
    }
}
