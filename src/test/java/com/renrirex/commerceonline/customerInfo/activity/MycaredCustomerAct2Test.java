/*
 * Opens the followed-customers screen with a customer type and checks that it joins the static
 * chain list. Its right-hand button must start the bound-count screen with the same customer type.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Intent;

import com.renrirex.commerceonline.address.CustomerTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Followed customers: the "去关注" button leads to the bound-group counts of the same customer type.
 */
@RunWith(RobolectricTestRunner.class)
public class MycaredCustomerAct2Test {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void followButtonOpensTheGroupCountsOfTheSameType() throws Exception {
		CustomerTestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MycaredCustomerAct2.class);
		intent.putExtra("customerType", "最终用户");
		MycaredCustomerAct2 screen = Robolectric.buildActivity(MycaredCustomerAct2.class, intent).setup().get();
		// The screen has added itself to the static chain list by the end of setup, before any
		// click.
		assertTrue(BindCountActivity.activityList.contains(screen));

		screen.btn_right.performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(BindCountActivity.class.getName(), next.getComponent().getClassName());
		// The customer type is passed through unchanged in the next screen's extras.
		assertEquals("最终用户", next.getStringExtra("customerType"));
	}
}
