/*
 * Opens the objections page of the customer held by the data manager and checks the URL it loads.
 * It then feeds a share result to the page's JavaScript bridge, and follows the share intent into
 * the chat share screen, which closes with a failure toast.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Intent;
import android.os.Looper;

import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.customeraffairs.wxapi.WXEntryActivity;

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
 * The objections page of the chosen customer, and a page share to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectionInfoActTest {

	@Before
	public void setUp() throws Exception {
		CustomerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void objectionsPageOfTheCustomerAndItsWeChatShare() {
		CustomerInfo customer = new CustomerInfo();
		customer.setCustomerId("C5001");
		customer.setChineseUsnmAbbr("东方汽车");
		// The page reads its customer from the data manager singleton, so the customer is stored
		// before the page is built.
		CustomerProgramaDataMgr.getInstance(RuntimeEnvironment.getApplication()).setCustomerInfo(customer);

		ObjectionInfoAct page = Robolectric.buildActivity(ObjectionInfoAct.class).create().start().postCreate(null)
				.resume().get();
		String loaded = shadowOf(page.webView).getLastLoadedUrl();
		// The customer's short name reaches the URL encoded with Uri.encode, and the staff id is
		// the signed-in user.
		assertTrue(loaded, loaded.contains("/renrirex_mobile/objection.do?customerId=C5001&staffId=" + CustomerTestSupport.USER
				+ "&customerName=" + android.net.Uri.encode("东方汽车") + "&"));

		// The result field holds a JSON string that contains another JSON object, so its quotes
		// are escaped twice over in Java source; the share type and url inside it decide which
		// screen opens and the link it carries.
		page.new AndroidInterface().webResult("{\"status\":\"1\",\"businessType\":\"share\",\"result\":"
				+ "\"{\\\"type\\\":\\\"wx\\\",\\\"title\\\":\\\"异议\\\",\\\"content\\\":\\\"东方汽车的异议\\\","
				+ "\\\"url\\\":\\\"http://127.0.0.1:1/objection.html\\\",\\\"mess\\\":\\\"\\\"}\"}");
		// The bridge call does its work through the main looper; idling the looper runs it so the
		// share intent is started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/objection.html", share.getStringExtra("shareUrl"));
		// The default of true passed to getBooleanExtra means this line passes only if the extra
		// is present and false.
		assertEquals(false, share.getBooleanExtra("isToCircle", true));

		// Built from the share intent, the share screen finishes already in onCreate and shows the
		// failure toast.
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, share).create().get();
		assertTrue(wx.isFinishing());
		assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
	}
}
