/*
 * Turns four chat-category switches into a SQL fragment for local message search, its argument
 * list, the section headers for the results, and the result rows grouped under them. toSelection
 * and toSelectionArg belong together: one emits a placeholder per enabled switch, the other one
 * value per switch in the same order. getChildList groups found messages by chat, looks each chat
 * up in the local database and buckets the rows by chat type value.
 */
package com.velnevik.icolleague2.cmp.message.service.vo;

import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;
import com.velnevik.icolleague2.utils.cmp.message.ChatType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: SearchFliterVo
 * @Description: 动态拼接条件实体类(仅供本地搜索使用)
 */
public class SearchFliterVo {
    /**
     * The four flags are set only in the constructor and decide which chat types every method
     * includes.
     */
    private boolean searchGroup;
    private boolean searchDiscuss;
    private boolean searchPrivate;
    private boolean searchPublic;

    public SearchFliterVo(boolean searchGroup, boolean searchDiscuss, boolean searchPrivate, boolean searchPublic) {
        super();
        this.searchGroup = searchGroup;
        this.searchDiscuss = searchDiscuss;
        this.searchPrivate = searchPrivate;
        this.searchPublic = searchPublic;
    }

    public boolean isSearchGroup() {
        return searchGroup;
    }

    public boolean isSearchDiscuss() {
        return searchDiscuss;
    }

    public boolean isSearchPrivate() {
        return searchPrivate;
    }

    public boolean isSearchPublic() {
        return searchPublic;
    }

    /**
     * Builds text meant to follow an existing WHERE clause. Example: group and private enabled
     * gives " and ( chat_type in (?,?))". At least one flag must be true, otherwise lastIndexOf
     * returns -1 and substring throws StringIndexOutOfBoundsException.
     */
    public String toSelection() {
        StringBuilder sb = new StringBuilder();
        sb.append(" and (");
        sb.append(" chat_type in (");
        StringBuilder selection = new StringBuilder();
        if (searchGroup) {
            selection.append("?,");
        }
        if (searchDiscuss) {
            selection.append("?,");
        }
        if (searchPrivate) {
            selection.append("?,");
        }
        if (searchPublic) {
            selection.append("?,");
        }
        String select = selection.toString();
        // Drops the trailing comma left by the last placeholder before closing both parentheses.
        sb.append(select.substring(0, select.lastIndexOf(",")) + "))");
        return sb.toString();
    }

    /**
     * Yields the ChatEntityType values as strings in the same order as the placeholders from
     * toSelection, so the two bind one to one.
     */
    public ArrayList<String> toSelectionArg() {
        ArrayList<String> selectionArg = new ArrayList<String>();
        if (searchGroup) {
            selectionArg.add(String.valueOf(ChatEntityType.COLLEAGUE.getValue()));
        }
        if (searchDiscuss) {
            selectionArg.add(String.valueOf(ChatEntityType.DISCUSS.getValue()));
        }
        if (searchPrivate) {
            selectionArg.add(String.valueOf(ChatEntityType.PRIVATE.getValue()));
        }
        if (searchPublic) {
            selectionArg.add(String.valueOf(ChatEntityType.SUBSCRIBE.getValue()));
        }
        return selectionArg;
    }

    /**
     * 配置list的parent父类
     *
     * @return ArrayList<(parent)->Text>
     */
    public ArrayList<SearchListGroupUiVo> getGroupList() {
        // Headers follow the same fixed order as the flags; an all-false filter yields an empty
        // list.
        ArrayList<SearchListGroupUiVo> list = new ArrayList<SearchListGroupUiVo>();
        if (searchGroup) {
            list.add(new SearchListGroupUiVo("同事群", ChatEntityType.COLLEAGUE));
        }
        if (searchDiscuss) {
            list.add(new SearchListGroupUiVo("讨论组", ChatEntityType.DISCUSS));
        }
        if (searchPrivate) {
            list.add(new SearchListGroupUiVo("私聊", ChatEntityType.PRIVATE));
        }
        if (searchPublic) {
            list.add(new SearchListGroupUiVo("公众号", ChatEntityType.SUBSCRIBE));
        }
        return list;
    }

    /**
     * 配置list的childList
     *
     * @return 按parent分组的聊天室条目
     */
    public HashMap<Integer, ArrayList<SearchListItemUiVo>> getChildList(ArrayList<MessageUiVo> searchDataList) {
        getGroupList();
        HashMap<Integer, ArrayList<SearchListItemUiVo>> resultMap = new HashMap<Integer, ArrayList<SearchListItemUiVo>>();
        ArrayList<SearchListItemUiVo> resultList = new ArrayList<SearchListItemUiVo>();
        // First pass: collects one item per matching message under its chat id, keeping the
        // messages' order within each chat.
        HashMap<String, ArrayList<SearchListItemUiVo>> tmpMap = new HashMap<String, ArrayList<SearchListItemUiVo>>();
        for (MessageUiVo vo : searchDataList) {
            // These per-message items only serve to count hits per chat; they are not part of the
            // returned map.
            SearchListItemUiVo itemVo = new SearchListItemUiVo("", vo.getTitle(), vo.getChatType().getVlaue(), vo.getContent());
            itemVo.setMessageId(vo.getMessageId());
            if (tmpMap.get(vo.getChatId()) == null) {
                ArrayList<SearchListItemUiVo> list = new ArrayList<SearchListItemUiVo>();
                list.add(itemVo);
                tmpMap.put(vo.getChatId(), list);
            } else {
                ArrayList<SearchListItemUiVo> list = tmpMap.get(vo.getChatId());
                list.add(itemVo);
                tmpMap.put(vo.getChatId(), list);
            }
        }

        // Second pass: builds one summary row per chat, e.g. three hits in a chat give content
        // "【3】条相关聊天记录". Rows follow HashMap key order, not search order.
        for (String key : tmpMap.keySet()) {
            String content = "【" + tmpMap.get(key).size() + "】" + "条相关聊天记录";
            SearchListItemUiVo itemVo;
            if (TextUtils.equals(key, "sys_message")) {
                // 系统消息的条目不加入结果
                itemVo = new SearchListItemUiVo("", "系统消息", ChatType.SYS.getVlaue(), content);
                continue;
            } else {
                // Chats missing from the local database, or lacking a chat type, are left out of
                // the results.
                ChatRoomVo chat = ChatDBUtil.getInstance().queryChatRoomById(key);
                if (null == chat || null == chat.getChatType()) {
                    continue;
                }
                // The row's parent comes from the stored chat room's type, which is the key used
                // for grouping below.
                itemVo = new SearchListItemUiVo("", chat.getTitle(), chat.getChatType().getVlaue(), content);
                itemVo.setChatId(chat.getChatId());
                itemVo.setChatRoomVo(chat);
            }
            resultList.add(itemVo);
        }

        // Third pass: buckets the summary rows by parent value, giving a map keyed by chat type
        // value.
        for (SearchListItemUiVo vo : resultList) {
            if (resultMap.get(vo.getParent()) == null) {
                ArrayList<SearchListItemUiVo> Temlist = new ArrayList<SearchListItemUiVo>();
                Temlist.add(vo);
                resultMap.put(vo.getParent(), Temlist);
            } else {
                ArrayList<SearchListItemUiVo> Temlist = resultMap.get(vo.getParent());
                Temlist.add(vo);
                resultMap.put(vo.getParent(), Temlist);
            }
        }

        return resultMap;
    }
}
