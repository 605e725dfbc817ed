/*
 * Robolectric tests of the company picker, opened with the extras name, names and mmm set. The
 * names extra carries the text that the listed companies must match. Each test starts the server
 * itself, and tearDown stops it after each test. The second test loads once with the server up, so
 * the cache is filled, and then opens the picker again with the server down.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.content.Intent;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Linking a customer to a company: the companies matching the customer's company come from the
 * server, with the number of all companies for the search.
 */
@RunWith(RobolectricTestRunner.class)
public class RelevanceCompanyActivityTest {

	@After
	public void tearDown() {
		// This runs even when the test has already stopped the server itself.
		CustomerTestSupport.stopServer();
	}

	@Test
	public void companiesForTheCustomerLoad() throws Exception {
		CustomerTestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelevanceCompanyActivity.class);
		intent.putExtra("name", "");
		intent.putExtra("names", "南岭家电");
		intent.putExtra("mmm", "CustomDetailedInformationUpdataActivity");
		RelevanceCompanyActivity screen = Robolectric.buildActivity(RelevanceCompanyActivity.class, intent).setup().get();
		final android.widget.TextView search = screen.findViewById(R.id.edit_contents);

		// The hint is rewritten once the server's count arrives. Waiting for the leading "共" tells
		// the rewritten hint apart from any earlier one.
		CustomerTestSupport.idleUntil(() -> search.getHint() != null && search.getHint().toString().startsWith("共"));

		// The count covers all three companies, while the list holds only the one that matches the
		// names extra.
		assertEquals("共3个公司，请输入公司名搜索", search.getHint().toString());
		ListView list = screen.findViewById(R.id.relevance_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("南岭家电股份有限公司", ((CustomerOrgan) list.getAdapter().getItem(0)).getCompanyname());
	}

	@Test
	public void cachedCompanyPickedWhileTheServerIsAwayIsHandedBack() throws Exception {
		CustomerTestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelevanceCompanyActivity.class);
		intent.putExtra("name", "");
		intent.putExtra("names", "南岭家电");
		intent.putExtra("mmm", "CustomDetailedInformationUpdataActivity");
		final RelevanceCompanyActivity first = Robolectric.buildActivity(RelevanceCompanyActivity.class, intent).setup().get();
		// Waiting for an adapter means the first visit has loaded, and so cached, its companies
		// before the server goes away.
		CustomerTestSupport.idleUntil(() -> ((ListView) first.findViewById(R.id.relevance_list)).getAdapter() != null);
		CustomerTestSupport.stopServer();

		// The companies cached by the first visit are shown; the server is away.
		final RelevanceCompanyActivity screen = Robolectric.buildActivity(RelevanceCompanyActivity.class, intent).setup().get();
		final String away = screen.getString(R.string.web_null);
		// The network-error toast marks the point where the second screen has given up on the
		// server and shows cached rows.
		CustomerTestSupport.idleUntil(() -> away.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		ListView list = screen.findViewById(R.id.relevance_list);
		list.getAdapter().getView(0, null, list).performClick();
		screen.findViewById(R.id.title_right_image_button).performClick();

		assertTrue("the picked company closes the picker", screen.isFinishing());
		// On confirm the picker finishes with result code 222 and returns the picked company's
		// name in the "name" extra.
		assertEquals(222, shadowOf(screen).getResultCode());
		assertEquals("南岭家电股份有限公司", shadowOf(screen).getResultIntent().getStringExtra("name"));
	}
}
