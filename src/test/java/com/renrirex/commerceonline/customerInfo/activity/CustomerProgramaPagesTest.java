/*
 * Robolectric checks that each menu page of the customer programme loads the URL of the customer
 * held by the data manager, which setUp stores before every test. The helper loaded() creates a
 * screen and reads the last URL from the first web view found in its tree. The key-customers page
 * is also fetched from the running test server. A last test drives the order search with a short
 * contract number and then a full one.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renrirex.baoxiaodi.R;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer programme's menu pages (order execution, visits, satisfaction, logistics) open the
 * page of the chosen customer; order execution opens a contract searched by its full number.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerProgramaPagesTest {

	@Before
	public void setUp() throws Exception {
		CustomerTestSupport.startServer();
		CustomerInfo customer = new CustomerInfo();
		customer.setCustomerId("K10001");
		customer.setUserNum("K10001");
		customer.setCountryNameAbbr("CHN-中国");
		customer.setChineseUsnmAbbr("东方汽车");
		customer.setChineseUserName("东方汽车制造有限公司");
		CustomerProgramaDataMgr.getInstance(RuntimeEnvironment.getApplication()).setCustomerInfo(customer);
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	/**
	 * Searches depth-first for the first WebView in a view tree and returns null when there is
	 * none.
	 */
	private static WebView web(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = web(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/**
	 * Runs only onCreate, so each page checked through this helper must load its URL during
	 * creation.
	 */
	private static String loaded(Class<? extends Activity> screen) {
		Activity a = Robolectric.buildActivity(screen).create().get();
		return shadowOf(web(a.getWindow().getDecorView())).getLastLoadedUrl();
	}

	@Test
	public void menuPagesOpenTheChosenCustomersPage() {
		String orders = loaded(BusinessDynamicAct.class);
		assertTrue(orders, orders.contains("/renrirex_mobile/contractList.do") && orders.contains("K10001"));
		String visits = loaded(CustomerVisitAct.class);
		assertTrue(visits, visits.contains("/crm_mobile/interview.do?customerId=K10001&staffId=" + CustomerTestSupport.USER));
		String satisfaction = loaded(CustomerSatisfactionAct.class);
		// The customer's short name is placed in the satisfaction URL as plain text here.
		assertTrue(satisfaction, satisfaction.contains("/crm_mobile/satisfaction.do?customerId=K10001&customerName=东方汽车"));
		String logistics = loaded(TrackActivity.class);
		// on the tracking host setting (the local server)
		assertTrue(logistics, logistics.startsWith("http://127.0.0.1:8080/ibaosteel/logisticsTracking/index?")
				&& logistics.endsWith("&userCode=K10001"));
	}

	@Test
	public void hotKeyCustomersPageIsTheLocalServersWithItsKeyCustomers() throws Exception {
		String hot = loaded(HotMajorCustomerActivity.class);
		// The page URL names a fixed local host and port and the signed-in staff id.
		assertTrue(hot, hot.startsWith("http://127.0.0.1:8080/portal/rbYhyb/rb_index?staffId=" + CustomerTestSupport.USER));
		// The authority is taken from the dynamic web URL constant so that the fixed host in the
		// page URL can be swapped for it and the page fetched for real.
		String server = java.net.URI.create(com.renrirex.commerceonline.com.ConstantData.WEBURL_DYNAMIC).getAuthority(); // this test's server
		// try-with-resources closes the stream even when the assertion fails.
		try (java.io.InputStream in = new java.net.URL(hot.replace("127.0.0.1:8080", server)).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("东方汽车制造有限公司 汽车板 战略用户"));
		}
	}

	@Test
	public void orderExecutionSearchOpensAFullContractNumberOnly() {
		BusinessDynamicAct orders = Robolectric.buildActivity(BusinessDynamicAct.class).create().get();
		WebView page = web(orders.getWindow().getDecorView());
		String list = shadowOf(page).getLastLoadedUrl();

		// A number that is too short shows a toast and leaves the web view on the list URL
		// captured above.
		orders.et_search.setText("ht2026");
		orders.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入正确的合同号", ShadowToast.getTextOfLatestToast());
		assertEquals(list, shadowOf(page).getLastLoadedUrl());

		// A full number typed in lower case is accepted and upper-cased in the detail URL:
		// ht20260010 becomes HT20260010, with the customer id as ordOwner.
		orders.et_search.setText("ht20260010");
		orders.findViewById(R.id.tv_search).performClick();
		String detail = shadowOf(page).getLastLoadedUrl();
		assertTrue(detail, detail.contains("/renrirex_mobile/contractDetail.do?factoryProductId=HT20260010&ordOwner=K10001&"));
	}
}
