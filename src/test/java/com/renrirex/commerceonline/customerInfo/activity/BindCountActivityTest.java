/*
 * Opens the bound-count screen with a customer type while no server answers. It checks that the
 * failure text is shown, that the list stays empty, and that the screen has added itself to the
 * static chain list.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bound customer accounts per group ("去关注"), reached from the followed-customers screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCountActivityTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void failedGroupQueryIsShownAndTheScreenJoinsTheFollowChain() throws Exception {
		// Starting and then at once stopping the server leaves the screen's request with nothing
		// to answer it, so the group query fails.
		CustomerTestSupport.startServer();
		CustomerTestSupport.stopServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindCountActivity.class);
		intent.putExtra("customerType", "订货用户");
		final BindCountActivity screen = Robolectric.buildActivity(BindCountActivity.class, intent).setup().get();
		final TextView empty = screen.findViewById(R.id.tv_bindCount_empty);

		// The failure is reported asynchronously, so the test waits for the empty view to become
		// visible before reading its text.
		CustomerTestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

		assertEquals("查询订货用户失败", empty.getText().toString());
		assertEquals(0, ((ListView) screen.findViewById(R.id.lv_bindCount)).getCount());
		// activityList is static, so membership proves the screen registered itself during setup.
		assertTrue("AddCustomerActivity closes the chain through this list",
				BindCountActivity.activityList.contains(screen));
	}
}
