package com.renrirex.commerceonline.address.customer.act;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Customers by company: the linked companies come from the server and are cached; without the
 * server the cached companies are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrganizationBrowserActivityTest {

	@Before
	public void setUp() throws Exception {
		CustomerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	private static List<String> companies(CustomerOrganizationBrowserActivity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.lv_organization_browser)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((CustomerOrgan) adapter.getItem(i)).getCompanyname());
		}
		return names;
	}

	@Test
	public void companiesLoadFromTheServerAndFromTheCacheWhenItIsAway() throws Exception {
		final CustomerOrganizationBrowserActivity online = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class)
				.setup().get();
		CustomerTestSupport.idleUntil(() -> !companies(online).isEmpty());
		List<String> shown = companies(online);
		assertTrue(shown.toString(), shown.contains("东方汽车制造有限公司"));

		CustomerTestSupport.stopServer();
		final CustomerOrganizationBrowserActivity offline = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class)
				.setup().get();
		CustomerTestSupport.idleUntil(() -> !companies(offline).isEmpty());
		assertEquals(shown, companies(offline));
	}
}
