package com.renrirex.commerceonline.address;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.act.ContactsAct;
import com.renrirex.commerceonline.address.contacts.act.ContactsDetailAct;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDBService;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.renrirex.commerceonline.address.customer.act.BusinessCardActivity;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book home: colleagues from the server (kept in the local colleague table), a
 * colleague's detail with the search history it leaves, the card scan entry, and the colleague
 * data package (downloaded encrypted, opened with the server's key).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsActTest {

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server on a free port, app settings pointed at it, a logged-in
		// USER and prepared local tables.
		CustomerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yet gives an empty list, so polling conditions can call this
		// before the data arrives.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Any item that is not a Contacts is cast to Customer, so an item of a third type
			// throws ClassCastException.
			names.add(item instanceof Contacts ? ((Contacts) item).getName() : ((Customer) item).getName());
		}
		return names;
	}

	@Test
	public void colleaguesLoadDetailAndHistoryFollowAndTheCardScanIsReached() throws Exception {
		final ContactsAct book = Robolectric.buildActivity(ContactsAct.class).setup().get();
		// idleUntil returns silently after about 10 s, so a timeout surfaces on the next line,
		// which prints the names actually shown.
		CustomerTestSupport.idleUntil(() -> names(colleagueList(book)).contains("李娜"));
		assertTrue(names(colleagueList(book)).toString(), names(colleagueList(book)).contains("李娜"));
		// Counts the local colleague rows for the logged-in user, separately from what the view
		// shows.
		assertEquals(3, new ContactsDataMgr(CustomerTestSupport.USER).getColleaguesList().size());

		// A colleague opened from the list goes into the search history, shown when the search opens.
		ListView list = colleagueList(book);
		int row = names(list).indexOf("李娜");
		// The row's own view is passed, with position and id both set to the row index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent detail = shadowOf(book).getNextStartedActivity();
		assertEquals(ContactsDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("100002", detail.getStringExtra("workNumber"));
		// Builds the search views directly; the history list should then hold only the colleague
		// just opened.
		book.initSearchView();
		ListView history = book.findViewById(R.id.lv_searchCache);
		assertEquals(Arrays.asList("李娜"), names(history));

		book.findViewById(R.id.iv_pluss).performClick();
		Intent scan = shadowOf(book).getNextStartedActivity();
		assertEquals(BusinessCardActivity.class.getName(), scan.getComponent().getClassName());
	}

	@Test
	public void colleagueSearchRunsFromTheKeyboardsActionKey() throws Exception {
		ContactsAct book = Robolectric.buildActivity(ContactsAct.class).setup().get();
		book.initSearchView();
		android.widget.EditText box = book.findViewById(R.id.et_search);
		box.setText("李");
		// Masking imeOptions to the action bits sends the same action code the keyboard's action
		// key would.
		box.onEditorAction(box.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
		final ListView found = book.findViewById(R.id.lv_search);
		CustomerTestSupport.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		assertEquals("李娜", ((Contacts) found.getAdapter().getItem(0)).getName());
	}

	@Test
	public void colleaguePackageIsDownloadedDecryptedAndStored() throws Exception {
		// Mounted storage is set before the activity is built, so setup already sees it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(ContactsAct.class).setup();
		// The address book's data manager runs the chain: package info, download, key, unzip.
		ContactsDataMgr.self.queryDataPackageInfo();
		CustomerTestSupport.idleUntil(() -> Utils.getContactsDownLoadCompleteFlag());

		assertTrue("the package is read to its end", Utils.getContactsDownLoadCompleteFlag());
		List<String> stored = new ArrayList<String>();
		// The filter is built by concatenation with the fixed test USER.
		for (Contacts c : ContactsDBService.getContactsInfoList(" where USERID='" + CustomerTestSupport.USER + "'")) {
			stored.add(c.getName());
		}
		assertTrue(stored.toString(), stored.containsAll(Arrays.asList("张伟", "李娜", "王强")));
	}

	private static ListView colleagueList(ContactsAct book) {
		return findList((android.view.ViewGroup) book.findViewById(R.id.colleagues_view));
	}

	/**
	 * Searches depth-first in child order and returns the first ListView found, or null; names()
	 * would then throw NullPointerException.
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
}
