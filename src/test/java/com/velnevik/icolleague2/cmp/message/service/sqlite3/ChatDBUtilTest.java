/*
 * Exercises the chat room and chat member tables directly, with no server involved. Each setup
 * points the app context and cache at the Robolectric application and gives the cache a user id
 * built from System.nanoTime, so each test runs under a user id not used before. Setup then resets
 * BaseDBUtil. The room helper builds entities that are enabled and visible, with a title derived
 * from the id. One test walks list order, badge totals, private-chat lookup, badge clearing and
 * hiding through ChatDBUtil; the other checks a connection taken before a member write.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatRoomEntity;
import com.velnevik.icolleague2.cmp.message.service.vo.ChatRoomUiVo;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The conversation list's rules in the chat room table. */
@RunWith(RobolectricTestRunner.class)
public class ChatDBUtilTest {

    @Before
    public void up() {
        Context context = RuntimeEnvironment.getApplication();
        ICContext.getInstance().setAndroidContext(context);
        CacheUtil.getInstance().init(context);
        CacheUtil.getInstance().setUserId("u" + System.nanoTime());
        // The reset runs last, after the context, cache and user id are in place.
        BaseDBUtil.reset();
    }

    /**
     * Only id, type, creator, last action time, top flag and notice count vary between rooms;
     * enabled and visible are always true, and the title is t- followed by the id.
     */
    private static ChatRoomEntity room(String id, ChatEntityType type, String creater, long lastAction, int top, int notices) {
        ChatRoomEntity room = new ChatRoomEntity();
        room.setChatId(id);
        room.setChatType(type);
        room.setCreaterId(creater);
        room.setTitle("t-" + id);
        room.setEnabled(true);
        room.setVisible(true);
        room.setLastAction(lastAction);
        room.setTop(top);
        room.setNoticeCount(notices);
        return room;
    }

    @Test
    public void listOrderBadgesAndHiding() {
        ChatDBUtil db = ChatDBUtil.getInstance();
        // Rooms used below: a has 2 notices at time 100, b has 1 at time 300, c is on top with 0
        // notices at time 200.
        db.addChatRoom(room("a", ChatEntityType.COLLEAGUE, "x", 100, 0, 2));
        db.addChatRoom(room("b", ChatEntityType.PRIVATE, "u2", 300, 0, 1));
        db.addChatRoom(room("c", ChatEntityType.DISCUSS, "x", 200, 1, 0));

        // rooms set on top first, then the latest
        List<ChatRoomUiVo> list = db.queryFragmentChatRoomList();
        // c comes first because of its top flag despite its older time; then b at 300 comes before
        // a at 100.
        assertEquals("c", list.get(0).getChatId());
        assertEquals("b", list.get(1).getChatId());
        assertEquals("a", list.get(2).getChatId());
        // The total is 2 + 1 + 0 = 3.
        assertEquals(3, db.queryTotalChatNoticeCount());

        // a private chat is found by the other party
        assertEquals("b", db.queryChatRoomByCreaterId("u2").getChatId());
        // Creator x owns only non-private rooms, so the lookup returns an object whose chat id is
        // null rather than a null object.
        assertNull(db.queryChatRoomByCreaterId("x").getChatId());

        // reading clears the badge and keeps the draft
        db.clearChatRoomBadgeNum("a", "草稿");
        assertEquals(0, db.queryChatRoomUiVoById("a").getNoticeCount());
        assertEquals("草稿", db.queryChatRoomUiVoById("a").getDraftContent());
        // Clearing a's 2 notices drops the total from 3 to 1, which is b's badge alone.
        assertEquals(1, db.queryTotalChatNoticeCount());

        // removing from the list hides the room; adding it again brings it back
        db.updateChatRoomDisabled("b");
        // Disabling b leaves a and c listed, and b's badge stops counting, so the total falls to
        // 0.
        assertEquals(2, db.queryFragmentChatRoomList().size());
        assertEquals(0, db.queryTotalChatNoticeCount());
        db.addOrUpdateChatRoom(room("b", ChatEntityType.PRIVATE, "u2", 400, 0, 1));
        // b comes back with time 400 but not on top, so it sits behind c and ahead of a, at index
        // 1.
        assertEquals("b", db.queryFragmentChatRoomList().get(1).getChatId());
    }

    /** Storing a chat's members leaves open the one database that the other tables' readers hold. */
    @Test
    public void storingMembersKeepsTheSharedDatabaseOpen() {
        // This same connection instance is checked after the member write below.
        android.database.sqlite.SQLiteDatabase held = ChatDBUtil.getInstance().getSQLiteDatabase(1);
        com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity member =
                new com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity();
        member.setChatId("a");
        member.setContactId("u2");
        member.setLevel(com.velnevik.icolleague2.cmp.message.service.entity.MemberEntityLevel.LEAGUER);
        member.setActiveStatus(com.velnevik.icolleague2.cmp.message.service.entity.ActiveEntityStatus.NORMAL);
        // Writes one member row, for contact u2 in chat a.
        ChatMemberDBUtil.getInstance().batchAllChatMembers(java.util.Collections.singletonList(member));
        assertTrue(ChatMemberDBUtil.getInstance().hasMemberByChatRoom("a"));
        // The connection taken before the member write must still be open afterwards.
        assertTrue(held.isOpen());
        // Closes the connection at the end of the test.
        ChatDBUtil.getInstance().closeDatabase();
    }
}
