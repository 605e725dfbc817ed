/*
 * Checks system notices for group invitations and transfers as seen by user 100003, who is logged
 * in for every test. A second client acting as 100001 invites or transfers, and the test waits for
 * the notice to be stored locally before driving the notices list or the main screen's message
 * tab. Results are read either from the in-process server store through ImServer.store or from the
 * local member table. For the local table, level looks up one member's level in a chat.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MemberEntityLevel;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.im.ImServer;

/**
 * System notices: a group invitation arrives, shows in the list and is accepted there; a group
 * transfer accepted there makes the user the owner on the user's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SysInfoListActivityTest {

    @Before
    public void up() throws Exception {
        // Logs in as 100003, the invitee or the new owner in these tests.
        ImTestSupport.start();
        ImTestSupport.login("100003", "leader01");
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    @Test
    public void invitationIsAcceptedFromTheList() throws Exception {
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100001", "pass1234");
        // The group starts without 100003; adding 100003 afterwards is expected to reach the user
        // as a notice in the system message table.
        final String groupId = owner.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100002");
        owner.addMember(groupId, "100003");
        assertTrue(ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MessageDBUtil.getInstance().querySysMessageList().isEmpty();
            }
        }));

        SysInfoListActivity activity = Robolectric.buildActivity(SysInfoListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.sys_info_lv);
        // Exactly one notice is expected: the invitation.
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the row straight from the adapter, so its status button can be clicked
        // without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.sysmsg_tv_status).performClick();

        assertTrue(ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Membership is checked in the server store rather than locally, so the accept
                // must have reached the server.
                return ImServer.store().isMember(groupId, "100003");
            }
        }));
        // Drains main-thread work queued by the accept before the owner's connection closes and
        // teardown runs.
        ShadowLooper.idleMainLooper();
        owner.close();
    }

    /** The invitation gets the message tab's 系统消息 row (its unread count and text), which opens the notices. */
    @Test
    public void invitationGivesTheMessageTabARowThatOpensTheNotices() throws Exception {
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100001", "pass1234");
        // The created group's id goes straight into addMember; this test needs only the notice,
        // not the id.
        owner.addMember(owner.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100002"), "100003");
        assertTrue(ImTestSupport.eventually(() -> !MessageDBUtil.getInstance().querySysMessageList().isEmpty()));

        com.velnevik.icolleague2.common.MainActivity main = Robolectric.buildActivity(
                com.velnevik.icolleague2.common.MainActivity.class).setup().get();
        // The tab and list ids come from the app module's R class, while the row's text views use
        // the message module's R.
        main.findViewById(com.renrirex.baoxiaodi.R.id.rb_tab_message).performClick();
        ShadowLooper.idleMainLooper();
        ListView rooms = (ListView) main.findViewById(com.renrirex.baoxiaodi.R.id.fragment_message_swipe_listview);
        View row = rooms.getAdapter().getView(0, null, rooms);
        // Title, badge and content are joined with single spaces, so the badge must read 1 for the
        // one unread notice.
        assertEquals("系统消息 1 张伟邀请你加入项目组", ((android.widget.TextView) row.findViewById(R.id.message_fragment_title_tv)).getText()
                + " " + ((android.widget.TextView) row.findViewById(R.id.message_fragment_badge_tv)).getText()
                + " " + ((android.widget.TextView) row.findViewById(R.id.message_fragment_content_tv)).getText());
        // Row 0 is the system notice row, which is expected to start SysInfoListActivity.
        rooms.performItemClick(row, 0, 0);
        assertEquals(SysInfoListActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        owner.close();
    }

    /** A colleague accepts the owner's invitation: the user, a member already, gets the new member. */
    @Test
    public void invitationAcceptedByAColleagueAddsTheMember() throws Exception {
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100001", "pass1234");
        ImTestUser invited = new ImTestUser(ServerConfig.getInstance().imPort);
        invited.login("100002", "secret88");
        // The group is created with 100003, so the local member list holds the owner and the user:
        // 2 before the invite, 3 once 100002 accepts.
        final String groupId = owner.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100003");
        assertTrue(ImTestSupport.eventually(() -> ChatMemberDBUtil.getInstance().queryChatMemberList(groupId).size() == 2));
        owner.addMember(groupId, "100002");
        // Records arrive in order on the invited client; any record whose type is not Invit is
        // read and dropped until the invitation shows up.
        IcolleagueProtocol.MessageRecord notice = invited.nextRecord();
        while (notice.getType() != IcolleagueProtocol.MessageRecord.Type.Invit) {
            notice = invited.nextRecord();
        }
        // The invitation's content is JSON, and its id field is what the invited client accepts.
        invited.accept(new org.json.JSONObject(notice.getContent()).getString("id"));
        assertTrue(ImTestSupport.eventually(() -> ChatMemberDBUtil.getInstance().queryChatMemberList(groupId).size() == 3));
        owner.close();
        invited.close();
    }

    @Test
    public void transferAcceptedFromTheListMakesTheUserOwner() throws Exception {
        ImTestUser owner = new ImTestUser(ServerConfig.getInstance().imPort);
        owner.login("100001", "pass1234");
        final String groupId = owner.createChat(IcolleagueProtocol.ChatType.Colleague, "项目组", "100003");
        // Waits until the local table shows 100001 as owner, so the transfer starts from a known
        // state.
        assertTrue(ImTestSupport.eventually(() -> level(groupId, "100001") == MemberEntityLevel.OWNER));
        owner.transfer(groupId, "100003");
        assertTrue(ImTestSupport.eventually(() -> !MessageDBUtil.getInstance().querySysMessageList().isEmpty()));

        SysInfoListActivity activity = Robolectric.buildActivity(SysInfoListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.sys_info_lv);
        // Row 0 holds the transfer notice; its status button accepts it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.sysmsg_tv_status).performClick(); // 接受

        // After accepting, the roles must swap in the local table: 100003 becomes OWNER and 100001
        // LEAGUER.
        assertTrue(ImTestSupport.eventually(() -> level(groupId, "100003") == MemberEntityLevel.OWNER
                && level(groupId, "100001") == MemberEntityLevel.LEAGUER));
        // No stored message of the group may contain the transfer-to-you text; each assertion
        // carries the message content so a failure shows it.
        for (MessageUiVo m : MessageDBUtil.getInstance().queryMessagesByChatId(groupId)) {
            assertTrue(m.getContent(), !m.getContent().contains("转让给你"));
        }
        ShadowLooper.idleMainLooper();
        owner.close();
    }

    /**
     * Scans the chat's local members for userId and returns that member's level, or null when the
     * user is absent, so a missing member never equals a level in the polls.
     */
    private static MemberEntityLevel level(String chatId, String userId) {
        for (ChatMemberEntity member : ChatMemberDBUtil.getInstance().queryChatMemberList(chatId)) {
            if (userId.equals(member.getContactId())) {
                return member.getLevel();
            }
        }
        return null;
    }
}
