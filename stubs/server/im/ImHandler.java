// Stand-in for the iColleague IM socket server: the requests of one connection.
package server.im;

import com.google.gson.JsonObject;
import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Message;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MessageRecord;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.MSG;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol.Response;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * Answers each request with the response of the next MSG number and the request's sequence + 1;
 * what other users must learn (messages, chat changes, notices) is put in their records and sent
 * at once to their open connections as a Message_Indication (sequence 0, with a msgid).
 */
public class ImHandler extends SimpleChannelInboundHandler<IcolleagueFinalProtocol.ICMessage> {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final ImStore store;
    private String userId;
    private String token;

    ImHandler(ImStore store) {
        this.store = store;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, IcolleagueFinalProtocol.ICMessage frame) throws Exception {
        Message m = Message.parseFrom(frame.getMessageData());
        Channel ch = ctx.channel();
        switch (m.getType()) {
            case Init_Request:
                init(ch, m);
                break;
            case Login_Request:
                login(ch, m);
                break;
            case Ping_Request:
                respond(ch, m, MSG.Ping_Response, ok());
                break;
            case RegisterDevice_Request:
                respond(ch, m, MSG.RegisterDevice_Response, ok());
                break;
            case MessageReceived_Indication:
                break;
            default:
                if (!authorised(m)) {
                    respond(ch, m, responseType(m.getType()), fail("请先登录"));
                    return;
                }
                handle(ch, m);
                break;
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        if (userId != null) {
            ImServer.offline(userId, ctx.channel());
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        ctx.close();
    }

    /** A request after login, or one carrying a known token, belongs to a user. */
    private boolean authorised(Message m) {
        if (userId != null) {
            return true;
        }
        String t = m.getRequest().hasSynSysMessage() ? m.getRequest().getSynSysMessage().getToken()
                : m.getRequest().hasOnline() ? m.getRequest().getOnline().getToken() : null;
        String user = store.userByToken(t);
        if (user != null) {
            userId = user;
            token = t;
        }
        return userId != null;
    }

    private void handle(Channel ch, Message m) {
        IcolleagueProtocol.Request r = m.getRequest();
        switch (m.getType()) {
            case SynSysMessage_Request:
                ImServer.online(userId, ch);
                synSysMessage(ch, m, r.getSynSysMessage().getLastAction());
                break;
            case Online_Request:
                ImServer.online(userId, ch);
                respond(ch, m, MSG.Online_Response, ok());
                break;
            case Logout_Request:
                store.dropToken(token);
                ImServer.offline(userId, ch);
                respond(ch, m, MSG.Logout_Response, ok());
                userId = null;
                token = null;
                break;
            case Say_Request:
                say(ch, m, r.getSay());
                break;
            case CreateChat_Request:
                createChat(ch, m, r.getCreateChat());
                break;
            case GetChat_Request: {
                ImStore.Chat chat = store.chat(r.getGetChat().getChatId());
                if (chat == null || !chat.members.containsKey(userId)) {
                    respond(ch, m, MSG.GetChat_Response, fail("会话不存在"));
                } else {
                    respond(ch, m, MSG.GetChat_Response, ok().setGetChat(
                            IcolleagueProtocol.GetChatResponse.newBuilder().setChat(chatProto(chat, userId, null))));
                }
                break;
            }
            case ModifyChat_Request:
                modifyChat(ch, m, r.getModifyChat());
                break;
            case QuitChat_Request:
                quitChat(ch, m, r.getQuitChat().getChatId());
                break;
            case DissolveChat_Request:
                dissolveChat(ch, m, r.getDissolveChat().getChatId());
                break;
            case AddMember_Request:
                addMembers(ch, m, r.getAddMember());
                break;
            case ManageChatMember_Request:
                manageMember(ch, m, r.getManageChatMember());
                break;
            case TransferChat_Request:
                transferChat(ch, m, r.getTransferChat());
                break;
            case SearchChat_Request:
                searchChat(ch, m, r.getSearchChat().getKeyword());
                break;
            case ApplyForJoinChat_Request:
                applyForJoin(ch, m, r.getApplyForJoinChat());
                break;
            case GetChatMember_Request:
                getChatMember(ch, m, r.getGetChatmember());
                break;
            case ChatingMessage_Request:
                chatingMessage(ch, m, r.getChatingMessage());
                break;
            case DeleteMessage_Request:
                respond(ch, m, MSG.DeleteMessage_Response, ok());
                break;
            case RescindMessage_Request:
                rescind(ch, m, r.getRescindMessage());
                break;
            case InterActive_Request:
                interActive(ch, m, r.getInterActive());
                break;
            case SetRead_Indication:
                setRead(m.getIndication().getSetRead().getChatId());
                break;
            case SetMessageRead_Indication:
                setMessageRead(m.getIndication().getSetMessageRead().getMessageIdListList());
                break;
            default:
                respond(ch, m, responseType(m.getType()), fail("不支持的请求"));
                break;
        }
    }

    // ---------------------------------------------------------------- session

    private void init(Channel ch, Message m) {
        IcolleagueProtocol.InitRequest init = m.getRequest().getAlgInit();
        IcolleagueProtocol.InitResponse.Builder res = IcolleagueProtocol.InitResponse.newBuilder()
                .setNum(RANDOM.nextInt(Integer.MAX_VALUE));
        // the first algorithm the client offers is taken
        if (init.getAlgCount() > 0) {
            res.addAlg(init.getAlg(0));
        }
        Message reply = Message.newBuilder().setType(MSG.Init_Response).setSequence(m.getSequence() + 1)
                .setResponse(ok().setAlgInit(res)).build();
        ch.writeAndFlush(IcolleagueFinalProtocol.ICMessage.newBuilder()
                .setType(IcolleagueFinalProtocol.ICMSG.Init_Response).setMessageData(reply.toByteString()).build());
    }

    private void login(Channel ch, Message m) {
        IcolleagueProtocol.LoginRequest login = m.getRequest().getLogin();
        JsonObject data = ImServer.commerce().login(login.getUserCode(), login.getPassword(), null, login.getDeviceId());
        if (!"1".equals(data.get("status").getAsString())) {
            respond(ch, m, MSG.Login_Response, fail(data.has("msg") ? data.get("msg").getAsString() : "登录失败"));
            return;
        }
        userId = login.getUserCode();
        token = store.newToken(userId);
        ImServer.online(userId, ch);
        JsonObject session = new JsonObject();
        session.add("data", data);
        respond(ch, m, MSG.Login_Response, ok().setLogin(IcolleagueProtocol.LoginResponse.newBuilder()
                .setToken(token).setUserId(userId).setSessionId(server.ic.IcServer.asciiOnly(session.toString()))));
    }

    private void synSysMessage(Channel ch, Message m, long lastAction) {
        IcolleagueProtocol.SynSysMessageResponse.Builder res = IcolleagueProtocol.SynSysMessageResponse.newBuilder()
                .setServerTime(store.now());
        for (ImStore.Chat chat : store.chats()) {
            if (chat.members.containsKey(userId) && chat.status == 1 && chat.lastAction > lastAction) {
                res.addChat(chatProto(chat, userId, null));
            }
        }
        res.addAllMessageRecord(store.recordsSince(userId, lastAction));
        respond(ch, m, MSG.SynSysMessage_Response, ok().setSynSysMessage(res));
    }

    // ---------------------------------------------------------------- chats

    private void createChat(Channel ch, Message m, IcolleagueProtocol.CreateChatRequest req) {
        List<String> users = new ArrayList<String>();
        users.add(userId);
        for (String u : req.getUserList()) {
            if (!users.contains(u) && store.user(u) != null) {
                users.add(u);
            }
        }
        IcolleagueProtocol.ChatType type = req.hasChatType() ? req.getChatType() : IcolleagueProtocol.ChatType.Private;
        ImStore.Chat chat = null;
        if (type == IcolleagueProtocol.ChatType.Private && users.size() == 2) {
            chat = store.privateChat(users.get(0), users.get(1));
        }
        if (chat == null) {
            long now = store.now();
            chat = new ImStore.Chat();
            chat.id = ImStore.newId();
            chat.type = type;
            chat.creatorId = userId;
            chat.createTime = now;
            chat.lastAction = now;
            chat.desc = req.getDesc();
            chat.searchable = req.hasSearchable() ? req.getSearchable().getNumber() : 1;
            if (type == IcolleagueProtocol.ChatType.Private) {
                // the title each side sees is the other's name; stored for the creator's side
                chat.title = store.userName(users.get(users.size() - 1));
            } else if (req.getTitle().length() > 0) {
                chat.title = req.getTitle();
            } else {
                StringBuilder title = new StringBuilder();
                for (int i = 0; i < users.size() && i < 4; i++) {
                    title.append(i == 0 ? "" : "、").append(store.userName(users.get(i)));
                }
                chat.title = title.toString();
            }
            for (String u : users) {
                ImStore.Member member = new ImStore.Member();
                member.userId = u;
                member.userName = store.userName(u);
                member.level = u.equals(userId) ? 1 : 3;
                member.lastAction = now;
                chat.members.put(u, member);
            }
            chat.top.put(userId, req.getIsTop());
            store.putChat(chat);
            for (String u : users) {
                if (!u.equals(userId)) {
                    chatInfo(u, chat);
                    if (type != IcolleagueProtocol.ChatType.Private) {
                        // as for a member added later: the join record puts the new chat in the member's list
                        notifyUser(u, command(chat.id, MessageRecord.Type.JoinChat, u, "", "你已加入" + chat.title));
                    }
                }
            }
        }
        respond(ch, m, MSG.CreateChat_Response, ok().setCreateChat(IcolleagueProtocol.CreateChatResponse.newBuilder()
                .setChat(chatProto(chat, userId, req.getTempId()))));
    }

    private void modifyChat(Channel ch, Message m, IcolleagueProtocol.ModifyChatRequest req) {
        ImStore.Chat chat = store.chat(req.getChatId());
        if (chat == null || !chat.members.containsKey(userId)) {
            respond(ch, m, MSG.ModifyChat_Response, fail("会话不存在"));
            return;
        }
        chat.lastAction = store.now();
        for (IcolleagueProtocol.ModifyChat change : req.getModifyCahtList()) {
            String value = change.getValue();
            switch (change.getChatField()) {
                case title:
                    chat.title = value;
                    command(chat, MessageRecord.Type.ChangeTitle, value, "会话名称改为" + value, true);
                    break;
                case desc:
                    chat.desc = value;
                    command(chat, MessageRecord.Type.ChangeDesc, value, "群介绍已修改", true);
                    break;
                case searchable:
                    chat.searchable = "2".equals(value) ? 2 : 1;
                    command(chat, MessageRecord.Type.ChangeSearchable, value, "", true);
                    break;
                case top:
                    chat.top.put(userId, "1".equals(value));
                    command(chat, MessageRecord.Type.ChangeTop, value, "", false);
                    break;
                case dnd:
                    chat.dnd.put(userId, "1".equals(value));
                    command(chat, MessageRecord.Type.ChangeDnd, value, "", false);
                    break;
                case feedback:
                    chat.feedback.put(userId, "1".equals(value));
                    command(chat, MessageRecord.Type.ChangeFeedback, value, "", false);
                    break;
                default:
                    break;
            }
        }
        respond(ch, m, MSG.ModifyChat_Response, ok());
    }

    private void quitChat(Channel ch, Message m, String chatId) {
        ImStore.Chat chat = store.chat(chatId);
        if (chat == null || !chat.members.containsKey(userId)) {
            respond(ch, m, MSG.QuitChat_Response, fail("会话不存在"));
            return;
        }
        chat.members.remove(userId);
        chat.lastAction = store.now();
        if (chat.creatorId.equals(userId) && !chat.members.isEmpty()) {
            ImStore.Member next = chat.members.values().iterator().next();
            next.level = 1;
            chat.creatorId = next.userId;
        }
        notifyUser(userId, command(chat.id, MessageRecord.Type.QuitChat, userId, "", "你已退出" + chat.title));
        for (String u : chat.members.keySet()) {
            notifyUser(u, command(chat.id, MessageRecord.Type.ChangeMemberStatus, userId, "0", store.userName(userId) + "退出了会话"));
        }
        respond(ch, m, MSG.QuitChat_Response, ok());
    }

    private void dissolveChat(Channel ch, Message m, String chatId) {
        ImStore.Chat chat = store.chat(chatId);
        if (chat == null || !userId.equals(chat.creatorId)) {
            respond(ch, m, MSG.DissolveChat_Response, fail("只有群主可以解散"));
            return;
        }
        chat.status = 0;
        for (String u : chat.members.keySet()) {
            notifyUser(u, command(chat.id, MessageRecord.Type.Dissolve_Chat, userId, "", chat.title + "已解散"));
        }
        store.removeChat(chatId);
        respond(ch, m, MSG.DissolveChat_Response, ok());
    }

    private void addMembers(Channel ch, Message m, IcolleagueProtocol.AddMemberRequest req) {
        ImStore.Chat chat = store.chat(req.getChatId());
        if (chat == null || !chat.members.containsKey(userId)) {
            respond(ch, m, MSG.AddMember_Response, fail("会话不存在"));
            return;
        }
        for (String u : req.getUserIdList()) {
            if (store.user(u) == null || chat.members.containsKey(u)) {
                continue;
            }
            if (chat.type == IcolleagueProtocol.ChatType.Colleague) {
                // a group needs the invited user's consent: an invitation notice
                notice(u, MessageRecord.Type.Invit, chat.id, userId,
                        store.userName(userId) + "邀请你加入" + chat.title, "invite", u);
            } else {
                join(chat, u);
            }
        }
        respond(ch, m, MSG.AddMember_Response, ok());
    }

    private void join(ImStore.Chat chat, String u) {
        ImStore.Member member = new ImStore.Member();
        member.userId = u;
        member.userName = store.userName(u);
        member.lastAction = store.now();
        chat.members.put(u, member);
        chat.lastAction = member.lastAction;
        notifyUser(u, command(chat.id, MessageRecord.Type.JoinChat, u, "", "你已加入" + chat.title));
        for (String other : chat.members.keySet()) {
            chatInfo(other, chat);
            if (!other.equals(u)) {
                notifyUser(other, command(chat.id, MessageRecord.Type.ChangeMemberStatus, u,
                        String.valueOf(member.activeStatus), member.userName + "加入了会话"));
            }
        }
    }

    private void manageMember(Channel ch, Message m, IcolleagueProtocol.ManageChatMemberRequest req) {
        ImStore.Chat chat = store.chat(req.getChatId());
        ImStore.Member me = chat == null ? null : chat.members.get(userId);
        ImStore.Member target = chat == null ? null : chat.members.get(req.getUserId());
        if (me == null || target == null || me.level > 2 || target.level <= me.level) {
            respond(ch, m, MSG.ManageChatMember_Response, fail("没有权限"));
            return;
        }
        chat.lastAction = store.now();
        switch (req.getManageChatMemberType()) {
            case SetAdmin:
            case CancelAdmin:
                if (me.level != 1) {
                    respond(ch, m, MSG.ManageChatMember_Response, fail("只有群主可以设置管理员"));
                    return;
                }
                target.level = req.getManageChatMemberType() == IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType.SetAdmin ? 2 : 3;
                for (String u : chat.members.keySet()) {
                    notifyUser(u, command(chat.id, MessageRecord.Type.ChangeManagerLevel, target.userId,
                            String.valueOf(target.level), ""));
                }
                break;
            case KickMember:
                chat.members.remove(target.userId);
                notifyUser(target.userId, command(chat.id, MessageRecord.Type.KickChat, target.userId, "", "你已被移出" + chat.title));
                for (String u : chat.members.keySet()) {
                    notifyUser(u, command(chat.id, MessageRecord.Type.ChangeMemberStatus, target.userId, "0",
                            target.userName + "被移出了会话"));
                }
                break;
            default:
                break;
        }
        respond(ch, m, MSG.ManageChatMember_Response, ok());
    }

    private void transferChat(Channel ch, Message m, IcolleagueProtocol.TransferChatRequest req) {
        ImStore.Chat chat = store.chat(req.getChatId());
        ImStore.Member target = chat == null ? null : chat.members.get(req.getUserId());
        if (chat == null || target == null || !userId.equals(chat.creatorId)) {
            respond(ch, m, MSG.TransferChat_Response, fail("只有群主可以转让"));
            return;
        }
        // the owner changes when the target accepts the notice (InterActive_Request)
        notice(target.userId, MessageRecord.Type.Transfer_Chat, chat.id, userId,
                store.userName(userId) + "将" + chat.title + "转让给你", "transfer", target.userId);
        respond(ch, m, MSG.TransferChat_Response, ok().setTransferChat(
                IcolleagueProtocol.TransferChatResponse.newBuilder().setInfo(target.userId)));
    }

    private void searchChat(Channel ch, Message m, String keyword) {
        IcolleagueProtocol.SearchChatResponse.Builder res = IcolleagueProtocol.SearchChatResponse.newBuilder();
        for (ImStore.Chat chat : store.chats()) {
            if (chat.type == IcolleagueProtocol.ChatType.Colleague && chat.status == 1 && chat.searchable == 2
                    && (keyword == null || chat.title.contains(keyword))) {
                res.addChat(IcolleagueProtocol.ChatForSearch.newBuilder().setChatId(chat.id).setTitle(chat.title)
                        .setDesc(chat.desc).setMemberSize(chat.members.size()));
            }
        }
        respond(ch, m, MSG.SearchChat_Response, ok().setSearchChat(res));
    }

    private void applyForJoin(Channel ch, Message m, IcolleagueProtocol.ApplyForJoinChatRequest req) {
        ImStore.Chat chat = store.chat(req.getChatId());
        if (chat == null || chat.searchable != 2) {
            respond(ch, m, MSG.ApplyForJoinChat_Response, fail("群不存在"));
            return;
        }
        if (chat.members.containsKey(userId)) {
            respond(ch, m, MSG.ApplyForJoinChat_Response, fail("你已在群中"));
            return;
        }
        notice(chat.creatorId, MessageRecord.Type.Apply, chat.id, userId,
                store.userName(userId) + "申请加入" + chat.title + (req.getAdditionalInfo().isEmpty() ? "" : "：" + req.getAdditionalInfo()),
                "apply", userId);
        respond(ch, m, MSG.ApplyForJoinChat_Response, ok().setApplyForJoinChat(
                IcolleagueProtocol.ApplyForJoinChatResponse.newBuilder().setInfo("已发送申请")));
    }

    private void getChatMember(Channel ch, Message m, IcolleagueProtocol.GetChatMemberRequest req) {
        ImStore.Chat chat = store.chat(req.getChatId());
        ImStore.Member member = chat == null ? null : chat.members.get(req.getUserId());
        if (member == null) {
            respond(ch, m, MSG.GetChatMember_Response, fail("成员不存在"));
            return;
        }
        respond(ch, m, MSG.GetChatMember_Response, ok().setGetChatmember(
                IcolleagueProtocol.GetChatMemberResponse.newBuilder().setChatmember(memberProto(chat.id, member))));
    }

    private void interActive(Channel ch, Message m, IcolleagueProtocol.InterActiveRequest req) {
        String[] notice = store.interActive(req.getInterActiveId());
        if (notice == null) {
            respond(ch, m, MSG.InterActive_Response, fail("通知已处理"));
            return;
        }
        store.removeInterActive(req.getInterActiveId());
        ImStore.Chat chat = store.chat(notice[1]);
        if (req.getMessageStatus() == MessageRecord.MessageStatus.Accept && chat != null
                && !chat.members.containsKey(notice[2])) {
            join(chat, notice[2]);
        }
        if (req.getMessageStatus() == MessageRecord.MessageStatus.Accept && chat != null
                && "transfer".equals(notice[0]) && chat.members.containsKey(notice[2])) {
            transfer(chat, chat.members.get(notice[2]));
        }
        respond(ch, m, MSG.InterActive_Response, ok());
    }

    /** A transfer accepted: the owner becomes a member, the target the owner; each member gets both level records. */
    private void transfer(ImStore.Chat chat, ImStore.Member target) {
        ImStore.Member owner = chat.members.get(chat.creatorId);
        owner.level = 3;
        target.level = 1;
        chat.creatorId = target.userId;
        chat.lastAction = store.now();
        for (String u : chat.members.keySet()) {
            chatInfo(u, chat);
            notifyUser(u, command(chat.id, MessageRecord.Type.ChangeManagerLevel, owner.userId, "3", ""));
            notifyUser(u, command(chat.id, MessageRecord.Type.ChangeManagerLevel, target.userId, "1", ""));
        }
    }

    // ---------------------------------------------------------------- messages

    private void say(Channel ch, Message m, IcolleagueProtocol.SayRequest req) {
        ImStore.Chat chat = store.chat(req.getChatId());
        if (chat == null || !chat.members.containsKey(userId)) {
            respond(ch, m, MSG.Say_Response, fail("会话不存在").setSay(
                    IcolleagueProtocol.SayResponse.newBuilder().setTempId(req.getTempId())));
            return;
        }
        long now = store.now();
        MessageRecord.Builder record = MessageRecord.newBuilder()
                .setMsgId(ImStore.newId())
                .setChatId(chat.id)
                .setChatType(chat.type)
                .setMessageType(IcolleagueProtocol.MessageType.Info)
                .setType(req.hasType() ? req.getType() : MessageRecord.Type.Chating)
                .setUserId(userId)
                .setUserName(store.userName(userId))
                .setSendtime(now)
                .setCount(chat.members.size())
                .setUnread(chat.members.size() - 1)
                // the app reads readCount as the receivers' total (read = total - unread)
                .setReadCount(chat.members.size() - 1)
                // with the sender's receipt (feedback) on, the readers' app answers a message in state None with
                // its read indication; without it the message asks none (Ignore)
                .setMessageStatus(Boolean.TRUE.equals(chat.feedback.get(userId))
                        ? MessageRecord.MessageStatus.None : MessageRecord.MessageStatus.Ignore);
        if (req.getAttachmentId().length() > 0) {
            // the app's say of an attachment carries its id alone: kind and content are those of its upload
            JsonObject upload = server.ic.IcServer.attachment(req.getAttachmentId());
            String content = upload == null ? req.getContent() : upload.get("content").getAsString();
            IcolleagueProtocol.AttachmmentType type = upload == null || upload.get("type").isJsonNull()
                    ? attachmentType(content)
                    : IcolleagueProtocol.AttachmmentType.forNumber(upload.get("type").getAsInt());
            record.setAttachment(IcolleagueProtocol.Attachment.newBuilder()
                    .setAttachId(req.getAttachmentId())
                    .setContent(content)
                    .setAttachmentType(type == null ? attachmentType(content) : type));
            if (type == IcolleagueProtocol.AttachmmentType.Location) {
                // a received location row in the open chat reads the record's own content
                record.setContent(content);
            }
        } else {
            record.setContent(req.getContent());
        }
        ImStore.Msg msg = new ImStore.Msg();
        msg.record = record.build();
        store.putMessage(msg);
        chat.lastAction = now;
        respond(ch, m, MSG.Say_Response, ok().setSay(IcolleagueProtocol.SayResponse.newBuilder()
                .setTempId(req.getTempId()).setMsgId(msg.record.getMsgId()).setSendTime(now)));
        for (String u : chat.members.keySet()) {
            if (!u.equals(userId)) {
                // its count is what the app's row of the chat shows as unread: the receiver's unread messages of the chat
                notifyUser(u, msg.record.toBuilder().setCount(unread(chat.id, u)).build(), true);
            }
        }
    }

    /** Kind of an attachment from the file name in its content ({"fileName":..}); a position is rich text. */
    static IcolleagueProtocol.AttachmmentType attachmentType(String content) {
        String name = "";
        try {
            JsonObject json = com.google.gson.JsonParser.parseString(content).getAsJsonObject();
            if (json.has("fileName")) {
                name = json.get("fileName").getAsString().toLowerCase();
            } else if (json.has("latitude") || json.has("longitude")) {
                return IcolleagueProtocol.AttachmmentType.Location;
            } else {
                return IcolleagueProtocol.AttachmmentType.RICHTEXT;
            }
        } catch (Exception e) {
            return IcolleagueProtocol.AttachmmentType.RICHTEXT;
        }
        if (name.matches(".*\\.(jpg|jpeg|png|gif|bmp)$")) {
            return IcolleagueProtocol.AttachmmentType.IMAGE;
        }
        if (name.matches(".*\\.(amr|spx|mp3|aac|wav|ogg)$")) {
            return IcolleagueProtocol.AttachmmentType.AUDIO;
        }
        if (name.matches(".*\\.(mp4|3gp|avi|flv)$")) {
            return IcolleagueProtocol.AttachmmentType.VIDEO;
        }
        return IcolleagueProtocol.AttachmmentType.APPLICATION;
    }

    private void chatingMessage(Channel ch, Message m, IcolleagueProtocol.ChatingMessageRequest req) {
        ImStore.Chat chat = store.chat(req.getChatId());
        IcolleagueProtocol.ChatingMessageResponse.Builder res = IcolleagueProtocol.ChatingMessageResponse.newBuilder();
        if (chat != null && chat.members.containsKey(userId)) {
            List<ImStore.Msg> all = store.chatMessages(chat.id);
            // the app pages back from startTime (its newest local row, or the time it pages back from; 0: now) to
            // endTime (its oldest local row; 0: none), and puts each answered record above the last: newest first
            long newest = req.getStartTime() > 0 ? req.getStartTime() : Long.MAX_VALUE;
            int count = req.getCount() > 0 ? req.getCount() : 20;
            List<MessageRecord> page = new ArrayList<MessageRecord>();
            for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
                MessageRecord record = all.get(i).record;
                if (record.getSendtime() <= newest && record.getSendtime() >= req.getEndTime()) {
                    page.add(withReads(all.get(i)));
                }
            }
            res.addAllMessageRecord(page);
        }
        respond(ch, m, MSG.ChatingMessage_Response, ok().setChatingMessage(res));
    }

    /** The message with its current unread count (its readCount, the receivers' total, is set at say). */
    private MessageRecord withReads(ImStore.Msg msg) {
        int members = msg.record.getCount();
        return msg.record.toBuilder().setUnread(Math.max(0, members - 1 - msg.readBy.size())).build();
    }

    /** The chat's messages from others that the user has not read. */
    private int unread(String chatId, String user) {
        int n = 0;
        for (ImStore.Msg msg : store.chatMessages(chatId)) {
            if (!user.equals(msg.record.getUserId()) && !msg.readBy.contains(user)) {
                n++;
            }
        }
        return n;
    }

    private void rescind(Channel ch, Message m, IcolleagueProtocol.RescindMessageRequest req) {
        ImStore.Msg msg = store.message(req.getMsgId());
        if (msg == null || !userId.equals(msg.record.getUserId())) {
            respond(ch, m, MSG.RescindMessage_Response, fail("只能撤回自己的消息"));
            return;
        }
        // a notice record (type Notify) under the same id: every member's chat shows it in the message's place
        msg.record = msg.record.toBuilder().clearAttachment().setContent(store.userName(userId) + "撤回了一条消息")
                .setType(MessageRecord.Type.Notify).setMessageType(IcolleagueProtocol.MessageType.Notify).build();
        ImStore.Chat chat = store.chat(msg.record.getChatId());
        if (chat != null) {
            for (String u : chat.members.keySet()) {
                notifyUser(u, msg.record.toBuilder().setCount(unread(chat.id, u)).build(), false);
            }
        }
        respond(ch, m, MSG.RescindMessage_Response, ok());
    }

    /** The user read the chat: every message of it counts as read by the user; the senders learn it. */
    private void setRead(String chatId) {
        ImStore.Chat chat = store.chat(chatId);
        if (chat == null) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        for (ImStore.Msg msg : store.chatMessages(chatId)) {
            if (!userId.equals(msg.record.getUserId()) && !msg.readBy.contains(userId)) {
                msg.readBy.add(userId);
                ids.add(msg.record.getMsgId());
            }
        }
        readReceipt(chat, ids);
    }

    private void setMessageRead(List<String> ids) {
        ImStore.Chat chat = null;
        List<String> read = new ArrayList<String>();
        for (String id : ids) {
            ImStore.Msg msg = store.message(id);
            if (msg != null && !userId.equals(msg.record.getUserId()) && !msg.readBy.contains(userId)) {
                msg.readBy.add(userId);
                read.add(id);
                chat = store.chat(msg.record.getChatId());
            }
        }
        if (chat != null) {
            readReceipt(chat, read);
        }
    }

    /** Record 120 to the sender of each message read now: the message (msgId) and how many members have not read it yet. */
    private void readReceipt(ImStore.Chat chat, List<String> ids) {
        for (String id : ids) {
            ImStore.Msg msg = store.message(id);
            JsonObject content = new JsonObject();
            content.addProperty("id", chat.id);
            content.addProperty("chatId", chat.id);
            content.addProperty("userId", userId);
            content.addProperty("value", "1");
            content.addProperty("msgId", id);
            content.addProperty("unread", withReads(msg).getUnread());
            notifyUser(msg.record.getUserId(), record(chat.id, MessageRecord.Type.SetMessageRead,
                    IcolleagueProtocol.MessageType.Command, chat.type, content.toString()), false);
        }
    }

    // ---------------------------------------------------------------- records

    /** A chat change: a command record to every member (or only to the user for personal settings). */
    private void command(ImStore.Chat chat, MessageRecord.Type type, String value, String disp, boolean allMembers) {
        MessageRecord record = command(chat.id, type, userId, value, disp);
        if (allMembers) {
            for (String u : chat.members.keySet()) {
                notifyUser(u, record);
            }
        } else {
            notifyUser(userId, record);
        }
    }

    private MessageRecord command(String chatId, MessageRecord.Type type, String user, String value, String disp) {
        JsonObject content = new JsonObject();
        content.addProperty("id", ImStore.newId());
        content.addProperty("chatId", chatId);
        content.addProperty("userId", user);
        content.addProperty("value", value);
        content.addProperty("disp", disp);
        return record(chatId, type, IcolleagueProtocol.MessageType.Command, IcolleagueProtocol.ChatType.Sys, content.toString());
    }

    /** A system notice that waits for an answer (InterActive_Request with its id). */
    private void notice(String to, MessageRecord.Type type, String chatId, String from, String disp, String kind, String target) {
        String id = ImStore.newId();
        if (kind != null) {
            store.putInterActive(id, kind, chatId, target);
        }
        JsonObject content = new JsonObject();
        content.addProperty("id", id);
        content.addProperty("chatId", chatId);
        content.addProperty("userId", from);
        content.addProperty("value", kind == null ? "" : kind);
        content.addProperty("disp", disp);
        // filed under chat "0", the app's notices (not in the chat's own list)
        MessageRecord record = record("0", type, IcolleagueProtocol.MessageType.Inter_active,
                IcolleagueProtocol.ChatType.Sys, content.toString()).toBuilder()
                .setMessageStatus(MessageRecord.MessageStatus.None).setUserId(from).setUserName(store.userName(from)).build();
        notifyUser(to, record, true);
    }

    private MessageRecord record(String chatId, MessageRecord.Type type, IcolleagueProtocol.MessageType messageType,
                                 IcolleagueProtocol.ChatType chatType, String content) {
        return MessageRecord.newBuilder().setMsgId(ImStore.newId()).setChatId(chatId).setType(type)
                .setMessageType(messageType).setChatType(chatType).setContent(content).setSendtime(store.now())
                .setUserId(userId == null ? "" : userId).setUserName(userId == null ? "" : store.userName(userId)).build();
    }

    private void notifyUser(String to, MessageRecord record) {
        notifyUser(to, record, false);
    }

    private void notifyUser(String to, MessageRecord record, boolean ring) {
        notifyUser(store, to, record, ring);
    }

    /** Keeps the record for the user and sends it to the user's connections at once. */
    private static void notifyUser(ImStore store, String to, MessageRecord record, boolean ring) {
        store.deliver(to, record);
        Message push = Message.newBuilder().setType(MSG.Message_Indication).setSequence(0).setMsgid(ImStore.newId())
                .setIndication(IcolleagueProtocol.Indication.newBuilder()
                        .setRing(ring ? IcolleagueProtocol.Ring.alert : IcolleagueProtocol.Ring.silent)
                        .setMsg(IcolleagueProtocol.MessageIndication.newBuilder().addMessageRecord(record)))
                .build();
        send(to, push);
    }

    /** Another module's message to the user (record 399, content {"type", "data"}: the circle's notices). */
    public static void thirdParty(String to, String content) {
        ImStore store = ImServer.store();
        if (store == null) {
            return; // no IM server running (the REST stand-in alone)
        }
        MessageRecord record = MessageRecord.newBuilder().setMsgId(ImStore.newId()).setChatId("wc")
                .setType(MessageRecord.Type.ThirdPartyMessage).setMessageType(IcolleagueProtocol.MessageType.Command)
                .setChatType(IcolleagueProtocol.ChatType.Sys).setContent(content).setSendtime(store.now()).build();
        notifyUser(store, to, record, false);
    }

    /** The chat's current state to a member (chat-info indication). */
    private void chatInfo(String to, ImStore.Chat chat) {
        Message push = Message.newBuilder().setType(MSG.ChatInfo_Indication).setSequence(0)
                .setIndication(IcolleagueProtocol.Indication.newBuilder()
                        .setChatInfo(IcolleagueProtocol.ChatInfoIndication.newBuilder().addChat(chatProto(chat, to, null))))
                .build();
        send(to, push);
    }

    private static void send(String to, Message message) {
        IcolleagueFinalProtocol.ICMessage frame = IcolleagueFinalProtocol.ICMessage.newBuilder()
                .setType(IcolleagueFinalProtocol.ICMSG.Im_Indication).setMessageData(message.toByteString()).build();
        for (Channel c : ImServer.channels(to)) {
            if (c.isActive()) {
                c.writeAndFlush(frame);
            }
        }
    }

    private IcolleagueProtocol.Chat.Builder chatProto(ImStore.Chat chat, String forUser, String tempId) {
        String title = chat.title;
        if (chat.type == IcolleagueProtocol.ChatType.Private) {
            // a private chat is named after the other member, who is also its "creator" for the list
            for (String u : chat.members.keySet()) {
                if (!u.equals(forUser)) {
                    title = store.userName(u);
                }
            }
        }
        IcolleagueProtocol.Chat.Builder b = IcolleagueProtocol.Chat.newBuilder()
                .setChatId(chat.id)
                .setTitle(title)
                .setDesc(chat.desc)
                .setChatType(chat.type)
                .setStatus(chat.status)
                .setLastAction(chat.lastAction)
                .setCreateTime(chat.createTime)
                .setSearchable(IcolleagueProtocol.Chat.Searchable.valueOf(chat.searchable == 2 ? 2 : 1))
                .setIsTop(Boolean.TRUE.equals(chat.top.get(forUser)))
                .setIsDnd(Boolean.TRUE.equals(chat.dnd.get(forUser)))
                .setIsFeedback(Boolean.TRUE.equals(chat.feedback.get(forUser)));
        String creator = chat.creatorId;
        if (chat.type == IcolleagueProtocol.ChatType.Private) {
            for (String u : chat.members.keySet()) {
                if (!u.equals(forUser)) {
                    creator = u;
                }
            }
        }
        b.setCreatorId(creator);
        if (tempId != null) {
            b.setTempId(tempId);
        }
        for (ImStore.Member member : chat.members.values()) {
            b.addChatMember(memberProto(chat.id, member));
        }
        return b;
    }

    private static IcolleagueProtocol.ChatMember.Builder memberProto(String chatId, ImStore.Member member) {
        return IcolleagueProtocol.ChatMember.newBuilder().setChatId(chatId).setUserId(member.userId)
                .setUserName(member.userName).setLastAction(member.lastAction)
                .setMemberLevel(IcolleagueProtocol.ChatMember.MemberLevel.forNumber(member.level))
                .setIsOuter(0).setActiveStatus(member.activeStatus);
    }

    // ---------------------------------------------------------------- replies

    private static Response.Builder ok() {
        return Response.newBuilder().setResultFlag(true);
    }

    private static Response.Builder fail(String why) {
        return Response.newBuilder().setResultFlag(false).setErrorDescription(why);
    }

    private static MSG responseType(MSG request) {
        MSG type = MSG.forNumber(request.getNumber() + 1);
        return type == null ? request : type;
    }

    private static void respond(Channel ch, Message request, MSG type, Response.Builder response) {
        Message reply = Message.newBuilder().setType(type).setSequence(request.getSequence() + 1)
                .setResponse(response).build();
        ch.writeAndFlush(IcolleagueFinalProtocol.ICMessage.newBuilder()
                .setType(IcolleagueFinalProtocol.ICMSG.Im_Indication).setMessageData(reply.toByteString()).build());
    }
}
