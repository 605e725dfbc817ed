/*
 * Runs the signed-in user's own screens against the IM and IC test servers. Each setup starts them
 * through ImTestSupport and logs in 100001, and each teardown stops them. Tests build
 * MainActivity, SettingActivity, PinManaActivity, MineInfoActivity or SkinActivity with
 * Robolectric and act through clicks and dialog buttons. They then check results on both sides:
 * text on screen, started intents, files on disk, the IM server's online count, the IC server's
 * message delivery, the head image it serves and the image pipeline's disk cache. Most waits idle
 * the main looper inside the polled condition, so work posted from request threads is handled
 * before each check.
 */
package com.velnevik.icolleague2.cmp.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.mine.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ic.IcServer;
import server.im.ImServer;

/**
 * The "mine" tab: the tab shows the
 * signed-in user's name from the contact service; a picture picked on the profile becomes the
 * user's head image on the server (the old one leaves the image pipeline's cache); the settings'
 * push switch turned on and off again makes the server keep the user's app messages back; logout
 * ends the IM session and opens the login screen; the lock switch opens the lock set screen once;
 * clearing the cache removes the cached files; an older installed version shows the server's newer
 * one on the tab; the skin chosen in the settings is kept for the pages; check for updates with the
 * current version says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    @Test
    public void tabShowsTheUsersName() throws Exception {
        // the home screen's left menu holds the tab
        com.velnevik.icolleague2.common.MainActivity home =
                Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        // Runs the work posted during setup so the fragments are attached before the fragment
        // manager is queried.
        shadowOf(Looper.getMainLooper()).idle();
        // the tab loads the profile when it is shown after being hidden (onHiddenChanged)
        android.support.v4.app.FragmentManager fm = home.getSupportFragmentManager();
        // The mine fragment is looked up by the left menu frame that holds it, using the app's R
        // class.
        android.support.v4.app.Fragment mine = fm.findFragmentById(com.renrirex.baoxiaodi.R.id.menu_frame_left);
        // Hiding and then showing with commitNow applies each change at once, which drives the
        // hidden-changed path that loads the profile.
        fm.beginTransaction().hide(mine).commitNow();
        fm.beginTransaction().show(mine).commitNow();
        // The expected name is read from the server's user record for 100001 rather than written
        // into the test.
        final String name = ImServer.commerce().user("100001").get("name").getAsString();
        // R here is this package's resource class, while the menu frame id above comes from the
        // app's R.
        final TextView nameTv = (TextView) home.findViewById(R.id.mine_name);
        assertTrue("name shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return name.equals(nameTv.getText().toString());
        }));
    }

    @Test
    public void logoutEndsTheImSessionAndOpensTheLogin() throws Exception {
        // Precondition: the login in setup left at least one IM session for 100001, so reaching
        // zero later shows a real logout.
        assertTrue(ImServer.onlineCount("100001") > 0);
        com.velnevik.icolleague2.common.MainActivity home =
                Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout row only opens a confirmation dialog; its positive button carries out the
        // logout.
        home.findViewById(R.id.mine_logout_tv).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.velnevik.icolleague2.base.R.id.custom_dialog_positive).performClick();

        assertTrue("offline on the IM server", ImTestSupport.eventually(() -> ImServer.onlineCount("100001") == 0));
        // Activities started during setup may be queued ahead of the login screen, so the queue is
        // drained until the login intent appears or the queue runs out.
        android.content.Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !"com.velnevik.icolleague2.icinit.activity.LoginActivity".equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertTrue("login screen", next != null);
        // The home screen must be finishing after the logout as well.
        assertTrue(home.isFinishing());
    }

    @Test
    public void pinSwitchOpensTheLockSetScreenOnce() throws Exception {
        // as SettingActivity's lock row
        com.velnevik.icolleague2.cmp.mine.activity.PinManaActivity pin =
                Robolectric.buildActivity(com.velnevik.icolleague2.cmp.mine.activity.PinManaActivity.class).setup().get();
        // One toggle tap must start LockSetActivity and nothing else; the null next intent below
        // proves there was a single start.
        pin.findViewById(R.id.pin_mana_toggle).performClick();
        android.content.Intent set = shadowOf(pin).getNextStartedActivity();
        assertTrue(set.getComponent().getClassName().endsWith("icinit.activity.LockSetActivity"));
        assertTrue("opened once", shadowOf(pin).getNextStartedActivity() == null);
    }

    @Test
    public void clearCacheRemovesTheCachedFilesAndShowsTheNewSize() throws Exception {
        // A 2 MiB file of zero bytes in the image temp path makes the shown cache size start with
        // 2 before clearing.
        java.io.File cached = new java.io.File(com.velnevik.icolleague2.utils.FileUtil.getImageTempPath(), "big.jpg");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        com.velnevik.icolleague2.common.MainActivity home =
                Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView size = (TextView) home.findViewById(R.id.mine_cache_tv);
        // The size label is checked right after setup, before anything is cleared.
        assertTrue(size.getText().toString().startsWith("2"));

        // Clearing asks for confirmation through the same custom dialog as logout.
        home.findViewById(R.id.mine_clear_layout).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.velnevik.icolleague2.base.R.id.custom_dialog_positive).performClick();

        assertTrue("new size shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return size.getText().toString().startsWith("0");
        }));
        // Checked once the label shows 0, so the file must be gone by the time the new size is
        // displayed.
        assertFalse(cached.exists());
    }

    @Test
    public void pushSwitchOffKeepsAppMessagesBack() throws Exception {
        // Before the switch is touched, the server delivers app message m1 to 100001; the final
        // check needs this to turn false.
        assertTrue(IcServer.receives("100001", "m1"));
        // as MineFragment's settings row
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        android.widget.ToggleButton toggle = (android.widget.ToggleButton) settings.findViewById(R.id.setting_toggle);
        // a new user's switch is off: on, then off again
        toggle.performClick();
        // the switch's request runs on a thread of its own: the second tap must follow its answer (its dialog closes then)
        assertTrue("switched on", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
        }));
        // The second tap turns the switch off, which should make the server stop delivering m1.
        toggle.performClick();
        assertTrue("refused on the server", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !IcServer.receives("100001", "m1");
        }));
        // The switch's final state matches the server's: off.
        assertFalse(toggle.isChecked());
    }

    @Test
    public void pickedPictureBecomesTheHeadImage() throws Exception {
        // A blank 64x64 ARGB PNG in the app cache dir serves as the picked picture; its file
        // length is what the server must later return.
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(picture);
        android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // the big head picture as the image pipeline (set up at the app's start) keeps it after a view
        final String head = com.velnevik.icolleague2.utils.ConfigUtil.getInst().getDownloadContactHeadUrl("100001");
        // The key is built from the head URL with &type=org appended, using the pipeline's default
        // key factory, so it matches the key the app computes for the big picture.
        com.facebook.cache.common.CacheKey key = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(com.facebook.imagepipeline.request.ImageRequestBuilder
                        .newBuilderWithSource(android.net.Uri.parse(head + "&type=org")).build());
        com.facebook.cache.disk.DiskStorageCache fresco =
                com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainDiskStorageCache();
        // Sixteen bytes under that key give the disk cache an entry that the upload must evict.
        fresco.insert(key, new java.io.ByteArrayInputStream(new byte[16]));

        // as MineFragment's profile row: head image → choose a picture
        com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity profile =
                Robolectric.buildActivity(com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity.class).setup().get();
        // The head row opens a chooser dialog, and its choose-picture entry starts the picker for
        // a result.
        profile.findViewById(R.id.mine_head_img_layout).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pop_uploadimg_choose_pic).performClick();
        android.content.Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        android.content.Intent picked = new android.content.Intent();
        // The picker's answer lists chosen file paths under select_result; one path is given.
        picked.putStringArrayListExtra("select_result", new java.util.ArrayList<String>(java.util.Collections.singletonList(picture.getPath())));
        // Delivering the result for the same intent the profile started makes it handle the pick
        // as an OK return from the picker.
        shadowOf(profile).receiveResult(picker, android.app.Activity.RESULT_OK, picked);

        assertTrue("head image kept", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(head).openConnection();
            // Success needs status 200 and a content length equal to the PNG's size, so an older
            // or default image fails the check.
            return c.getResponseCode() == 200 && c.getContentLength() == picture.length();
        }));
        assertTrue("old big head picture dropped", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // A null resource means the disk cache no longer holds the entry inserted above.
            return fresco.getResource(key) == null;
        }));
    }

    @Test
    public void olderVersionShowsTheNewOneOnTheTab() throws Exception {
        // the seed's release is the manifest's 1.0: an installed 0.9 is one behind
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Lowering the installed versionName in the shadow package manager makes the app compare
        // 0.9 against the release the server reports.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        com.velnevik.icolleague2.common.MainActivity home =
                Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        final TextView version = (TextView) home.findViewById(R.id.mine_curr_version);
        assertTrue("new version shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Only an exact match passes: the label's prefix followed by the server's 1.0.
            return "新版本：1.0".equals(version.getText().toString());
        }));
    }

    @Test
    public void checkForUpdatesSaysTheVersionIsCurrent() throws Exception {
        // the seed's release is the manifest's 1.0, the installed version
        com.velnevik.icolleague2.common.MainActivity home =
                Robolectric.buildActivity(com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The update check is a request, and its reply opens the dialog whose title is tested.
        home.findViewById(R.id.mine_update_layout).performClick();
        assertTrue("dialog shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // A null or dismissed dialog keeps the poll going; only a showing dialog with the
            // up-to-date title passes.
            return dialog != null && dialog.isShowing() && "当前已是最新版本".equals(((TextView) dialog
                    .findViewById(com.velnevik.icolleague2.base.R.id.custom_dialog_title)).getText().toString());
        }));
    }

    @Test
    public void chosenSkinIsKeptForThePages() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The skin row starts SkinActivity, and building it from that captured intent hands it the
        // extras the settings screen set.
        settings.findViewById(R.id.setting_skin).performClick();
        org.robolectric.android.controller.ActivityController<com.velnevik.icolleague2.cmp.mine.activity.SkinActivity> skin =
                Robolectric.buildActivity(com.velnevik.icolleague2.cmp.mine.activity.SkinActivity.class,
                        shadowOf(settings).getNextStartedActivity()).setup();
        // Red is the marked skin before any choice is made.
        assertTrue(skin.get().findViewById(R.id.skin_red_check).getVisibility() == android.view.View.VISIBLE);
        skin.get().findViewById(R.id.skin_blue).performClick();
        // Picking blue moves the mark: blue becomes visible and red becomes invisible rather than
        // gone.
        assertTrue(skin.get().findViewById(R.id.skin_blue_check).getVisibility() == android.view.View.VISIBLE);
        assertTrue(skin.get().findViewById(R.id.skin_red_check).getVisibility() == android.view.View.INVISIBLE);
        // Back, then pause, stop and destroy, runs the activity's full exit path before the cache
        // is read.
        skin.get().findViewById(R.id.header_bar_tv_back).performClick();
        skin.pause().stop().destroy();
        // what DataPlugin's "skin" hands a page
        assertTrue(com.velnevik.icolleague2.utils.CacheUtil.getInstance().getSkinColor("100001"));
    }

    @Test
    public void profileOpenedWithoutItsInfoShowsTheContactServicesAnswer() throws Exception {
        // The profile is built with no intent extras, so its info can only come from the request
        // sent next.
        com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity profile =
                Robolectric.buildActivity(com.velnevik.icolleague2.cmp.mine.activity.MineInfoActivity.class).setup().get();
        // as ICMineController.updateMineInfo
        com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendRequest(
                new com.velnevik.icolleague2.cmp.mine.service.request.MineContactInfo("100001"));
        // The expected name is again taken from the server's user record.
        final String name = ImServer.commerce().user("100001").get("name").getAsString();
        final TextView nameTv = (TextView) profile.findViewById(R.id.mine_user_name);
        assertTrue("name shown", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return name.equals(nameTv.getText().toString());
        }));
    }

    @Test
    public void pushSwitchTurnsBackWhenTheServerIsNotReached() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final android.widget.ToggleButton toggle = (android.widget.ToggleButton) settings.findViewById(R.id.setting_toggle);
        // The IC server stops after the activity is built, so only the switch's request fails.
        IcServer.stop();
        // a new user's switch is off: turned on, the failed request turns it back off
        toggle.performClick();
        assertTrue("switch back off", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !toggle.isChecked();
        }));
    }
}
