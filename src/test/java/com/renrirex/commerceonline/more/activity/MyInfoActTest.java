/*
 * Seeds a logged-in session: a user id, a stored password in the loginInfo preferences and a saved
 * gesture password. It then logs out through MyInfoAct's btn_exitLogin and the confirmation
 * dialog's positive button. Afterwards GTXLoginActivity must be the next started screen, MyInfoAct
 * must be finishing, no pattern may remain saved and the stored password must be empty.
 */
package com.renrirex.commerceonline.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.login.activity.GTXLoginActivity;
import com.velnevik.icolleague2.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My info: logging out forgets the gesture and the password and returns to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActTest {

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        // commit() writes synchronously, so the password is stored before any activity reads the
        // preferences.
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("pwd", "pass1234").commit();
        GesturePwdDBService.updateGesturePwdInfo("100001", "hash");
        // This precondition proves the gesture really is saved, so the later assertFalse shows
        // that logout removed it rather than that it never existed.
        assertTrue(ExitApplication.getInstance(app).getLockPatternUtils().savedPatternExists());
        // A MainActivity is built and kept alive through the logout, then destroyed at the end of
        // the test.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

        MyInfoAct info = Robolectric.buildActivity(MyInfoAct.class).setup().get();
        info.findViewById(R.id.btn_exitLogin).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks the dialog button posted before the results are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(GTXLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertFalse(ExitApplication.getInstance(app).getLockPatternUtils().savedPatternExists());
        // The expected value is an empty string, not null: the pwd key stays in the preferences
        // but its value is cleared.
        assertEquals("", app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("pwd", null));
        home.destroy();
    }
}
