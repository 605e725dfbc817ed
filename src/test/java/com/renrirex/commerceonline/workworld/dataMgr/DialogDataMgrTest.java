/*
 * Checks the working-circle customer chooser and the publish query. getCustomerList answers
 * asynchronously through its listener, which adds either one failure line or one id-and-name line
 * per result to found. The test waits until found is non-empty, so a failure also ends the wait
 * and appears in the assertion message. The second test needs no server and only inspects the JSON
 * built from a PublishSearchBean.
 */
package com.renrirex.commerceonline.workworld.dataMgr;

import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.com.AppErr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The customer chooser of the working circle: customers found by the search text; the publish request.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogDataMgrTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void customersAreFoundByName() throws Exception {
		CustomerTestSupport.startServer();
		final List<String> found = new ArrayList<String>();
		// The search text is passed in as typed; the server's answer decides which customers come
		// back.
		DialogDataMgr.getInstance(RuntimeEnvironment.getApplication()).getCustomerList("南岭", new DialogDataMgr.DialogDataMgrListener() {
			@Override
			public void onFail(AppErr err) {
				found.add("fail: " + err.getErrMsg());
			}

			@Override
			public void onSucess(List<ChooseItem> result) {
				for (ChooseItem item : result) {
					// Each match is written as id, space, name, so a single match prints as one
					// bracketed element in found.toString().
					found.add(item.getmId() + " " + item.getmName());
				}
			}
		});
		CustomerTestSupport.idleUntil(() -> !found.isEmpty());

		assertEquals("[K10002 南岭家电股份有限公司]", found.toString());
	}

	@Test
	public void publishRequestCarriesTheCustomersNumber() {
		PublishSearchBean bean = new PublishSearchBean();
		bean.setOrdUserName("南岭家电股份有限公司");
		bean.setOrdUserNum("K10002");
		String json = PublishDataMgr.getInstance(RuntimeEnvironment.getApplication()).getQueryJson(bean);
		// The query JSON uses single quotes, so the check looks for the pair exactly as
		// 'ordUserNum':'K10002'.
		assertTrue(json, json.contains("'ordUserNum':'K10002'"));
	}
}
