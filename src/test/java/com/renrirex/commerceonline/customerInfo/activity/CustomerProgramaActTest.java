package com.renrirex.commerceonline.customerInfo.activity;

import android.webkit.WebView;

import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer programme page of the chosen customer: its title and its contract statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerProgramaActTest {

	@Before
	public void setUp() throws Exception {
		CustomerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void chosenCustomerPageShowsItsNameAndContractStatistics() throws Exception {
		CustomerInfo customer = new CustomerInfo();
		customer.setCustomerId("C5001");
		customer.setUserNum("C5001");
		customer.setCountryNameAbbr("CHN-中国");
		customer.setChineseUsnmAbbr("东方汽车");
		customer.setChineseUserName("东方汽车制造有限公司");
		CustomerProgramaDataMgr.getInstance(RuntimeEnvironment.getApplication()).setCustomerInfo(customer);

		CustomerProgramaAct page = Robolectric.buildActivity(CustomerProgramaAct.class).create().start()
				.postCreate(null).resume().get();

		assertEquals("东方汽车", page.getWinTitle());
		WebView chart = page.findViewById(com.velnevik.email.R.id.webview);
		String loaded = shadowOf(chart).getLastLoadedUrl();
		assertTrue(loaded, loaded.contains("/renrirex_mobile/contractStatistics.do?clientCode=C5001&")
				&& loaded.contains("&workNumber=" + CustomerTestSupport.USER) && loaded.contains("&type=10"));
	}
}
