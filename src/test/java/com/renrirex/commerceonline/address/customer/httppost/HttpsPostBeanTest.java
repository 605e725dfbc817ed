/*
 * Calls HttpsPostBean.getArrCustomer against the local server, which is started before and stopped
 * after the test. It records the callback's outcome and checks the user's customers by id and
 * name.
 */
package com.renrirex.commerceonline.address.customer.httppost;

import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.AppErr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The address book's customers tab: all business-card customers of the user, loaded from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpsPostBeanTest {

	@Before
	public void setUp() throws Exception {
		CustomerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void allCustomersOfTheUserLoad() throws Exception {
		// onSucess adds the list and onFail adds null. Either way exactly one entry appears, which
		// ends the wait, and a null entry marks a failure.
		final List<List<Customer>> got = new ArrayList<List<Customer>>();
		HttpsPostBean.getInstance().getArrCustomer(new NetCustomerBack() {
			@Override
			public void onSucess(List<Customer> list, String json) {
				got.add(list);
			}

			@Override
			public void onFail(AppErr err, String msg) {
				got.add(null);
			}
		});
		CustomerTestSupport.idleUntil(() -> !got.isEmpty());

		assertNotNull("the full list (no search word) is a success", got.get(0));
		List<String> names = new ArrayList<String>();
		for (Customer c : got.get(0)) {
			names.add(c.getCustomerid() + " " + c.getName());
		}
		// Each customer becomes "id name", so the check covers ids, names and server order in one
		// string.
		assertEquals("[9001 陈晓, 9002 刘洋]", names.toString());
	}
}
