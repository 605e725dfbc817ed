/*
 * Checks the complaint list's pop-up menu against the support server. A bare Activity hosts a
 * ComplainPopWindow, and the export item must be visible once the loading dialog has closed.
 * sendTo then taps export, types an address into the dialog's EditText and presses the positive
 * button. An invalid address must give a validation toast; a valid one must, after the server
 * answers, give a toast naming that address.
 */
package com.renrirex.commerceonline.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The complaint list's menu: the weekly complaint report is mailed to a checked address.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainPopWindowTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	/**
	 * Must be called right after nothing else opened a dialog, since it takes the newest
	 * AlertDialog as the one the export tap opened. The final idle runs whatever the positive
	 * button posted to the main thread before the caller reads toasts.
	 */
	private static void sendTo(Activity activity, ComplainPopWindow menu, String email) {
		menu.getContentView().findViewById(R.id.tv_baobiaodaochu).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The input is reached by walking the dialog's decor view rather than by an id.
		EditText input = findEditText(dialog.getWindow().getDecorView());
		input.setText(email);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search in child order: it returns the first EditText found, or null when the
	 * tree has none, so a dialog with two inputs yields the first.
	 */
	private static EditText findEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText found = findEditText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void weeklyReportGoesOnlyToAValidAddress() throws Exception {
		CustomerTestSupport.startServer();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ComplainPopWindow menu = new ComplainPopWindow(activity, "0");
		// the export item shows by its layout before the permission's answer, which closes the loading dialog
		final android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		final View export = menu.getContentView().findViewById(R.id.tv_baobiaodaochu);
		CustomerTestSupport.idleUntil(() -> !loading.isShowing());
		assertEquals("the server grants the export", View.VISIBLE, export.getVisibility());

		sendTo(activity, menu, "not-an-address");
		assertEquals("请输入正确的邮箱地址!", ShadowToast.getTextOfLatestToast());

		sendTo(activity, menu, "boss@mail.example");
		// The send finishes asynchronously, so the test waits for a toast with the sent prefix
		// before checking the address. String.valueOf turns an absent toast into "null" instead of
		// throwing.
		CustomerTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("周报已发送"));
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
				String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("周报已发送至boss@mail.example"));
	}
}
