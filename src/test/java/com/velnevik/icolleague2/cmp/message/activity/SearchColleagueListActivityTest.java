/*
 * Covers the search for colleague groups and the contacts screen entry that leads to it. The owner
 * client creates two groups whose names both contain the search text but makes only one of them
 * searchable. The IME search action is expected to bring back exactly that one group, polled for
 * and then counted. Tapping its row is expected to start AddGroupChatInfoActivity with the group's
 * chatId. A second test clicks the add-colleague entry of the contacts module's screen and expects
 * this search screen to be started.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Colleague group search: the keyboard's search action asks the
 * server; only groups opened to search are listed, and a row opens the group card; the contacts'
 * add-colleague entry opens this search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchColleagueListActivityTest {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    @Test
    public void searchableGroupIsFoundAndOpensItsCard() throws Exception {
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100002", "secret88");
        // Both group names contain the text typed later, so only makeSearchable tells them apart
        // in the result.
        String open = owner.createChat(IcolleagueProtocol.ChatType.Colleague, "销售部群", "100002", "100003");
        owner.makeSearchable(open);
        owner.createChat(IcolleagueProtocol.ChatType.Colleague, "财务部群", "100002", "100003");
        owner.close();

        SearchColleagueListActivity activity = Robolectric.buildActivity(SearchColleagueListActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.search_et);
        input.setText("部群");
        // The search is triggered through the editor's search action, the same path the keyboard's
        // search key takes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) activity.findViewById(R.id.msg_lv);
        assertTrue("found", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                // Waits for the first rows; the check after it then requires exactly one, the
                // searchable group.
                return list.getAdapter().getCount() > 0;
            }
        }));
        assertEquals(1, list.getAdapter().getCount());

        // No view is passed, so the click handling works from position 0 alone.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddGroupChatInfoActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry the id of the searchable group as chatId.
        assertEquals(open, next.getStringExtra("chatId"));
    }

    @Test
    public void addColleagueOpensTheGroupSearch() throws Exception {
        // the contacts' "add" screen: its add-colleague entry goes through the registered message module
        com.velnevik.icolleague2.cmp.mycontacts.activity.AddColleagueActivity activity = Robolectric.buildActivity(
                com.velnevik.icolleague2.cmp.mycontacts.activity.AddColleagueActivity.class).setup().get();
        // The view id comes from the contacts module's R class, while the expected target is this
        // module's SearchColleagueListActivity.
        activity.findViewById(com.velnevik.icolleague2.cmp.mycontacts.R.id.contacts_add_colleague).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchColleagueListActivity.class.getName(), next.getComponent().getClassName());
    }
}
