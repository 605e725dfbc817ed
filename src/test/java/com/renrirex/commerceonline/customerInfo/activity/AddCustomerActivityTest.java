/*
 * Starts the customer list screen with a group name and a customer type in its extras, against the
 * local test server. It waits until rows load and checks that exactly the one expected customer is
 * listed.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;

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
 * The customers of one group (tapped on the group counts), to follow from.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerActivityTest {

	@After
	public void tearDown() {
		// Stops the server after each test, also when the test fails, so no server outlives the
		// test.
		CustomerTestSupport.stopServer();
	}

	@Test
	public void customersOfTheTappedGroupAreListed() throws Exception {
		CustomerTestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class);
		intent.putExtra("name", "直供用户");
		intent.putExtra("customerType", "最终用户");
		AddCustomerActivity screen = Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
		final ListView list = screen.findViewById(R.id.lv_addCustomer);

		// The list fills only after the server answers, so the test waits until at least one
		// customer row is present.
		CustomerTestSupport.idleUntil(() -> !names(list).isEmpty());

		assertEquals("[K10002南岭家电]", names(list).toString());
	}

	/**
	 * Collects the introduce text of each HomePageItem in the adapter; with a null adapter or no
	 * such items the list is empty, which the wait above treats as not loaded yet.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HomePageItem) {
				out.add(((HomePageItem) adapter.getItem(i)).getIntroduce());
			}
		}
		return out;
	}
}
