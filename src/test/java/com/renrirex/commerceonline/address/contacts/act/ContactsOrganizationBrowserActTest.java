/*
 * Robolectric tests of the organisation browser run against the commerce server. Each test waits
 * for the first level to load, opens the top unit, then opens a named unit. It polls after every
 * tap, because each level arrives asynchronously. Rows are read as text from the adapter, whether
 * they hold Organization or Contacts items, so units and people are found by the same name lookup.
 * The level bar's list is kept in OrganizationDataMgr for the whole process, so the second test
 * clears it before and after.
 */
package com.renrirex.commerceonline.address.contacts.act;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.contacts.dataMgr.OrganizationDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.contacts.entity.Organization;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The organisation tree: units are opened level by level down to their people, and a person opens
 * the colleague's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsOrganizationBrowserActTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	/**
	 * Lists the adapter rows in order, as short names for units and names for people. Rows of any
	 * other type are skipped, and a missing adapter gives an empty list.
	 */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Organization) {
				names.add(((Organization) item).getShortName());
			} else if (item instanceof Contacts) {
				names.add(((Contacts) item).getName());
			}
		}
		return names;
	}

	/**
	 * Fails with the current rows in the message if the name is absent; indexOf picks the first
	 * row with that name.
	 */
	private static void open(ListView list, String name) throws Exception {
		int row = rows(list).indexOf(name);
		assertTrue(name + " in " + rows(list), row >= 0);
		// The row position is passed as the click's id as well.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void unitsOpenDownToAColleague() throws Exception {
		CustomerTestSupport.startServer();
		final ContactsOrganizationBrowserAct tree = Robolectric.buildActivity(ContactsOrganizationBrowserAct.class).setup().get();
		final ListView list = tree.findViewById(R.id.lv_organization_browser);
		CustomerTestSupport.idleUntil(() -> !rows(list).isEmpty());
		String top = rows(list).get(0);
		// Checks that the list was laid out with visible children, not only filled with data.
		assertTrue("the units are on the screen", list.getHeight() > 0 && list.getChildCount() > 0);

		open(list, top);
		CustomerTestSupport.idleUntil(() -> rows(list).contains("华东销售部"));
		open(list, "华东销售部");
		CustomerTestSupport.idleUntil(() -> rows(list).contains("李娜"));
		// Both people of the unit are listed, not only the one awaited.
		assertTrue(rows(list).toString(), rows(list).contains("张伟"));
		open(list, "李娜");

		// Opening a person starts the detail screen with that person's work number, read from the
		// shadow rather than launched.
		Intent detail = shadowOf(tree).getNextStartedActivity();
		assertEquals(ContactsDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("100002", detail.getStringExtra("workNumber"));
	}

	@Test
	public void tappingTheOpenUnitsLevelKeepsItsPeople() throws Exception {
		// the level bar's list is kept process-wide; this screen starts from the top
		OrganizationDataMgr.clearAllOrgLevel();
		CustomerTestSupport.startServer();
		final ContactsOrganizationBrowserAct tree = Robolectric.buildActivity(ContactsOrganizationBrowserAct.class).setup().get();
		final ListView list = tree.findViewById(R.id.lv_organization_browser);
		CustomerTestSupport.idleUntil(() -> !rows(list).isEmpty());
		open(list, rows(list).get(0));
		CustomerTestSupport.idleUntil(() -> rows(list).contains("华东销售部"));
		open(list, "华东销售部");
		CustomerTestSupport.idleUntil(() -> rows(list).contains("李娜"));

		// The unit has people but no sub-units; its own level in the bar is tapped.
		android.view.ViewGroup levels = tree.findViewById(R.id.ll_organization_level_container);
		// The last child of the level bar is the level of the unit just opened, and it is tapped.
		levels.getChildAt(levels.getChildCount() - 1).performClick();
		// Runs the posted work on the main looper once, with no server wait, so the rows checked
		// next are the ones left right after the tap.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(rows(list).toString(), rows(list).contains("李娜") && rows(list).contains("张伟"));
		// Cleared again so the levels opened here do not leak into later tests in the same
		// process.
		OrganizationDataMgr.clearAllOrgLevel();
	}
}
