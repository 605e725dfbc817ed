package com.renrirex.commerceonline.com;

import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The customer search of the follow screens: end customers found by a word.
 */
@RunWith(RobolectricTestRunner.class)
public class NetEngineAgentKeywordTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void endCustomersAreFoundByWord() throws Exception {
		CustomerTestSupport.startServer();
		final List<String> found = new ArrayList<String>();
		NetEngineAgent.getInstance().queryCustomerKeyword(CustomerTestSupport.USER, "有限公司", "t", new NetCallBack() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSucess(Object result) {
				for (HomePageItem item : (List<HomePageItem>) result) {
					found.add(item.getUserNum());
				}
				found.add("done");
			}

			@Override
			public void onFail(AppErr appErr) {
				found.add("fail: " + appErr.getErrMsg());
			}
		});
		CustomerTestSupport.idleUntil(() -> !found.isEmpty());

		// The overseas customer (K10003) is no end customer.
		assertEquals("[K10001, K10002, done]", found.toString());
	}
}
