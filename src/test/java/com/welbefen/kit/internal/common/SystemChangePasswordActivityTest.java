/*
 * Exercises the password change screen against the kit's server, with alice signed in by setUp
 * before the test starts. The change helper fills the old-password, new-password and confirm
 * fields, with the confirmation always equal to the new one, then taps save. Each outcome arrives
 * later, so the test waits for the activity to finish or for a toast. The three attempts must run
 * in order, because the later two depend on the password the first one sets.
 */
package com.welbefen.kit.internal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.KitTestAccess;
import com.welbefen.kit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Changing the password on the kit's server: a new one is taken, a wrong old one is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemChangePasswordActivityTest {

    private KitTestAccess kit;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        kit = new KitTestAccess(app);
        // The screen needs a signed-in account, so setUp waits until the current user is set.
        new AccountService().signIn("alice", new ApiCallback(app));
        KitTestAccess.await(() -> AccountManager.getInstance().getCurrentUser() != null);
    }

    @After
    public void tearDown() {
        kit.stop();
    }

    /**
     * Returns the activity right after the tap. The answer comes later, so callers must await
     * finishing or a toast.
     */
    private SystemChangePasswordActivity change(String oldPwd, String newPwd) {
        SystemChangePasswordActivity a = Robolectric.buildActivity(SystemChangePasswordActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.oldPwd)).setText(oldPwd);
        ((EditText) a.findViewById(R.id.newPwd)).setText(newPwd);
        ((EditText) a.findViewById(R.id.newPwdConfirm)).setText(newPwd);
        a.findViewById(R.id.save_btn_layout).performClick();
        return a;
    }

    @Test
    public void newPasswordTakenThenWrongOldPasswordRefused() throws Exception {
        // Expects "initial" to be alice's starting password on the server.
        final SystemChangePasswordActivity first = change("initial", "s3cret");
        KitTestAccess.await(() -> first.isFinishing());
        // The success toast reads "密码修改成功" (password changed).
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        final SystemChangePasswordActivity second = change("wrong", "other");
        // A wrong old password must give the toast "原密码不正确" (old password incorrect) and leave the
        // screen open.
        KitTestAccess.await(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());

        // Succeeds only if the first change was stored, because "s3cret" is now the old password.
        final SystemChangePasswordActivity third = change("s3cret", "other");
        KitTestAccess.await(() -> third.isFinishing());
        assertTrue(third.isFinishing());
    }
}
