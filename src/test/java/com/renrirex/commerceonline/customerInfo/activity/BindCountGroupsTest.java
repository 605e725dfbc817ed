/*
 * Opens the bound-count screen with no customer type, so it lists every group. It then renders
 * each row and compares the group names and counts with the server's data.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Intent;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The customer groups with how many customers of each the user follows ("去关注" without a type).
 */
@RunWith(RobolectricTestRunner.class)
public class BindCountGroupsTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void groupsShowTheFollowedCounts() throws Exception {
		CustomerTestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindCountActivity.class);
		// The intent carries no customerType extra, which is the case that lists all groups.
		final BindCountActivity screen = Robolectric.buildActivity(BindCountActivity.class, intent).setup().get();
		final ListView list = screen.findViewById(R.id.lv_bindCount);

		// The groups arrive from the server asynchronously, so the test waits until the list has
		// rows.
		CustomerTestSupport.idleUntil(() -> list.getCount() > 0);

		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built straight from the adapter; child 0 holds the group name and child
			// 1 the count, joined as name:count, for example "直供用户:1".
			android.widget.LinearLayout row = (android.widget.LinearLayout) list.getAdapter().getView(i, null, list);
			rows.add(((android.widget.TextView) row.getChildAt(0)).getText() + ":" + ((android.widget.TextView) row.getChildAt(1)).getText());
		}
		assertEquals("[战略用户:1, 直供用户:1, 普通用户:1]", rows.toString());
	}
}
