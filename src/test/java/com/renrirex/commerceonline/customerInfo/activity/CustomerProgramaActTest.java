/*
 * Robolectric tests of the customer programme page and two helpers it relies on. The page reads
 * the chosen customer from the shared data manager, loads a contract-statistics URL into a web
 * view, and fills a container with visit plans and objections from the local server. Two store
 * operations started through DBServiceAgent must each reach their own done callback. The
 * push-message adapter must show a message body, or a hint for an empty message, and the recursive
 * text helper flattens view trees so the assertions can match plain strings.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendaria.common.ObjectStores;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer programme page of the chosen customer: its title, its contract statistics, and its visit plans and
 * objections.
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
	public void chosenCustomerPageShowsItsNameContractStatisticsVisitPlansAndObjections() throws Exception {
		// Set at login: the screen size the platform requests carry.
		ObjectStores.getInst().putObject("resolution1", 800);
		ObjectStores.getInst().putObject("resolution2", 1240);
		// The page takes its customer from the data manager singleton, not from intent extras, so
		// the customer is stored before the page is built.
		CustomerInfo customer = new CustomerInfo();
		customer.setCustomerId("K10001");
		customer.setUserNum("K10001");
		customer.setCountryNameAbbr("CHN-中国");
		customer.setChineseUsnmAbbr("东方汽车");
		customer.setChineseUserName("东方汽车制造有限公司");
		CustomerProgramaDataMgr.getInstance(RuntimeEnvironment.getApplication()).setCustomerInfo(customer);

		// The lifecycle is driven by hand up to resume, so onPostCreate runs as well.
		CustomerProgramaAct page = Robolectric.buildActivity(CustomerProgramaAct.class).create().start()
				.postCreate(null).resume().get();

		assertEquals("东方汽车", page.getWinTitle());
		WebView chart = page.findViewById(com.velnevik.email.R.id.webview);
		String loaded = shadowOf(chart).getLastLoadedUrl();
		// The statistics URL must carry the customer id as clientCode, the signed-in user as
		// workNumber, and type 10.
		assertTrue(loaded, loaded.contains("/renrirex_mobile/contractStatistics.do?clientCode=K10001&")
				&& loaded.contains("&workNumber=" + CustomerTestSupport.USER) && loaded.contains("&type=10"));

		// The customer's visit plan and objection are listed under the statistics.
		final LinearLayout rows = page.findViewById(R.id.ll_customerBusiness_container);
		// The rows are added only after the server answers, so the test waits until both the visit
		// text and the objection text appear.
		CustomerTestSupport.idleUntil(() -> text(rows).contains("季度走访") && text(rows).contains("表面划伤"));
		assertTrue(text(rows), text(rows).contains("关键字：季度走访") && text(rows).contains("异议内容: 表面划伤")
				&& text(rows).contains("异议重量: 20.1;理赔金额: 3000"));
		// These fragments come from the same server rows: the leader and department fields, and
		// the code after the bar separator.
		assertTrue(text(rows), text(rows).contains("客户领导：周明 ") && text(rows).contains("部门：采购部 ")
				&& text(rows).contains(" | ZL01"));
	}

	@Test
	public void twoStoreStepsAtOnceEachEndTheirOwnCaller() throws Exception {
		// Each anonymous callback captures its own loop value, so a done call records which
		// operation ended.
		final java.util.List<String> ended = new java.util.ArrayList<String>();
		for (final String caller : new String[]{"first", "second"}) {
			com.renrirex.commerceonline.com.DBServiceAgent.getInstance().dbOperation(
					new com.renrirex.commerceonline.com.DBServiceAgent.IDBServiceAgent() {
				@Override
				public void doing() {
				}

				@Override
				public void done() {
					ended.add(caller);
				}
			});
		}
		// The done callbacks do not run inline, so the test waits until both have been recorded.
		CustomerTestSupport.idleUntil(() -> ended.size() >= 2);

		// Sorting removes any dependence on which operation finished first; [first, second] shows
		// that each done ran once for its own caller, not twice for one.
		java.util.Collections.sort(ended);
		assertEquals("[first, second]", ended.toString());
	}

	@Test
	public void aSinglePushMessageIsShownAndTheBlankEntryOfNoneIsTheHint() {
		android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		com.renrirex.commerceonline.customerInfo.entity.PushMsg msg = new com.renrirex.commerceonline.customerInfo.entity.PushMsg();
		msg.setUserNum("K10001");
		msg.setMsgType("4");
		msg.setMsgBody("客户入金 100 万元");
		// The adapter is given a single message and row 0 is rendered with no recycled view and no
		// parent.
		View row = new com.renrirex.commerceonline.customerInfo.adapter.PushMsgsAdapter(screen,
				java.util.Collections.singletonList(msg)).getView(0, null, null);
		assertEquals("客户入金 100 万元", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		View blank = new com.renrirex.commerceonline.customerInfo.adapter.PushMsgsAdapter(screen,
				java.util.Collections.singletonList(new com.renrirex.commerceonline.customerInfo.entity.PushMsg())).getView(0, null, null);
		// A PushMsg with no fields set yields a row whose only text is the hint; the trailing
		// newline comes from text().
		assertEquals("暂无消息\n", text(blank));
	}

	/**
	 * Walks the tree depth-first, appending each TextView's text and a newline; other leaves add
	 * nothing, so a layout with TextViews "a" and "b" gives "a\nb\n".
	 */
	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString() + "\n";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}
}
