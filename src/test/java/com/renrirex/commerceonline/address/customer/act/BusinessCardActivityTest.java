/*
 * Robolectric tests of the business card scan screen run with native graphics to produce real
 * JPEGs. Before each test, the recognition URL from resources has its default loopback port
 * replaced by the port the recognition server has just opened. The camera, the editor and the
 * company picker never run: their intents are read from shadows and answered with receiveResult.
 * Before the camera result is answered, the test writes the photo file itself. Recognition is
 * asynchronous, so tests poll until the editor intent or the failure text appears. The
 * manual-entry test also reads the saved customer from the commerce server store.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.contacts.dataMgr.CardRecognizeMgr;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.address.customer.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.card.CardRecognitionServer;
import server.commerce.CommerceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a business card from the address book: camera picture, recognition, the customer editor
 * in create mode, and the saved customer handed back to the address book; a card typed in by hand is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessCardActivityTest {

	@Before
	public void setUp() throws Exception {
		// Stopped first so that start(0) below opens a new instance on a free port.
		CardRecognitionServer.stop();
		// The recognition address setting, on the stand-in's free port.
		CardRecognizeMgr.RECOGNIZE_URL = RuntimeEnvironment.getApplication().getString(R.string.card_recognize_url)
				.replace("127.0.0.1:8096", "127.0.0.1:" + CardRecognitionServer.start(0));
	}

	/**
	 * Both servers are stopped after every test, including tests that never started the commerce
	 * server.
	 */
	@After
	public void tearDown() {
		CardRecognitionServer.stop();
		CustomerTestSupport.stopServer();
	}

	@Test
	public void cardPhotoIsRecognisedIntoTheEditorAndTheSavedCustomerGoesBack() throws Exception {
		final BusinessCardActivity activity = Robolectric.buildActivity(BusinessCardActivity.class).setup().get();
		final ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.btn_card_camera).performClick();
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera target is a content URI whose last path segment is the file name inside
		// FileUtils.SDPATH; that is where the test writes the photo.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes the photo to the file behind the URI it was given (the photo folder).
		assertEquals("content", output.getScheme());
		File photo = new File(FileUtils.SDPATH, output.getLastPathSegment());
		// A 900x540 white card is compressed to JPEG in memory and then written out, so the file
		// is complete before the result arrives.
		Bitmap card = Bitmap.createBitmap(900, 540, Bitmap.Config.ARGB_8888);
		card.eraseColor(Color.WHITE);
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		card.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		OutputStream out = new FileOutputStream(photo);
		out.write(jpeg.toByteArray());
		out.close();

		// RESULT_OK comes with no data, so the screen must use the file it chose itself, not the
		// returned intent.
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		final Intent[] editor = new Intent[1];
		// The intent is assigned inside the lambda because getNextStartedActivity consumes it.
		CustomerTestSupport.idleUntil(() -> (editor[0] = shadow.getNextStartedActivity()) != null);

		assertNotNull("the recognised card opens the customer editor", editor[0]);
		assertEquals(CustomDetailedInformationUpdataActivity.class.getName(), editor[0].getComponent().getClassName());
		// inonPd 1 is the create mode and inonPast carries the photo path; the recognised fields
		// travel as a Customer under Person.
		assertEquals("1", editor[0].getStringExtra("inonPd"));
		assertEquals(photo.getPath(), editor[0].getStringExtra("inonPast"));
		assertTrue(editor[0].getSerializableExtra("Person") instanceof Customer);

		Intent saved = new Intent();
		// The editor's result code 999 and its data intent are passed on: the scan screen finishes
		// with the same code and a result intent.
		shadow.receiveResult(editor[0], 999, saved);
		assertTrue(activity.isFinishing());
		assertEquals(999, shadow.getResultCode());
		assertNotNull("the address book reloads only when data comes back", shadow.getResultIntent());
	}

	@Test
	public void photoTakenWhileTheScreenWasRecreatedIsRecognised() throws Exception {
		org.robolectric.android.controller.ActivityController<BusinessCardActivity> controller =
				Robolectric.buildActivity(BusinessCardActivity.class).setup();
		controller.get().findViewById(R.id.btn_card_camera).performClick();
		Intent camera = shadowOf(controller.get()).getNextStartedActivity();
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The system may recreate the screen while the camera is in front.
		controller.recreate();
		File photo = new File(FileUtils.SDPATH, output.getLastPathSegment());
		Bitmap card = Bitmap.createBitmap(900, 540, Bitmap.Config.ARGB_8888);
		card.eraseColor(Color.WHITE);
		OutputStream out = new FileOutputStream(photo);
		card.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		// The result goes to the recreated instance, not to the one that started the camera.
		final ShadowActivity shadow = shadowOf(controller.get());
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		final Intent[] editor = new Intent[1];
		CustomerTestSupport.idleUntil(() -> (editor[0] = shadow.getNextStartedActivity()) != null);

		assertNotNull("the photo taken is recognised", editor[0]);
		assertEquals(photo.getPath(), editor[0].getStringExtra("inonPast"));
	}

	@Test
	public void manualEntryIsSavedAsANewCustomer() throws Exception {
		CustomerTestSupport.startServer();
		BusinessCardActivity activity = Robolectric.buildActivity(BusinessCardActivity.class).setup().get();
		// Manual entry skips the camera and opens the editor.
		activity.findViewById(R.id.btn_card_manual).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		final CustomDetailedInformationUpdataActivity editor = Robolectric
				.buildActivity(CustomDetailedInformationUpdataActivity.class, opened).setup().get();
		((EditText) editor.findViewById(R.id.name)).setText("赵敏");

		editor.findViewById(R.id.title_right_button).performClick();
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("save asks whether to link the new customer to a company", confirm);
		// 关联: the company chosen in the picker comes back to the editor, and the customer is saved under it
		confirm.getContentView().findViewById(R.id.confirm_btn).performClick();
		// The company picker is started for a result; its intent builds the picker and later
		// routes the picker's answer back.
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		RelevanceCompanyActivity picker = Robolectric.buildActivity(RelevanceCompanyActivity.class, pick).setup().get();
		final android.widget.ListView companies = picker.findViewById(R.id.relevance_list);
		// Waits for the three companies from the server, then clicks the second row's own view.
		CustomerTestSupport.idleUntil(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 3);
		companies.getAdapter().getView(1, null, companies).performClick();
		picker.findViewById(R.id.title_right_image_button).performClick();
		// Result code 222 with the picker's result intent hands the chosen company to the editor.
		shadowOf(editor).receiveResult(pick, 222, shadowOf(picker).getResultIntent());
		editor.findViewById(R.id.title_right_button).performClick();
		// The second save shows the prompt again, and cancel_btn is taken, after which the
		// customer reaches the server.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancel_btn).performClick();
		CustomerTestSupport.idleUntil(() -> !CommerceServer.store().find("cardCustomers", x -> "赵敏".equals(x.get("name").getAsString())).isEmpty());

		assertEquals(1, CommerceServer.store().find("cardCustomers", x -> "赵敏".equals(x.get("name").getAsString())).size());
		// companyid 5002 is the server's id for the company in the picker's second row.
		assertEquals(5002, CommerceServer.store().find("cardCustomers", x -> "赵敏".equals(x.get("name").getAsString())).get(0).get("companyid").getAsLong());
	}

	@Test
	public void unreadableCardStaysOnTheScanScreen() throws Exception {
		// With no recognition server listening, the request fails.
		CardRecognitionServer.stop();
		BusinessCardActivity activity = Robolectric.buildActivity(BusinessCardActivity.class).setup().get();
		File picture = File.createTempFile("card", ".jpg");
		Bitmap card = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(picture);
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		card.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		out.write(jpeg.toByteArray());
		out.close();

		// recognize is called directly with a path, skipping the camera step.
		activity.recognize(picture.getPath());
		final android.widget.TextView state = activity.findViewById(R.id.tv_card_state);
		CustomerTestSupport.idleUntil(() -> state.getText().toString().contains("失败"));

		assertTrue(state.getText().toString().contains("失败"));
		// No editor is started, and the screen stays open.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertTrue(!activity.isFinishing());
	}
}
