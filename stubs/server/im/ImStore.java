// Stand-in for the iColleague IM back end: the data of the IM server (users come from the commerce
// stand-in's seed; chats, members, messages and each user's records are kept from what the app sends).
package server.im;

import com.google.gson.JsonObject;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Chats with their members, the messages said in them and, per user, the records delivered to the
 * user (chat messages, command records about chats, system notices), which a synchronisation
 * after login returns from a given time on.
 */
public class ImStore {

    /** A member of a chat. */
    static class Member {
        String userId;
        String userName;
        int level = 3;
        int activeStatus = 1;
        long lastAction;
    }

    /** A chat. */
    static class Chat {
        String id;
        IcolleagueProtocol.ChatType type;
        String title = "";
        String desc = "";
        String creatorId;
        int status = 1;
        int searchable = 1;
        long createTime;
        long lastAction;
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
        /** per user: on top, do not disturb, feedback */
        final Map<String, Boolean> top = new LinkedHashMap<String, Boolean>();
        final Map<String, Boolean> dnd = new LinkedHashMap<String, Boolean>();
        final Map<String, Boolean> feedback = new LinkedHashMap<String, Boolean>();
    }

    /** A chat message. */
    static class Msg {
        IcolleagueProtocol.MessageRecord record;
        final List<String> readBy = new ArrayList<String>();
    }

    /** A record delivered to a user. */
    static class Delivery {
        final long time;
        final IcolleagueProtocol.MessageRecord record;

        Delivery(long time, IcolleagueProtocol.MessageRecord record) {
            this.time = time;
            this.record = record;
        }
    }

    private final Map<String, Chat> chats = new LinkedHashMap<String, Chat>();
    private final Map<String, Msg> messages = new LinkedHashMap<String, Msg>();
    private final Map<String, List<Delivery>> inbox = new LinkedHashMap<String, List<Delivery>>();
    /** interactive notice id -> {kind, chatId, userId, target} */
    private final Map<String, String[]> interActives = new LinkedHashMap<String, String[]>();
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();
    private long clock;

    /** Strictly increasing server time, so records of one millisecond keep their order. */
    synchronized long now() {
        long t = System.currentTimeMillis();
        clock = Math.max(clock + 1, t);
        return clock;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized String newToken(String userId) {
        String token = newId();
        tokens.put(token, userId);
        return token;
    }

    public synchronized String userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    /** The user's profile from the commerce seed, or null. */
    JsonObject user(String userId) {
        return ImServer.commerce().user(userId);
    }

    String userName(String userId) {
        JsonObject u = user(userId);
        return u != null && u.has("name") ? u.get("name").getAsString() : userId;
    }

    synchronized Chat chat(String chatId) {
        return chatId == null ? null : chats.get(chatId);
    }

    /** Whether the user is a member of the chat (for tests and logs). */
    public synchronized boolean isMember(String chatId, String userId) {
        Chat chat = chat(chatId);
        return chat != null && chat.members.containsKey(userId);
    }

    /** The member's level in the chat (1 owner, 2 admin, 3 member), 0 when not a member (for tests). */
    public synchronized int level(String chatId, String userId) {
        Chat chat = chat(chatId);
        Member member = chat == null ? null : chat.members.get(userId);
        return member == null ? 0 : member.level;
    }

    /** Whether a chat with this title exists and has the user as a member (for tests and logs). */
    public synchronized boolean hasChatWith(String title, String userId) {
        for (Chat chat : chats.values()) {
            if (chat.title != null && chat.title.equals(title) && chat.members.containsKey(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The chat's title, or null when there is no such chat. */
    public synchronized String title(String chatId) {
        Chat chat = chat(chatId);
        return chat == null ? null : chat.title;
    }

    synchronized Collection<Chat> chats() {
        return new ArrayList<Chat>(chats.values());
    }

    synchronized void putChat(Chat chat) {
        chats.put(chat.id, chat);
    }

    synchronized void removeChat(String chatId) {
        chats.remove(chatId);
    }

    /** The existing private chat of the two users, or null. */
    synchronized Chat privateChat(String a, String b) {
        for (Chat c : chats.values()) {
            if (c.type == IcolleagueProtocol.ChatType.Private && c.status == 1
                    && c.members.containsKey(a) && c.members.containsKey(b)) {
                return c;
            }
        }
        return null;
    }

    synchronized void putMessage(Msg msg) {
        messages.put(msg.record.getMsgId(), msg);
    }

    synchronized Msg message(String msgId) {
        return msgId == null ? null : messages.get(msgId);
    }

    /** The chat's messages, oldest first. */
    synchronized List<Msg> chatMessages(String chatId) {
        List<Msg> list = new ArrayList<Msg>();
        for (Msg m : messages.values()) {
            if (chatId.equals(m.record.getChatId())) {
                list.add(m);
            }
        }
        return list;
    }

    synchronized void deliver(String userId, IcolleagueProtocol.MessageRecord record) {
        List<Delivery> list = inbox.get(userId);
        if (list == null) {
            list = new ArrayList<Delivery>();
            inbox.put(userId, list);
        }
        list.add(new Delivery(record.getSendtime(), record));
    }

    /** The user's records sent after the given time. */
    synchronized List<IcolleagueProtocol.MessageRecord> recordsSince(String userId, long since) {
        List<IcolleagueProtocol.MessageRecord> list = new ArrayList<IcolleagueProtocol.MessageRecord>();
        List<Delivery> all = inbox.get(userId);
        if (all != null) {
            for (Delivery d : all) {
                if (d.time > since) {
                    list.add(d.record);
                }
            }
        }
        return list;
    }

    synchronized void putInterActive(String id, String... values) {
        interActives.put(id, values);
    }

    synchronized String[] interActive(String id) {
        return interActives.get(id);
    }

    synchronized void removeInterActive(String id) {
        interActives.remove(id);
    }

    /**
     * The members of the message's chat other than its sender: {user id, name, "1" if read, time};
     * null when there is no such message.
     */
    public synchronized List<String[]> readers(String msgId) {
        Msg msg = message(msgId);
        if (msg == null) {
            return null;
        }
        Chat chat = chats.get(msg.record.getChatId());
        List<String[]> list = new ArrayList<String[]>();
        if (chat != null) {
            for (Member m : chat.members.values()) {
                if (!m.userId.equals(msg.record.getUserId())) {
                    boolean read = msg.readBy.contains(m.userId);
                    list.add(new String[]{m.userId, m.userName, read ? "1" : "0", read ? String.valueOf(msg.record.getSendtime()) : "0"});
                }
            }
        }
        return list;
    }
}
