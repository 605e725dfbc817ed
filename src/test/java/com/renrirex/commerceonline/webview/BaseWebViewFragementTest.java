/*
 * Robolectric tests attach a ServiceFragment to a bare activity and check that a bridge call opens
 * the address book and a mailto link opens the mail app.
 */
package com.renrirex.commerceonline.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.table.ServiceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page fragment: its page asks through the JS bridge for the address book, which opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewFragementTest {

	/**
	 * Runs after both tests, including the mail test, which never starts the server.
	 */
	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void pageOpensTheAddressBook() throws Exception {
		CustomerTestSupport.startServer();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ServiceFragment page = new ServiceFragment();
		// commitNow creates the fragment's view and WebView before the bridge is called.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

		// Calls the JS bridge directly with the JSON the page would send: status "1" and
		// businessType openAddressBook.
		page.new AndroidInterface().webResult("{\"status\":\"1\",\"businessType\":\"openAddressBook\"}");
		// The bridge's handling is posted to the main thread, so the looper is idled before the
		// started Intent is checked.
		shadowOf(Looper.getMainLooper()).idle();

		Intent book = shadowOf(host).getNextStartedActivity();
		assertNotNull(book);
		assertEquals(ContactsAct.class.getName(), book.getComponent().getClassName());
	}

	@Test
	public void mailLinkOpensTheMailAppWithItsAddress() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ServiceFragment page = new ServiceFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

		// Returning true from shouldOverrideUrlLoading means the app handles the link itself
		// rather than the WebView loading it.
		assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "mailto:boss@mail.example"));
		Intent mail = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:boss@mail.example", mail.getDataString());
	}
}
