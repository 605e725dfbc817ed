/*
 * Robolectric tests of the own-profile screen run with native graphics, so bitmaps can really be
 * compressed to JPEG. Both tests start the commerce server and wait until the name field shows the
 * own work number. They then switch to edit mode through tv_right before touching the head photo.
 * The picture steps are played by taking each intent the screen started from the activity shadow
 * and answering it with receiveResult, so the album, camera and cropper never run. The first test
 * also checks the saved values in the server's user store.
 */
package com.renrirex.commerceonline.address.contacts.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.commerce.CommerceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My profile: the own entry comes from the server; in edit mode a new mail address and a photo
 * picked from the album and cropped are saved there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsHomeActivityTest {

	/**
	 * Runs after each test, so a failed test does not leave the server running for the next one.
	 */
	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	/**
	 * Writes a real 100x80 JPEG at quality 90, creating the parent folders first, so the picked
	 * and cropped paths point to a decodable image.
	 */
	private static void writeJpeg(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	@Test
	public void ownEntryIsShownAndEditedMailAndPhotoAreSaved() throws Exception {
		CustomerTestSupport.startServer();
		final ContactsHomeActivity home = Robolectric.buildActivity(ContactsHomeActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		final TextView name = home.findViewById(R.id.tv_name);
		// Waits until the server reply has replaced the name; the text shown is the name followed
		// by the work number in brackets.
		CustomerTestSupport.idleUntil(() -> name.getText().toString().contains("(100001)"));
		assertEquals("张伟(100001)", name.getText().toString());

		// The first tv_right click enters edit mode; the second click, further down, saves.
		home.findViewById(R.id.tv_right).performClick();
		((EditText) home.findViewById(R.id.tv_email)).setText("zw@example.com");
		// Photo change: head picture in edit mode, album, crop.
		home.findViewById(R.id.iv_head_photo).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// In this sheet ll_telephone is the album choice, answered with ACTION_PICK; in the other
		// test ll_cellphone starts the camera.
		sheet.getContentView().findViewById(R.id.ll_telephone).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		writeJpeg(picked);
		// The album result carries a file URI to a real JPEG; accepting it makes the screen start
		// the crop activity.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop writes to the file named in its EXTRA_OUTPUT URI, so the test creates a JPEG
		// there before reporting success with no data intent.
		writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadow.receiveResult(crop, Activity.RESULT_OK, null);

		home.findViewById(R.id.tv_right).performClick();
		final TextView shown = home.findViewById(R.id.tv_emails);
		// Saving goes to the server and back, so the shown mail field tv_emails is polled until it
		// holds the new address.
		CustomerTestSupport.idleUntil(() -> "zw@example.com".equals(shown.getText().toString()));

		assertEquals("zw@example.com", shown.getText().toString());
		assertEquals("zw@example.com", CommerceServer.store().user("100001").get("email").getAsString());
		// The photo path ends in the files folder, as photo followed by the work number and a jpg
		// extension.
		assertTrue(CommerceServer.store().user("100001").get("photopath").getAsString().endsWith("/files/photo100001.jpg"));
	}

	@Test
	public void noCropOpensWhenThePhotoIsNotTaken() throws Exception {
		CustomerTestSupport.startServer();
		// Set before the activity is built, so the screen sees mounted storage from its first
		// lifecycle call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ContactsHomeActivity home = Robolectric.buildActivity(ContactsHomeActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		final TextView name = home.findViewById(R.id.tv_name);
		CustomerTestSupport.idleUntil(() -> name.getText().toString().contains("(100001)"));

		home.findViewById(R.id.tv_right).performClick();
		home.findViewById(R.id.iv_head_photo).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.ll_cellphone).performClick();
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The user backs out of the camera: no photo was taken, so there is nothing to crop.
		shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
		// A cancelled camera result must start nothing: neither a crop nor another picker.
		assertNull(shadow.getNextStartedActivity());
	}
}
