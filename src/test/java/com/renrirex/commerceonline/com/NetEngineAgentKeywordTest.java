/*
 * Checks NetEngineAgent's customer keyword query and its publishing call against the in-process
 * commerce server that CustomerTestSupport starts. Each test starts the server itself, and
 * tearDown stops it after every test, including failed ones. Each callback writes its outcome into
 * a list that idleUntil watches, so a success and a failure both end the wait. The assertion on
 * the list's text then tells the two apart.
 */
package com.renrirex.commerceonline.com;

import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.workworld.dataMgr.PublishSearchBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

import server.commerce.CommerceServer;

/**
 * The customer search of the follow screens: end customers found by a word.
 */
@RunWith(RobolectricTestRunner.class)
public class NetEngineAgentKeywordTest {

	@After
	public void tearDown() {
		// Runs after every test, so a test that fails midway does not leave the server running for
		// the next one.
		CustomerTestSupport.stopServer();
	}

	@Test
	public void endCustomersAreFoundByWord() throws Exception {
		CustomerTestSupport.startServer();
		final List<String> found = new ArrayList<String>();
		// The list gets each result item's user number in result order, then a closing "done". A
		// success with no match therefore reads [done], and a failure reads as one "fail: " entry.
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
		// Either callback adds an entry, so the wait ends on success or failure rather than
		// running until the time limit.
		CustomerTestSupport.idleUntil(() -> !found.isEmpty());

		// The overseas customer (K10003) is no end customer.
		assertEquals("[K10001, K10002, done]", found.toString());
	}

	@Test
	public void publishedTextKeepsItsApostrophe() throws Exception {
		CustomerTestSupport.startServer();
		PublishSearchBean bean = new PublishSearchBean();
		bean.setTitle("投诉");
		// The content holds an apostrophe. The last assertion reads it back from the first
		// publishedInfos record on the server, so it must arrive there unchanged.
		bean.setContent("客户's 钢卷有划伤");
		final List<String> done = new ArrayList<String>();
		NetEngineAgent.getInstance().send(bean, new NetCallBack() {
			@Override
			public void onSucess(Object result) {
				done.add("done");
			}

			@Override
			public void onFail(AppErr appErr) {
				done.add("fail: " + appErr.getErrMsg());
			}
		});
		CustomerTestSupport.idleUntil(() -> !done.isEmpty());

		assertEquals("[done]", done.toString());
		assertEquals("客户's 钢卷有划伤", CommerceServer.store().find("publishedInfos", r -> true).get(0).get("content").getAsString());
	}
}
