package com.renrirex.commerceonline.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.navigation.activity.IndexAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older home page, which nothing starts, still opens with its layout and the user's name when started. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeShellsTest {

    @Test
    public void olderHomePageOpensWithTheUser() {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        Utils.saveUserName(app, "张伟");

        ActivityController<IndexAct> index = Robolectric.buildActivity(IndexAct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张伟", ((TextView) index.get().findViewById(R.id.tv_username)).getText().toString());
        index.destroy();
    }
}
