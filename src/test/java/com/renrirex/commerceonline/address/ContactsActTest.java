package com.renrirex.commerceonline.address;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.customer.act.BusinessCardActivity;
import com.renrirex.commerceonline.address.customer.bean.Customer;

import org.junit.After;
import org.junit.Before;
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
 * The address book home: colleagues from the server (kept in the local colleague table), and the
 * card scan entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsActTest {

	@Before
	public void setUp() throws Exception {
		CustomerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			names.add(item instanceof Contacts ? ((Contacts) item).getName() : ((Customer) item).getName());
		}
		return names;
	}

	@Test
	public void colleaguesLoadFromTheServerAndTheCardScanIsReached() throws Exception {
		final ContactsAct book = Robolectric.buildActivity(ContactsAct.class).setup().get();
		CustomerTestSupport.idleUntil(() -> names(colleagueList(book)).contains("李娜"));
		assertTrue(names(colleagueList(book)).toString(), names(colleagueList(book)).contains("李娜"));
		assertEquals(3, new ContactsDataMgr(CustomerTestSupport.USER).getColleaguesList().size());

		book.findViewById(R.id.iv_pluss).performClick();
		Intent scan = shadowOf(book).getNextStartedActivity();
		assertEquals(BusinessCardActivity.class.getName(), scan.getComponent().getClassName());
	}

	private static ListView colleagueList(ContactsAct book) {
		return findList((android.view.ViewGroup) book.findViewById(R.id.colleagues_view));
	}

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
}
