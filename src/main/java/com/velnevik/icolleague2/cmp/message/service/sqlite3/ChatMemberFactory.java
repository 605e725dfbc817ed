/*
 * Converts chat-member data between table rows, protocol messages, office-account models and
 * in-memory objects through one shared instance. setMemberContentValues produces the columns that
 * ChatMemberDBUtil writes. The two cursor readers expect a full chatmembertbl row and read seven
 * values by fixed position, so any change to the table's column order must be mirrored here.
 * Numeric level and status codes become enum values through the four lookup methods, and each
 * lookup falls back to a default for codes it does not know.
 */
package com.velnevik.icolleague2.cmp.message.service.sqlite3;

import android.content.ContentValues;
import android.database.Cursor;

import com.velnevik.icolleague2.cmp.message.service.bean.OfficeAccountChatMember;
import com.velnevik.icolleague2.cmp.message.service.entity.ActiveEntityStatus;
import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.cmp.message.service.entity.MemberEntityLevel;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.cmp.message.ActiveStatus;
import com.velnevik.icolleague2.utils.cmp.message.ChatMemberVo;
import com.velnevik.icolleague2.utils.cmp.message.MemberLevel;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberFactory {

    private static ChatMemberFactory instance;

    private ChatMemberFactory() {

    }

    /**
     * Lazily created on first use. The factory keeps no per-call state, so the single instance is
     * shared by all callers.
     */
    public synchronized static ChatMemberFactory getInstance() {
        if (instance == null) {
            instance = new ChatMemberFactory();
        }
        return instance;
    }

    public ContentValues setMemberContentValues(ChatMemberEntity entity){
        // The outer flag is not written here: inserts do not set that column, and updates leave it
        // as it was.
        ContentValues values = new ContentValues();
        values.put("chat_id", entity.getChatId());
        values.put("contact_id", entity.getContactId());
        values.put("member_level", entity.getLevel().getValue());
        values.put("active_status", entity.getActiveStatus().getValue());
        values.put("last_action", entity.getLastAction());
        values.put("user_name", entity.getUserName());
        return values;
    }

    public ChatMemberEntity buildChatMemberEntity(Cursor cursor){
        ChatMemberEntity entity = new ChatMemberEntity();
        // The cursor must already be on a row. Positions are 0 chat id, 1 contact id, 2 level
        // code, 3 status code, 4 last action, 5 outer flag where 1 means true, and 6 user name.
        entity.setChatId(cursor.getString(0));
        entity.setContactId(cursor.getString(1));
        entity.setLevel(getEntityLevel(cursor.getInt(2)));
        entity.setActiveStatus(getActiveStatus(cursor.getInt(3)));
        entity.setLastAction(cursor.getLong(4));
        entity.setOuter(cursor.getInt(5) == 1);
        entity.setUserName(cursor.getString(6));
        return entity;
    }

    public ChatMemberVo buildChatMemberVo(Cursor cursor){
        ChatMemberVo entity = new ChatMemberVo();
        // Uses the same positional layout as the entity reader, but level and status go through
        // the MemberLevel and ActiveStatus mappings, and position 6 becomes the contact name.
        entity.setChatId(cursor.getString(0));
        entity.setContactId(cursor.getString(1));
        entity.setLevel(getEntityLevel2(cursor.getInt(2)));
        entity.setActiveStatus(getActiveStatus2(cursor.getInt(3)));
        entity.setLastAction(cursor.getLong(4));
        entity.setOuter(cursor.getInt(5) == 1);
        entity.setContactName(cursor.getString(6));
        return entity;
    }

    public ChatMemberEntity buildChatMemberEntity(IcolleagueProtocol.ChatMember protocolMember){
        ChatMemberEntity entity = new ChatMemberEntity();
        entity.setChatId(protocolMember.getChatId());
        entity.setContactId(protocolMember.getUserId());
        entity.setLastAction(protocolMember.getLastAction());
        // Level comes from the protocol enum's number and status from its int, both through the
        // same mappings used for cursor rows. An isOuter value of exactly 1 means outer.
        entity.setLevel(getEntityLevel(protocolMember.getMemberLevel().getNumber()));
        entity.setOuter(protocolMember.getIsOuter() == 1);
        entity.setActiveStatus(getActiveStatus(protocolMember.getActiveStatus()));
        entity.setUserName((protocolMember.getUserName()));
        return entity;
    }

    public ChatMemberEntity buildChatMemberEntity(OfficeAccountChatMember memberLocalModel){
        ChatMemberEntity entity = new ChatMemberEntity();
        entity.setChatId(memberLocalModel.chatId);
        entity.setContactId(memberLocalModel.userId);
        entity.setLevel(getEntityLevel(memberLocalModel.memberLevel));
        entity.setUserName(memberLocalModel.userName);
        // Office-account members are always marked NORMAL; last action and the outer flag are left
        // unset.
        entity.setActiveStatus(ActiveEntityStatus.NORMAL);
        return entity;
    }

    public List<ChatMemberEntity> buildChatMemberEntityList(List<IcolleagueProtocol.ChatMember> chatMemberList){
        List<ChatMemberEntity> entities = new ArrayList<>();
        // Converts in list order, one entity per member; an empty input gives an empty list.
        for(IcolleagueProtocol.ChatMember member :chatMemberList){
            entities.add(buildChatMemberEntity(member));
        }
        return entities;
    }

    public List<ChatMemberEntity> buildOfficeAccountChatMemberEntityList(List<OfficeAccountChatMember> memberLocalModelList){
        List<ChatMemberEntity> entities = new ArrayList<>();
        for(OfficeAccountChatMember member :memberLocalModelList){
            entities.add(buildChatMemberEntity(member));
        }
        return entities;
    }

    public MemberEntityLevel getEntityLevel(int numberLevel){
        // 1 maps to owner, 2 to admin and 3 to leaguer. Any other code, such as 0 or 7, falls back
        // to LEAGUER.
        switch (numberLevel){
            case 1:
                return MemberEntityLevel.OWNER;
            case 2:
                return MemberEntityLevel.ADMIN;
            case 3:
                return MemberEntityLevel.LEAGUER;
        }
        return MemberEntityLevel.LEAGUER;
    }

    public MemberLevel getEntityLevel2(int numberLevel){
        // Same code table as getEntityLevel, but it yields the MemberLevel type that ChatMemberVo
        // uses.
        switch (numberLevel){
            case 1:
                return MemberLevel.OWNER;
            case 2:
                return MemberLevel.ADMIN;
            case 3:
                return MemberLevel.LEAGUER;
        }
        return MemberLevel.LEAGUER;
    }

    public ActiveEntityStatus getActiveStatus(int numberStatus){
        // 0 maps to OUT and 1 to NORMAL; any other code, such as 2, is treated as OUT.
        switch (numberStatus){
            case 0:
                return ActiveEntityStatus.OUT;
            case 1:
                return ActiveEntityStatus.NORMAL;
        }
        return ActiveEntityStatus.OUT;
    }

    public ActiveStatus getActiveStatus2(int numberStatus){
        // Same code table as getActiveStatus, but it yields the ActiveStatus type that
        // ChatMemberVo uses.
        switch (numberStatus){
            case 0:
                return ActiveStatus.OUT;
            case 1:
                return ActiveStatus.NORMAL;
        }
        return ActiveStatus.OUT;
    }

}
