/*
 * Robolectric tests of OrganizationDataMgr run against the commerce server and check what it
 * writes to the local tables. Requests are asynchronous. The load helper wraps getOrganization
 * with a NetCallBack, polls until either callback has fired, then asserts success. The stored tree
 * is read back through getOrganizationList for units and through ContactsDataMgr for the people
 * under a unit code. The package test makes Wi-Fi the active network before asking for the data
 * package, then polls the same tables.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.entity.Organization;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.NetCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The organisation tree of the address book, one level a request, kept in the local tables the
 * browser screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationDataMgrTest {

	/**
	 * Every test starts its own server, matched by the stop after it.
	 */
	@Before
	public void setUp() throws Exception {
		CustomerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void unitsAndTheirPeopleLoadLevelByLevel() throws Exception {
		OrganizationDataMgr mgr = new OrganizationDataMgr(RuntimeEnvironment.getApplication());
		load(mgr, "ORG00");
		// ORG00 is loaded for its sub-units, then ORG01 for the people under it.
		load(mgr, "ORG01");

		List<String> units = new ArrayList<String>();
		for (Organization o : mgr.getOrganizationList("ORG00", null)) {
			units.add(o.getShortName() + ":" + o.getPersonCount());
		}
		// Each unit reads as short name and person count, so the expected string fixes both the
		// order returned and the counts.
		assertEquals("[华东销售部:2, 营销管理部:1]", units.toString());
		List<String> people = new ArrayList<String>();
		for (Contacts c : new ContactsDataMgr(CustomerTestSupport.USER).getColleaguesListByParentId("ORG01")) {
			people.add(c.getName());
		}
		assertEquals("[张伟, 李娜]", people.toString());
	}

	@Test
	public void organisationPackageFillsTheTreeOnWifi() throws Exception {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is made the active one, the condition under which the package
		// should fill the tree.
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		final OrganizationDataMgr mgr = new OrganizationDataMgr(RuntimeEnvironment.getApplication());
		// queryDataPackageInfo takes no callback, so completion is detected by polling the tables.
		mgr.queryDataPackageInfo();
		// the package's organisations are stored before its people
		CustomerTestSupport.idleUntil(() -> mgr.getOrganizationList("ORG00", null).size() == 2
				&& !new ContactsDataMgr(CustomerTestSupport.USER).getColleaguesListByParentId("ORG02").isEmpty());

		assertEquals(2, mgr.getOrganizationList("ORG00", null).size());
		List<String> people = new ArrayList<String>();
		for (Contacts c : new ContactsDataMgr(CustomerTestSupport.USER).getColleaguesListByParentId("ORG02")) {
			people.add(c.getName());
		}
		assertEquals("[王强]", people.toString());
	}

	private static void load(OrganizationDataMgr mgr, String orgCode) throws Exception {
		// Collects whichever callback fires: ok on success, or the error message on failure, so a
		// failure shows up as the assertion text.
		final List<Object> done = new ArrayList<Object>();
		mgr.getOrganization(orgCode, "1", "10", new NetCallBack() {
			@Override
			public void onSucess(Object result) {
				done.add("ok");
			}

			@Override
			public void onFail(AppErr appErr) {
				done.add(appErr.getErrMsg());
			}
		});
		// Waits for either callback, then fails with the server's error message if the call did
		// not succeed.
		CustomerTestSupport.idleUntil(() -> !done.isEmpty());
		assertEquals("ok", done.get(0));
	}
}
