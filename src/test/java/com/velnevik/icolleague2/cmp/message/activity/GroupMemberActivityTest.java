/*
 * Checks the owner's member management screen against the test server. Before each test, 100001
 * sends a CreateChat request for 100002 and 100003 and takes the chat id from the
 * CreateChat_Response. It then waits until the local member table holds all three members. open
 * builds the screen with a manageMode extra: 0 for the delete and admin tests, which choose their
 * mode from the manage sheet, and 3 for the transfer. The tests click rows bound straight from the
 * adapter and then read membership and member levels from the server store. For the transfer, a
 * second connected user reads its incoming records.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.velnevik.icolleague2.cmp.ImTestSupport;
import com.velnevik.icolleague2.cmp.ImTestUser;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.CreateGroupChatRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatMemberDBUtil;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;
import com.velnevik.icolleague2.cmp.message.service.vo.MemberListVo;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.im.ImServer;

/**
 * Group members: the owner's member list, in the
 * manage sheet's delete mode removes a member, in its admin mode makes one an admin, and opened
 * for the transfer offers the group to another member after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {

    /**
     * Set in up and read by open and by the lambdas in each test; JUnit makes a new instance per
     * test, so each test gets its own chat.
     */
    private String chatId;

    @Before
    public void up() throws Exception {
        ImTestSupport.start();
        ImTestSupport.login("100001", "pass1234");
        final List<ContactVo> members = new ArrayList<ContactVo>();
        for (String id : new String[]{"100002", "100003"}) {
            ContactVo c = new ContactVo();
            c.setContactId(id);
            members.add(c);
        }
        // await runs the send and returns the matching response message; the chain then pulls out
        // the new chat's id.
        chatId = ImTestSupport.await(IcolleagueProtocol.MSG.CreateChat_Response, new Runnable() {
            @Override
            public void run() {
                // The member list holds only the two invited ids; the creator is not in it.
                NetWork.getInstance().sendMessage(CreateGroupChatRequestTool.buildCreateGroupChatRequestMessage(
                        "项目组", 1, false, "", "g1", members));
            }
        }).getResponse().getCreateChat().getChat().getChatId();
        assertTrue("members stored", ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three is the two invited members plus the creator 100001, so the screen opened
                // later has every row to bind.
                return ChatMemberDBUtil.getInstance().queryChatMemberList(chatId).size() == 3;
            }
        }));
    }

    @After
    public void down() throws Exception {
        ImTestSupport.stop();
    }

    private GroupMemberActivity open(int mode) {
        // as GroupChatInfoActivity's member row / transfer button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class);
        intent.putExtra("CHAT_ID", chatId);
        intent.putExtra("ROOM_TYPE", ChatType.COLLEAGUE.toString());
        // 0 and 3 are the only modes these tests use: 0 opens the plain list before a sheet button
        // picks delete or admin, and 3 is the transfer list.
        intent.putExtra("manageMode", mode);
        return Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
    }

    /** The member's row, bound by the list's adapter. */
    private static View row(ListView list, String memberId) {
        // Scans the adapter's items for the member id and binds a fresh view with getView(i, null,
        // list). Clicks then reach whatever listeners the adapter set on that view, even though
        // the view is not attached to the ListView. An unknown id fails the test with that id in
        // the message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (memberId.equals(((MemberListVo) list.getAdapter().getItem(i)).getMemberId())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row for " + memberId);
    }

    /** Manage sheet → the given button. */
    private static void sheet(GroupMemberActivity activity, int button) {
        // getLatestDialog is the most recently shown dialog, taken to be the sheet that this
        // header button opens.
        activity.findViewById(R.id.header_bar_tv_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        sheet.findViewById(button).performClick();
    }

    /**
     * Drains the main looper before every check, so UI-thread callbacks from server answers run
     * before the condition is read.
     */
    private static boolean waitFor(Callable<Boolean> check) throws Exception {
        return ImTestSupport.eventually(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idle();
                return check.call();
            }
        });
    }

    @Test
    public void ownerRemovesAMember() throws Exception {
        GroupMemberActivity activity = open(0);
        sheet(activity, R.id.dialog_delete_group);
        ListView list = (ListView) activity.findViewById(R.id.member_list);
        // The delete button is looked up after delete mode is chosen, on the row bound for 100003.
        row(list, "100003").findViewById(R.id.delete_member_btn).performClick();
        assertTrue("removed", waitFor(() -> !ImServer.store().isMember(chatId, "100003")));
        // Afterwards the local member table must drop from three to two, not only the server's
        // list.
        assertTrue(waitFor(() -> ChatMemberDBUtil.getInstance().queryChatMemberList(chatId).size() == 2));
    }

    @Test
    public void ownerMakesAMemberAdmin() throws Exception {
        GroupMemberActivity activity = open(0);
        sheet(activity, R.id.dialog_set_group);
        ListView list = (ListView) activity.findViewById(R.id.member_list);
        row(list, "100002").findViewById(R.id.choice_member).performClick();
        // The test expects level 2 on the server once 100002 is made an admin.
        assertTrue("admin", waitFor(() -> ImServer.store().level(chatId, "100002") == 2));
    }

    @Test
    public void ownerTransfersTheGroup() throws Exception {
        // 100002 connects before the transfer so its session is open to receive the transfer
        // notice.
        ImTestUser member = new ImTestUser(ServerConfig.getInstance().imPort);
        member.login("100002", "secret88");
        GroupMemberActivity activity = open(3);
        ListView list = (ListView) activity.findViewById(R.id.member_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("100002".equals(((MemberListVo) list.getAdapter().getItem(i)).getMemberId())) {
                View row = list.getAdapter().getView(i, null, list);
                // Position and id are both i; the row view is bound just before the click so item
                // listeners get a real view.
                list.performItemClick(row, i, i);
            }
        }
        // Picking a member for transfer is expected to show a confirmation dialog, and only its
        // positive button sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.custom_dialog_positive).performClick();
        // Records of other types are skipped until a Transfer_Chat record arrives for 100002.
        IcolleagueProtocol.MessageRecord notice = member.nextRecord();
        while (notice.getType() != IcolleagueProtocol.MessageRecord.Type.Transfer_Chat) {
            notice = member.nextRecord();
        }
        // the member becomes the owner on accepting the notice (SysInfoListActivityTest)
        assertEquals(1, ImServer.store().level(chatId, "100001"));
        // The member's connection is closed only after the owner's level 1 is confirmed, so the
        // notice stays unaccepted during the check.
        member.close();
    }
}
