/*
 * Drives, under Robolectric, the screens reached from a complaint's pack, against the in-process
 * server that BusinessTests starts. Before each test, up seeds complaint C1 with status 0 and one
 * pack, PK1; down drains the main looper and stops the server. The helpers chain together: detail
 * opens the complaint and waits for its pack row, defectEntry opens that row's defect entry and
 * waits for its two uploaded sketches, and committedPack fills the required fields, commits and
 * returns the stored pack. Assertions read the screens' writes back from the server's store
 * tables, mainly images and complaintPacks.
 */
package com.renrirex.commerceonline.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.complain.widget.MyView;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.imageEdit.MainActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.commerce.Json;
import server.commerce.Store;

/** Screens a complaint's pack opens: pictures of the defect entry (image editor, sketch), big image viewer, material view; older complaint screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class ComplaintPackScreensTest {

    /**
     * The server's data as BusinessTests.start returns it. Tests insert records into it and read
     * the screens' uploads and commits back from it.
     */
    private Store store;

    @Before
    public void up() throws Exception {
        store = BusinessTests.start();
        // C1 belongs to USER and unit 00101, the same user and unit that BusinessTests.start
        // writes into the login preferences, so the screens load it as that user's complaint.
        store.insert("complaints", Json.obj("uuid", "C1", "complaintId", "TS1", "proposerId", BusinessTests.USER,
                "proposerName", "张伟", "proposeTime", "2026-12-01 09:00:00", "proposeCompanyName", "东方汽车制造有限公司",
                "complaintTypeName", "表面缺陷", "segNo", "00101", "complaintStatus", "0"));
        // PK1 points to C1 through complaintUuid, so the detail screen lists it as its single pack
        // row, the row that detail() waits for.
        store.insert("complaintPacks", Json.obj("uuid", "PK1", "complaintUuid", "C1", "packId", "P20260001", "orderNum", "HT20260001"));
    }

    @After
    public void down() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again only after the click's own post has run
        BusinessTests.stop();
    }

    private ComplainDetailAc detail() throws Exception {
        // The uuid extra C1 makes the detail load that complaint and its packs from the server, so
        // the row appears only after the reply.
        final ComplainDetailAc detail = Robolectric.buildActivity(ComplainDetailAc.class, new Intent().putExtra("uuid", "C1")).setup().get();
        // the row the list shows (a ButterKnife click on a row that is never attached stops later clicks)
        assertTrue(BusinessTests.waitFor(() -> detail.lv_new.getChildCount() == 1));
        return detail;
    }

    /** The defect entry of pack PK1, opened from the complaint detail's pack row. */
    private ActivityController<ComplainInputAc> defectEntry() throws Exception {
        ComplainDetailAc detail = detail();
        // Robolectric records a started screen without creating it, so the intent is taken from
        // the detail and built into a ComplainInputAc here.
        detail.lv_new.getChildAt(0).findViewById(R.id.rl_image_describe).performClick();
        ActivityController<ComplainInputAc> input = Robolectric.buildActivity(ComplainInputAc.class, shadowOf(detail).getNextStartedActivity()).setup();
        // The entry counts as loaded once its shape text reads 矩形. The sketch uploads are counted
        // only after that.
        assertTrue(BusinessTests.waitFor(() -> "矩形".contentEquals(input.get().tv_shape.getText())));
        assertTrue(BusinessTests.waitFor(() -> images().size() == 2)); // its two surface sketches
        return input;
    }

    /**
     * Sets the fault level and the returned number, which the commit needs, then commits. It waits
     * for the entry to finish before reading PK1, so the store already holds the committed record.
     */
    private JsonObject committedPack(ComplainInputAc screen) throws Exception {
        screen.ed_faultLevel.setText("轻微");
        screen.ed_back_number.setText("1");
        screen.findViewById(R.id.tv_commit).performClick();
        assertTrue(BusinessTests.waitFor(() -> screen.isFinishing()));
        return store.find("complaintPacks", x -> "PK1".equals(Json.str(x, "uuid"))).get(0);
    }

    /**
     * Returns every uploaded image in store order. The tests rely on that order: indexes 0 and 1
     * are the entry's two sketches, and index 2 is the first upload after them.
     */
    private java.util.List<JsonObject> images() {
        return store.find("images", x -> true);
    }

    private static void ok() {
        // Confirms the newest alert dialog, then idles the looper so the click's work is done
        // before the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sketchDrawnOnTheGridIsUploadedAndCommittedAsOriginalPlate() throws Exception {
        ActivityController<ComplainInputAc> input = defectEntry();
        // iv_add_image_two starts the grid sketch screen. The test checks the started class, then
        // builds that screen from the same intent.
        input.get().findViewById(R.id.iv_add_image_two).performClick();
        Intent open = shadowOf(input.get()).getNextStartedActivity();
        assertEquals(ComplainDrawGridAc.class.getName(), open.getComponent().getClassName());

        ComplainDrawGridAc draw = Robolectric.buildActivity(ComplainDrawGridAc.class, open).setup().get();
        View pad = draw.findViewById(R.id.handwriteview);
        // One stroke is drawn on the pad: down at (10,10), move to (60,60), up at (90,40), 10 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 40, 0));
        draw.findViewById(R.id.save).performClick();
        assertTrue(BusinessTests.waitFor(() -> draw.isFinishing()));
        // The grid sketch is the upload after the two entry sketches, at index 2. Its size text
        // must parse to a positive integer, and the same text serves as the assertion message.
        JsonObject image = images().get(2);
        assertTrue(Json.str(image, "size"), Integer.parseInt(Json.str(image, "size")) > 0);

        // The entry is paused and resumed, as when the grid screen closes over it, before the
        // commit reads its state.
        input.pause().resume();
        JsonObject pack = committedPack(input.get());
        // The commit stores the grid sketch's URL as the first element of
        // originalPlate.listOridinal.
        JsonArray sketches = pack.getAsJsonObject("originalPlate").getAsJsonArray("listOridinal");
        assertEquals(Json.str(image, "url"), sketches.get(0).getAsString());
    }

    @Test
    public void pictureOpenedByItsAddressIsDrawnOnAndUploaded() throws Exception {
        defectEntry();
        Intent open = new Intent().putExtra("imageUrl", Json.str(images().get(0), "url")); // a sketch the entry uploaded
        // ComplainDrawAc is opened directly with imageUrl rather than from the entry. The pad's
        // saveImage returning non-null marks that the picture has loaded onto it.
        ComplainDrawAc draw = Robolectric.buildActivity(ComplainDrawAc.class, open).setup().get();
        final MyView pad = draw.findViewById(R.id.handwriteview);
        assertTrue(BusinessTests.waitFor(() -> pad.saveImage() != null));
        draw.findViewById(R.id.save).performClick();
        // Saving uploads the drawn picture as a third image, after the two sketches.
        assertTrue(BusinessTests.waitFor(() -> images().size() == 3));
    }

    @Test
    public void committedDefectEntryIsReadBackWhenTheComplaintIsOpenedAgain() throws Exception {
        // The first entry gets pattern DX51D and X 100, and committedPack adds level 轻微 and number
        // 1. A fresh detail and a fresh entry must then show all four, and the level text
        // appearing marks the read-back.
        ComplainInputAc first = defectEntry().get();
        first.ed_pattern.setText("DX51D");
        first.etX.setText("100");
        committedPack(first);
        ComplainDetailAc detail = detail();
        detail.lv_new.getChildAt(0).findViewById(R.id.rl_image_describe).performClick();
        final ComplainInputAc again = Robolectric.buildActivity(ComplainInputAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(BusinessTests.waitFor(() -> "轻微".contentEquals(again.ed_faultLevel.getText())));
        assertEquals("DX51D", again.ed_pattern.getText().toString());
        assertEquals("1", again.ed_back_number.getText().toString());
        assertEquals("100", again.etX.getText().toString());
    }

    @Test
    public void packsMarkedAsUsedShowTheirMarkWhenTheMarkingScreenIsOpenedAgain() throws Exception {
        // The marking screen is opened directly for C1 and PK1, with no detail screen in front of
        // it. Its other-pack list holds one pack.
        Intent in = new Intent().putExtra("compUuid", "C1").putExtra("packUuid", "PK1").putExtra("packId", "P20260001");
        final ComplainContractAc packs = Robolectric.buildActivity(ComplainContractAc.class, in).setup().get();
        assertTrue(BusinessTests.waitFor(() -> packs.lv_other.getAdapter().getCount() == 1));
        // For each select-all box, the box is checked and then rl_had_used marks the checked packs
        // as used, so both lists are marked before the save.
        for (android.widget.CheckBox all : new android.widget.CheckBox[]{packs.cb_other, packs.cb_same}) {
            all.performClick(); // P20260002: same contract and same mother coil
            shadowOf(Looper.getMainLooper()).idle(); // the buttons take one click per frame
            packs.findViewById(R.id.rl_had_used).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        packs.findViewById(R.id.tv_save).performClick();
        assertTrue(BusinessTests.waitFor(() -> packs.isFinishing()));

        // A second screen built from the same intent loads from the server again, so any mark
        // shown on its row comes from what the save stored.
        final ComplainContractAc again = Robolectric.buildActivity(ComplainContractAc.class, in).setup().get();
        assertTrue(BusinessTests.waitFor(() -> again.lv_other.getAdapter().getCount() == 1));
        // getView builds the row without the list laying it out, so the test can read the used
        // mark and its text.
        View row = again.lv_other.getAdapter().getView(0, null, again.lv_other);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_had_used).getVisibility());
        assertEquals("用户已使用", ((android.widget.TextView) row.findViewById(R.id.tv_used_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w1600dp-h900dp")
    public void pointMarkIsDrawnAndUploadedOnAScreenWiderThan1200Pixels() throws Exception {
        ComplainInputAc screen = defectEntry().get();
        // X 100 and Y 1000 place the point, and tv_show_one draws it and uploads the result as a
        // third image after the two sketches.
        screen.etX.setText("100");
        screen.etY.setText("1000");
        screen.tv_show_one.performClick();
        assertTrue(BusinessTests.waitFor(() -> images().size() == 3));
    }

    @Test
    public void pictureChosenAndEditedTwiceBecomesOneComponentRowOfTheEntry() throws Exception {
        ActivityController<ComplainInputAc> input = defectEntry();
        input.get().findViewById(R.id.iv_add_one).performClick();
        Intent open = shadowOf(input.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // The storage permission is granted before the editor starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ok(); // the three steps of the first-use guide
        ok();
        ok();
        // Committing before any picture is chosen uploads nothing, so the count stays at the two
        // sketches, and the hint's dialog is then confirmed.
        editor.findViewById(R.id.commit_image).performClick();
        assertEquals(2, images().size()); // nothing chosen yet: only a hint
        ok();

        // Each round feeds a picked picture to the editor, runs the editor, and commits. Round 0
        // brings the image count to 3 and round 1 to 4, hence round + 3.
        for (int round = 0; round < 2; round++) {
            editor.findViewById(R.id.select_ablum).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
            // The album screen itself is never run. Its result comes back with imgPath set to a
            // PNG that picture(round) writes.
            shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imgPath", picture(round)));
            editor.findViewById(R.id.edit_image).performClick();
            ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());
            // The real EditImageActivity is built from the edit intent, and its result code and
            // intent go back to MainActivity as they are.
            EditImageActivity edited = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
            shadowOf(editor).receiveResult(edit.intent, shadowOf(edited).getResultCode(), shadowOf(edited).getResultIntent());
            editor.findViewById(R.id.commit_image).performClick();
            final int uploaded = round + 3;
            assertTrue(BusinessTests.waitFor(() -> images().size() == uploaded));
            // Only after the first upload does a dialog ask for the second picture. After the
            // second upload the editor finishes instead.
            if (round == 0) {
                assertTrue(BusinessTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()));
                ok(); // "uploaded, now the second picture"
            }
        }
        assertTrue(BusinessTests.waitFor(() -> editor.isFinishing()));

        // Back in the entry, the two uploads must form one image row. Images 2 and 3 become
        // componentImg1 and componentImg2 of the first row of the first group in componentFault.
        input.pause().resume();
        assertEquals(1, input.get().lv_image.getAdapter().getCount());
        JsonObject row = committedPack(input.get()).getAsJsonArray("componentFault").get(0).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(Json.str(images().get(2), "url"), Json.str(row, "componentImg1"));
        assertEquals(Json.str(images().get(3), "url"), Json.str(row, "componentImg2"));
    }

    /**
     * Writes a 40 by 30 PNG into the cache directory, opaque red for 0 and opaque blue otherwise,
     * so the two picks differ, and returns its absolute path.
     */
    private static String picture(int n) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(n == 0 ? 0xFFFF0000 : 0xFF0000FF);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void packPicturesOpenLargeAndStepThroughToTheEnds() throws Exception {
        // Two pictures of PK1 under the local server's files path. The grid image of the detail
        // opens them in ComplaintBigImageAc.
        store.insert("images", Json.obj("packUuid", "PK1", "complaintUuid", "C1", "url", "http://127.0.0.1:8080/files/a.jpg"));
        store.insert("images", Json.obj("packUuid", "PK1", "complaintUuid", "C1", "url", "http://127.0.0.1:8080/files/b.jpg"));
        ComplainDetailAc detail = detail();
        detail.findViewById(R.id.iv_grid_image_).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComplaintBigImageAc.class.getName(), open.getComponent().getClassName());

        ComplaintBigImageAc big = Robolectric.buildActivity(ComplaintBigImageAc.class, open).setup().get();
        // The viewer starts at position 1, the second and last of the two pictures. So next only
        // shows the last-picture toast, and previous steps back to 0.
        assertEquals(1, big.position);
        big.findViewById(R.id.btn_next).performClick();
        assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one click per frame
        big.findViewById(R.id.btn_last).performClick();
        assertEquals(0, big.position);
    }

    @Test
    public void packRowShowsTheMaterialOfThePack() throws Exception {
        JsonArray mechanics = new JsonArray();
        mechanics.add(Json.obj("YS", "235"));
        // Adds one mechanics entry to the seeded pack record P20260001, so the material view lists
        // one row.
        store.find("packs", x -> "P20260001".equals(Json.str(x, "packId"))).get(0).add("mechanicsList", mechanics);
        ComplainDetailAc detail = detail();
        detail.lv_new.getChildAt(0).findViewById(R.id.rl_complain_detail).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComplainMaterialAc.class.getName(), open.getComponent().getClassName());

        final ComplainMaterialAc material = Robolectric.buildActivity(ComplainMaterialAc.class, open).setup().get();
        assertTrue(BusinessTests.waitFor(() -> "P20260001".contentEquals(material.tv_pack.getText())));
        assertEquals("HT20260001", material.tv_order_number.getText().toString());
        assertEquals(1, material.lv_material_.getAdapter().getCount());
    }

    @Test
    public void olderComplaintScreensOpenWhenStartedDirectly() {
        // Each of these screens is built with an empty intent and must create its window and stay
        // open.
        Class<?>[] screens = {ComplainNewAc.class, ComplainDrawAc.class, ComplainEmailImageAc.class, ComplainFormAc.class,
                com.renrirex.commerceonline.imageEdit.ComplainDrawSecondAc.class};
        for (Class<?> c : screens) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) c, new Intent()).setup().get();
            assertNotNull(c.getSimpleName(), a.getWindow().getDecorView());
            assertFalse(c.getSimpleName(), a.isFinishing());
        }
    }
}
