/*
 * Robolectric tests of the customers-by-company screen and the company picker it opens, run
 * against the local commerce server, which is started before and stopped after each test. The
 * helpers companies, customerList and findList read what the screen shows. Each test waits on
 * CustomerTestSupport.idleUntil until an asynchronous load has settled before it asserts anything.
 * The delete, unlink and move tests share one path: open a company's customers, press the title's
 * right button, tap the first customer, then press one bottom action. Server-side effects are read
 * back from CommerceServer.store() or by opening a fresh screen.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
import com.renrirex.commerceonline.address.customer.dataMgr.CustomerListDataMgr;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.commerce.CommerceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customers by company: the linked companies come from the server and are cached; without the
 * server the cached companies are shown; selected customers are deleted, unlinked (listed under 未关联公司 then) or moved to
 * the company picked in the company picker on the server; a searched customer opens its card
 * and is kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrganizationBrowserActivityTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts with the server up; the first test stops it midway itself to reach the
		// cached path.
		CustomerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	/**
	 * Reads the company names in row order from the company list's adapter. While the adapter is
	 * still null the result is an empty list, which is the condition the tests poll on. Each row
	 * item is cast to CustomerOrgan.
	 */
	private static List<String> companies(CustomerOrganizationBrowserActivity screen) {
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.lv_organization_browser)).getAdapter();
		List<String> names = new ArrayList<String>();
		// The null check sits in the loop condition, so a screen with no adapter yet yields an
		// empty list instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((CustomerOrgan) adapter.getItem(i)).getCompanyname());
		}
		return names;
	}

	@Test
	public void companiesLoadFromTheServerAndFromTheCacheWhenItIsAway() throws Exception {
		final CustomerOrganizationBrowserActivity online = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class)
				.setup().get();
		// The first screen loads from the server, and the loaded companies become the cache that
		// the offline screen later reads.
		CustomerTestSupport.idleUntil(() -> !companies(online).isEmpty());
		List<String> shown = companies(online);
		// The whole list is the failure message, so a failed run shows what was actually listed.
		assertTrue(shown.toString(), shown.contains("东方汽车制造有限公司"));

		// Stopping the server before the second screen is built forces that screen to fall back to
		// the cache. The equality check below compares both the names and their order with the
		// online list.
		CustomerTestSupport.stopServer();
		final CustomerOrganizationBrowserActivity offline = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class)
				.setup().get();
		CustomerTestSupport.idleUntil(() -> !companies(offline).isEmpty());
		assertEquals(shown, companies(offline));
	}

	/**
	 * Finds the customer list under the customer_view frame by searching for the first ListView
	 * inside it.
	 */
	private static ListView customerList(CustomerOrganizationBrowserActivity screen) {
		android.view.ViewGroup frame = screen.findViewById(R.id.customer_view);
		return findList(frame);
	}

	/**
	 * Searches depth first and returns the first ListView it meets. A match inside a nested group
	 * wins over later siblings. Returns null when the group holds no ListView.
	 */
	private static ListView findList(android.view.ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			android.view.View child = group.getChildAt(i);
			if (child instanceof ListView) {
				return (ListView) child;
			}
			if (child instanceof android.view.ViewGroup) {
				ListView found = findList((android.view.ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void selectedCustomerIsDeletedOnTheServer() throws Exception {
		final CustomerOrganizationBrowserActivity screen = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class)
				.setup().get();
		CustomerTestSupport.idleUntil(() -> !companies(screen).isEmpty());
		ListView companyList = screen.findViewById(R.id.lv_organization_browser);
		int row = companies(screen).indexOf("东方汽车制造有限公司");
		// performItemClick needs a row view, so the adapter builds one for that position, and the
		// position doubles as the row id.
		companyList.performItemClick(companyList.getAdapter().getView(row, null, companyList), row, row);
		// Tapping a company loads its customers asynchronously, so the test waits until the
		// customer list has an adapter and at least one row.
		CustomerTestSupport.idleUntil(() -> customerList(screen).getAdapter() != null && customerList(screen).getCount() > 0);
		ListView customers = customerList(screen);
		assertEquals("陈晓", ((Customer) customers.getAdapter().getItem(0)).getName());

		// The title's right button is pressed before the row tap. The bottom action then works on
		// the tapped row.
		screen.findViewById(R.id.title_right_image_button).performClick();
		customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
		screen.findViewById(R.id.bottom_11_one).performClick();
		// The delete asks for confirmation in a popup. The latest popup window shown by the
		// application is that dialog.
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.confirm_btn).performClick();

		// A one-element array lets the wait lambda replace the reopened screen, which a plain
		// captured local could not do.
		final CustomerOrganizationBrowserActivity[] reopened = new CustomerOrganizationBrowserActivity[1];
		// Each poll builds a fresh screen when none is held. A screen that still lists the company
		// is dropped, so the next poll reloads from the server. The wait ends only when a load no
		// longer shows the company.
		CustomerTestSupport.idleUntil(() -> {
			if (reopened[0] == null) {
				reopened[0] = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class).setup().get();
			}
			List<String> names = companies(reopened[0]);
			if (!names.isEmpty() && names.contains("东方汽车制造有限公司")) {
				reopened[0] = null;
				return false;
			}
			// An empty list means the load is still pending, so the same screen is polled again.
			return !names.isEmpty();
		});
		// Once the customer is deleted, only the other seeded company remains in the list.
		assertEquals(java.util.Arrays.asList("南岭家电股份有限公司"), companies(reopened[0]));
	}

	@Test
	public void selectedCustomerIsUnlinkedFromTheCompanyOnTheServer() throws Exception {
		final CustomerOrganizationBrowserActivity screen = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class)
				.setup().get();
		CustomerTestSupport.idleUntil(() -> !companies(screen).isEmpty());
		ListView companyList = screen.findViewById(R.id.lv_organization_browser);
		int row = companies(screen).indexOf("东方汽车制造有限公司");
		companyList.performItemClick(companyList.getAdapter().getView(row, null, companyList), row, row);
		CustomerTestSupport.idleUntil(() -> customerList(screen).getAdapter() != null && customerList(screen).getCount() > 0);
		ListView customers = customerList(screen);
		// The customer's id is kept so the server record can be found after the unlink.
		final String id = ((Customer) customers.getAdapter().getItem(0)).getCustomerid();

		screen.findViewById(R.id.title_right_image_button).performClick();
		customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
		screen.findViewById(R.id.bottom_11_there).performClick();
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.confirm_btn).performClick();
		// Polls the server store directly until the record with this id has relationFlag "0". find
		// returns all matches, and the first one is used.
		CustomerTestSupport.idleUntil(() -> "0".equals(CommerceServer.store()
				.find("cardCustomers", x -> id.equals(x.get("customerid").getAsString())).get(0).get("relationFlag").getAsString()));

		JsonObject stored = CommerceServer.store().find("cardCustomers", x -> id.equals(x.get("customerid").getAsString())).get(0);
		assertEquals("0", stored.get("relationFlag").getAsString());
		// An unlinked record also has its company name cleared to an empty string.
		assertEquals("", stored.get("relationcompanyname").getAsString());
		// The company list keeps the other company; the unlinked customer is under 未关联公司.
		final CustomerOrganizationBrowserActivity reopened = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class)
				.setup().get();
		CustomerTestSupport.idleUntil(() -> !companies(reopened).isEmpty());
		// The reopened screen no longer lists the old company among the linked companies.
		assertEquals(java.util.Arrays.asList("南岭家电股份有限公司"), companies(reopened));
	}

	@Test
	public void changedLinkMovesTheCustomerToThePickedCompany() throws Exception {
		final CustomerOrganizationBrowserActivity screen = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class)
				.setup().get();
		CustomerTestSupport.idleUntil(() -> !companies(screen).isEmpty());
		ListView companyList = screen.findViewById(R.id.lv_organization_browser);
		int row = companies(screen).indexOf("东方汽车制造有限公司");
		companyList.performItemClick(companyList.getAdapter().getView(row, null, companyList), row, row);
		CustomerTestSupport.idleUntil(() -> customerList(screen).getAdapter() != null && customerList(screen).getCount() > 0);
		ListView customers = customerList(screen);
		final String id = ((Customer) customers.getAdapter().getItem(0)).getCustomerid();
		screen.findViewById(R.id.title_right_image_button).performClick();
		customers.performItemClick(customers.getAdapter().getView(0, null, customers), 0, 0);
		// This bottom action starts the company picker instead of showing a confirmation popup.
		screen.findViewById(R.id.bottom_11_tow).performClick();

		// The company picker lists the companies; the tapped one is confirmed.
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The picker is built from the intent the screen started, so it receives the same extras.
		final RelevanceCompanyActivity picker = Robolectric.buildActivity(RelevanceCompanyActivity.class, pick).setup().get();
		final ListView choices = picker.findViewById(R.id.relevance_list);
		// Waits until the picker has laid out more than two row views, so the target row can be
		// reached.
		CustomerTestSupport.idleUntil(() -> choices.getAdapter() != null && choices.getChildCount() > 2);
		int choice = -1;
		// The loop keeps the last matching position. If no row matches, choice stays -1.
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if ("南岭家电股份有限公司".equals(((CustomerOrgan) choices.getAdapter().getItem(i)).getCompanyname())) {
				choice = i;
			}
		}
		// The row view itself is clicked, not the list's item click. The title's right button then
		// confirms the choice.
		choices.getAdapter().getView(choice, null, choices).performClick();
		picker.findViewById(R.id.title_right_image_button).performClick();
		// Robolectric does not hand the picker's result back by itself. receiveResult passes the
		// picker's result code and intent to the screen's result handling, which sends the change
		// to the server.
		shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The test waits until the stored record's companyid equals the id the store holds for the
		// picked company.
		CustomerTestSupport.idleUntil(() -> "5002".equals(CommerceServer.store()
				.find("cardCustomers", x -> id.equals(x.get("customerid").getAsString())).get(0).get("companyid").getAsString()));

		JsonObject stored = CommerceServer.store().find("cardCustomers", x -> id.equals(x.get("customerid").getAsString())).get(0);
		assertEquals("5002", stored.get("companyid").getAsString());
		assertEquals("南岭家电股份有限公司", stored.get("relationcompanyname").getAsString());
	}

	@Test
	public void searchedCustomerOpensItsCardAndStaysInTheHistory() throws Exception {
		// The address book's customers tab keeps the customers that the search looks through.
		ContactsAct book = Robolectric.buildActivity(ContactsAct.class).setup().get();
		// Opening the customers tab fills the search cache. CustomerListDataMgr reads that cache,
		// and the search looks through it.
		book.findViewById(R.id.ll_customer).performClick();
		CustomerTestSupport.idleUntil(() -> !new CustomerListDataMgr().getAllSearchCacheList().isEmpty());
		final CustomerOrganizationBrowserActivity screen = Robolectric.buildActivity(CustomerOrganizationBrowserActivity.class)
				.setup().get();
		screen.findViewById(R.id.filter_edit).performClick();
		// The search wrapper is created after the tap, so the test waits until the field is set
		// before using its views.
		CustomerTestSupport.idleUntil(() -> screen.searchCustomerWrapper != null);

		((android.widget.EditText) screen.findViewById(R.id.et_searchs)).setText("陈");
		ListView found = screen.findViewById(R.id.lv_searchs);
		assertEquals("陈晓", ((Customer) found.getAdapter().getItem(0)).getName());
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		// Tapping a result starts the detail activity and passes the customer as the serializable
		// extra "Person".
		Intent card = shadowOf(screen).getNextStartedActivity();
		assertEquals(CustomDetailedInformationActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("陈晓", ((Customer) card.getSerializableExtra("Person")).getName());

		// Making the search view visible again shows the history list, where the opened customer
		// now comes first.
		screen.searchCustomerWrapper.setSearchView(android.view.View.VISIBLE);
		ListView history = screen.findViewById(R.id.lv_searchCaches);
		assertEquals("陈晓", ((Customer) history.getAdapter().getItem(0)).getName());
	}
}
