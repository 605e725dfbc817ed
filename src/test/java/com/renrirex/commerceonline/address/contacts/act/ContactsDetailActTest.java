/*
 * Robolectric tests drive the colleague detail screen against a local server started through
 * CustomerTestSupport; the chat test also starts an IcServer on a free port. Each test launches
 * the detail activity with a workNumber extra. Before clicking anything, it polls the main looper
 * with idleUntil until the server reply has filled the cellphone field. Started activities are
 * read back from the activity shadow rather than really launched, so the next screen is built by
 * hand when its behaviour matters. The favourites test first waits for the address book to store
 * three colleagues, because the favourites row is looked up in that book's colleague list.
 */
package com.renrirex.commerceonline.address.contacts.act;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDetailDataMgr;
import com.renrirex.commerceonline.address.contacts.entity.Contacts;
import com.velnevik.icolleague2.cmp.message.activity.ChatActivity;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ic.IcServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A colleague's detail page: the stored entry is shown at once and refreshed from the server; a
 * colleague made a favourite is listed in the favourites (opened from their row of the address book); chat opens the chat with the colleague's IM user.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsDetailActTest {

	/**
	 * Runs after each test whether it passed or failed, so servers started in a failed test do not
	 * carry over into the next one.
	 */
	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
		IcServer.stop();
	}

	@Test
	public void chatWithTheColleagueOpensTheChatScreen() throws Exception {
		CustomerTestSupport.startServer();
		// The chat screen's IM address is pointed at the local IcServer: plain http, the loopback
		// host, and the port number that IcServer.start(0) returns, where 0 asks for any free
		// port.
		ServerConfig.getInstance().netType = "http";
		ServerConfig.getInstance().imServer = "127.0.0.1";
		ServerConfig.getInstance().httpPort = String.valueOf(IcServer.start(0));
		Contacts known = new Contacts();
		known.setName("李娜");
		known.setWorknumber("100002");
		// The shared detail cache is seeded with only a name and a work number, so the server-only
		// cellphone proves later that the server reply arrived.
		ContactsDetailDataMgr.setContacts(known);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailAct.class);
		intent.putExtra("workNumber", "100002");
		final ContactsDetailAct detail = Robolectric.buildActivity(ContactsDetailAct.class, intent).setup().get();
		final TextView cellphone = detail.findViewById(R.id.tv_cellphone);
		// The cellphone arrives only with the server reply, so waiting on it makes sure the screen
		// is loaded before the work-number row is clicked.
		CustomerTestSupport.idleUntil(() -> "13800000002".equals(cellphone.getText().toString()));

		// Clicking the work-number text starts the chat. The test polls with
		// peekNextStartedActivity because, unlike getNextStartedActivity, it does not consume the
		// intent that is read below.
		detail.findViewById(R.id.tv_worknumber).performClick();
		CustomerTestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);

		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is addressed by the colleague's work number, passed as contactId.
		assertEquals("100002", chat.getStringExtra("contactId"));
	}

	@Test
	public void colleagueDetailComesFromTheServer() throws Exception {
		CustomerTestSupport.startServer();
		// Only the name and work number known locally (as from a search result).
		Contacts known = new Contacts();
		known.setName("李娜");
		known.setWorknumber("100002");
		ContactsDetailDataMgr.setContacts(known);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailAct.class);
		intent.putExtra("workNumber", "100002");
		ContactsDetailAct detail = Robolectric.buildActivity(ContactsDetailAct.class, intent).setup().get();
		final TextView cellphone = detail.findViewById(R.id.tv_cellphone);

		CustomerTestSupport.idleUntil(() -> "13800000002".equals(cellphone.getText().toString()));

		// Name and position come from the server record, composed as name(worknumber) and
		// job(department); the seeded entry had no position.
		assertEquals("13800000002", cellphone.getText().toString());
		assertEquals("李娜(100002)", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("销售代表(华东销售部)", ((TextView) detail.findViewById(R.id.tv_position)).getText().toString());
		// The detail carries the colleague's mail, as the list does; its button writes to it.
		assertEquals("100002@mail.example", ((TextView) detail.findViewById(R.id.tv_email)).getText().toString());
		// The mail button starts an intent whose data string is the tv_email text prefixed with
		// mailto:.
		detail.findViewById(R.id.iv_email).performClick();
		assertEquals("mailto:100002@mail.example", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void favouriteColleagueIsListedInTheFavourites() throws Exception {
		CustomerTestSupport.startServer();
		// The address book is opened first, and the test waits until three colleagues are stored
		// locally, since the favourites row is found in this book's colleague list later.
		ContactsAct book = Robolectric.buildActivity(ContactsAct.class).setup().get();
		CustomerTestSupport.idleUntil(() -> new ContactsDataMgr(CustomerTestSupport.USER).getColleaguesList().size() == 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailAct.class);
		intent.putExtra("workNumber", "100002");
		ContactsDetailAct detail = Robolectric.buildActivity(ContactsDetailAct.class, intent).setup().get();
		final TextView cellphone = detail.findViewById(R.id.tv_cellphone);
		CustomerTestSupport.idleUntil(() -> "13800000002".equals(cellphone.getText().toString()));

		// btn_right on the detail title bar marks the colleague as a favourite; the favourites are
		// read right after without polling.
		detail.findViewById(R.id.btn_right).performClick();
		// The favourites open from their row of the address book's colleague list.
		ListView colleagues = list(book.findViewById(R.id.colleagues_view));
		// row stays -1 if no entry is named 1我的收藏; if several match, the last one wins.
		int row = -1;
		for (int i = 0; i < colleagues.getAdapter().getCount(); i++) {
			if ("1我的收藏".equals(((Contacts) colleagues.getAdapter().getItem(i)).getName())) {
				row = i;
			}
		}
		// performItemClick takes the row's view, its position and an id; the position is passed as
		// the id too.
		colleagues.performItemClick(colleagues.getAdapter().getView(row, null, colleagues), row, row);
		Intent opened = shadowOf(book).getNextStartedActivity();
		// The intent the book tried to start is used to build the favourites screen, so that
		// screen gets exactly the extras the book set.
		ContactsCollectionListAct favourites = Robolectric.buildActivity(ContactsCollectionListAct.class, opened).setup().get();
		ListView list = favourites.findViewById(R.id.lv_collection);

		// Exactly one favourite is expected: the colleague just marked.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李娜", ((Contacts) list.getAdapter().getItem(0)).getName());
		// Tapping a favourite starts the detail screen again, keyed by the same work number.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("100002", shadowOf(favourites).getNextStartedActivity().getStringExtra("workNumber"));
	}

	/**
	 * Depth-first search of the view tree. It returns v itself if v is a ListView, else the first
	 * ListView among its descendants in child order, or null if there is none.
	 */
	private static ListView list(android.view.View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView found = list(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
