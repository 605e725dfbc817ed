/*
 * Checks the colleague card for 100002 as seen by the signed-in 100001. The screen is started with
 * a userid extra and the test waits until the name text shows the contact service's value. It then
 * taps the header star and compares the server's favourite state, the star's checked state or the
 * number of toasts. loadedCard repeats the first test's start-and-wait steps for the other tests.
 * Each test runs between starting the support servers with a login and stopping them.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.mycontacts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.ic.IcServer;

/**
 * Contact detail: the colleague's card is loaded from the contacts
 * service; the star adds the colleague to the favourites and a second tap removes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsDetailActivityTest {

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
    public void cardIsShownAndStarTogglesTheFavourite() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailActivity.class);
        // The card is chosen only through the userid extra; 100002 is the colleague the expected
        // name belongs to.
        intent.putExtra("userid", "100002");
        final ContactsDetailActivity activity = Robolectric.buildActivity(ContactsDetailActivity.class, intent)
                .setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.contacts_user_name);
        assertTrue("card loaded", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return "李娜".equals(name.getText().toString());
            }
        }));
        final CheckBox star = (CheckBox) activity.findViewById(R.id.header_bar_cb);
        // The star starts unchecked, so the first tap is an add.
        assertTrue(!star.isChecked());

        star.performClick();
        assertTrue("added", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                // The favourite is read from IcServer, not from the screen, so a checked star
                // alone does not pass.
                return IcServer.isFavourite("100001", "100002");
            }
        }));
        // Sent only after the add is seen on the server, so the remove follows it.
        star.performClick();
        assertTrue("removed", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return !IcServer.isFavourite("100001", "100002");
            }
        }));
        // After the remove the star is unchecked again.
        assertEquals(false, star.isChecked());
    }

    /**
     * Same start and wait as the first test, returning the activity; the calling test fails if the
     * name never appears.
     */
    private static ContactsDetailActivity loadedCard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailActivity.class);
        intent.putExtra("userid", "100002");
        ContactsDetailActivity activity = Robolectric.buildActivity(ContactsDetailActivity.class, intent)
                .setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.contacts_user_name);
        assertTrue("card loaded", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return "李娜".equals(name.getText().toString());
            }
        }));
        return activity;
    }

    @Test
    public void oneStarTapSendsOneRequest() throws Exception {
        ContactsDetailActivity activity = loadedCard();
        // One tap; the wait below ends at the first toast.
        activity.findViewById(R.id.header_bar_cb).performClick();
        assertTrue("added", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return org.robolectric.shadows.ShadowToast.shownToastCount() > 0;
            }
        }));
        // After the first toast, a one-second pause and a final idle give any second request time
        // to answer and post its own toast.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // one add request, so one "added" toast
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void failedStarRequestRestoresTheStar() throws Exception {
        ContactsDetailActivity activity = loadedCard();
        final CheckBox star = (CheckBox) activity.findViewById(R.id.header_bar_cb);
        // Stopped after the card has loaded, so only the star's request fails.
        IcServer.stop();
        star.performClick();
        assertTrue("star back off", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                // Passes once the star is back to unchecked after the failed request.
                return !star.isChecked();
            }
        }));
    }
}
