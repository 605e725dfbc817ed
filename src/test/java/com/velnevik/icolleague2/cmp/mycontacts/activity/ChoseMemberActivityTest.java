package com.velnevik.icolleague2.cmp.mycontacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.fragment.ContactType;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.AddContactRequst;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * Contacts tab pager and the contact pickers: the picker shows the contacts pager with the init config's tabs; a
 * colleague tapped in the common contacts comes back to the caller with OK, and so does the
 * forward target.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoseMemberActivityTest {

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
        // a common contact, as the contact card's star adds it
        final CountDownLatch added = new CountDownLatch(1);
        NetWork.getInstance().sendRequest(new AddContactRequst("100002"), new NetWorkCallback() {
            @Override
            public void success(String responseInfo, Response response, Object... obj) {
                added.countDown();
            }

            @Override
            public void fail(int code, String responseInfo, Object... obj) {
            }
        });
        assertTrue(added.await(10, TimeUnit.SECONDS));
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    @Test
    public void tappedColleagueIsReturned() throws Exception {
        // as SlideMenuFragment's "start chat" / CreateGroupChatActivity's add member
        final ChoseMemberActivity activity = Robolectric.buildActivity(ChoseMemberActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // frequent, company, department, groups, discussions, public accounts (assets/init-android.xml)
        assertEquals(6, pager.getAdapter().getCount());

        final PullToRefreshListView common = (PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.contact_listview);
        assertTrue("common contacts loaded", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return common.getRefreshableView().getAdapter() != null && common.getRefreshableView().getAdapter().getCount() > 1;
        }));
        ListView list = common.getRefreshableView();
        // row 0 is the pull-to-refresh header
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        activity.findViewById(R.id.btn_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ContactVo> picked = (ArrayList<ContactVo>) shadowOf(activity).getResultIntent().getSerializableExtra("NAME_LIST");
        assertEquals(1, picked.size());
        assertEquals("100002", picked.get(0).getContactId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the window out as a device does, giving it its first focus
    public void searchFieldOpensSearchOnlyWhenTapped() throws Exception {
        // the picker's search field opens the search screen when it gains focus and then drops it:
        // the screen must open without the field taking the focus on its own (it came straight back)
        ChoseMemberActivity activity = Robolectric.buildActivity(ChoseMemberActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.search_et).requestFocus();
        assertEquals(SearchContactsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void forwardTargetIsTheTappedColleague() throws Exception {
        // as ScanPhotoActivity's "forward" (ICMyContactsController.getTransmitActivity)
        final TransmitContactsActivity activity = Robolectric.buildActivity(TransmitContactsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        final PullToRefreshListView common = (PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.contact_listview);
        assertTrue("common contacts loaded", ImTestSupport.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return common.getRefreshableView().getAdapter() != null && common.getRefreshableView().getAdapter().getCount() > 1;
        }));
        ListView list = common.getRefreshableView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("100002", shadowOf(activity).getResultIntent().getStringExtra("CHATID"));
        assertEquals(ContactType.COMMON_USE.getVal(), shadowOf(activity).getResultIntent().getIntExtra("CHATTYPE", -1));
    }
}
