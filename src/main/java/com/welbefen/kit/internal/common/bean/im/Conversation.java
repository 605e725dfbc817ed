/*
 * Mutable record of one chat conversation for the current user, made mostly of flat fields with
 * get/set pairs. A few members derive values: convertGraphInfo parses graph_json into a
 * ConversationGraph, and convertInterlocutor_user_name resolves the comma-separated interlocutor
 * IDs to names through the account user cache. getUser_ids and setUser_ids convert between that ID
 * string and an array. Several flags are stored as strings and read through Boolean.parseBoolean,
 * and equality rests on the pair of conversation_id and current_user_id.
 */
package com.welbefen.kit.internal.common.bean.im;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Conversation implements Serializable, Cloneable {

	private static final long serialVersionUID = 7278457612720439408L;

	public final static int CONVERSATION_STATE_CHAT = 1;

	public final static int CONVERSATION_STATE_CONTACT = 2;

	/**
	 * The value 3 is numerically 1 | 2, the two states above. setState accepts any int, and
	 * nothing here enforces these values.
	 */
	public final static int CONVERSATION_STATE_CHAT_AND_CONTACT = 3;

	private int id = -999;

	/**
	 * Defaults to -999, and equals and hashCode use it even before it is set. Two unset
	 * conversations for the same current user therefore compare equal.
	 */
	private int conversation_id = -999;

	// OCU类型会话对应的OCU_ID
	private int ocu_id = -999;

	private String type;

	private String name;

	private int creator_id;

	private int current_user_id;

	private String multi_user;

	private String interlocutor_user_name;

	private int feed_id;

	private String web_url;

	private String api_url;

	private int unread_messages_count;

	private int msg_count;

	/**
	 * Read through isNotify, which returns true for this default until the string is changed.
	 */
	private String notify = "true";

	private int display_order;

	private String top_at;

	private String category_id;

	private String update_at;

	private String avatar_url;

	private String conversation_name;

	private int last_msg_id;

	private String last_msg_type;

	private String last_msg_text;

	private String last_msg_system;

	private int last_msg_att_id;

	private String last_msg_att_title;

	private String last_msg_att_catalog;

	/**
	 * Cached split of interlocutor_user_ids. getUser_ids overwrites it whenever that string is
	 * non-null.
	 */
	private String[] user_ids;

	/**
	 * Comma-separated user IDs. setUser_ids writes them with a trailing comma, and
	 * convertInterlocutor_user_name and getUser_ids split them.
	 */
	private String interlocutor_user_ids;

	private String graph_id;

	private String graph_json;

	/**
	 * Filled only by convertGraphInfo or setGraphInfo; it is not refreshed when graph_json alone
	 * changes.
	 */
	private ConversationGraph graphInfo;

	private int last_msg_sender_id;

	private int state;

	private String message_order = "asc";

	private boolean needDelete;

	private String searchHitName;

	private boolean searchResult;

	private String last_msg_article_title;

	/**
	 * String flag read through isDraft; this default makes isDraft return false.
	 */
	private String draft = "false";

	private int last_msg_state = 0;

	private String draftText;

	@Override
	public Object clone() {
		Conversation copy = null;
		try {
			copy = (Conversation) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
	}

	/**
	 * Does nothing when graph_json is null or empty, which leaves any earlier graphInfo in place.
	 * Otherwise it builds a new ConversationGraph from the parsed fastjson object and maps
	 * thumbnail_url to image. A missing id reads as 0 via getIntValue, missing strings read as
	 * null, and malformed JSON makes the parse throw out of this method.
	 */
	public void convertGraphInfo() {
		if (graph_json != null && !"".equals(graph_json)) {
			JSONObject json = JSONObject.parseObject(graph_json);
			this.graphInfo = new ConversationGraph();
			this.graphInfo.setId(json.getIntValue("id"));
			this.graphInfo.setTitle(json.getString("title"));
			this.graphInfo.setDescription(json.getString("description"));
			this.graphInfo.setApp_url(json.getString("app_url"));
			this.graphInfo.setImage(json.getString("thumbnail_url"));
			this.graphInfo.setUrl(json.getString("url"));
			this.graphInfo.setType(json.getString("type"));
		}
	}

	/**
	 * Rebuilds interlocutor_user_name only when the user cache and interlocutor_user_ids are both
	 * non-empty; otherwise it returns the previous value unchanged. The IDs are split on commas,
	 * and empty pieces and IDs missing from the cache are skipped. Example: for "3,,9,4," with 3
	 * cached as Ann, 4 as Bo and 9 absent, the result is "Ann,Bo". If no ID is found, the stored
	 * name becomes empty.
	 */
	public String convertInterlocutor_user_name() {

		Map<String, WBPersonPO> mUserCacheMap = AccountManager.getInstance().getUserCacheMap();

		StringBuilder sb = new StringBuilder();
		if (mUserCacheMap != null && !mUserCacheMap.isEmpty() && interlocutor_user_ids != null
				&& !"".equals(interlocutor_user_ids)) {
			String[] ids = interlocutor_user_ids.split(",");

			List<WBPersonPO> interlocutorlist = new ArrayList<WBPersonPO>();

			for (int i = 0; i < ids.length; i++) {
				if (ids[i] != null && !"".equals(ids[i])) {
					WBPersonPO u = mUserCacheMap.get(ids[i]);
					if (u != null) {
						interlocutorlist.add(u);
					}
				}
			}
			if (!interlocutorlist.isEmpty()) {
				// Appends a comma after every name but the last, so the joined string has no
				// trailing separator.
				for (int i = 0; i < interlocutorlist.size() - 1; i++) {
					WBPersonPO u = interlocutorlist.get(i);
					sb.append(u.getName() + ",");
				}
				sb.append(interlocutorlist.get(interlocutorlist.size() - 1).getName());
			}

			this.interlocutor_user_name = sb.toString();
		}

		return this.interlocutor_user_name;
	}

	@Override
	public boolean equals(Object o) {

		// All other fields are ignored: the same conversation ID seen by the same current user
		// counts as the same conversation.
		if (o instanceof Conversation) {
			return this.conversation_id == ((Conversation) o).getConversation_id()
					&& this.current_user_id == ((Conversation) o).getCurrent_user_id();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Combines exactly the two fields equals compares, so equal objects hash alike. Example:
		// conversation 5 for user 7 gives 31*5+7 = 162. Int overflow only wraps and keeps this
		// consistent.
		return 31 * conversation_id + current_user_id;
	}

	public String getApi_url() {
		return api_url;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getCategory_id() {
		return category_id;
	}

	public int getConversation_id() {
		return conversation_id;
	}

	public String getConversation_name() {
		return conversation_name;
	}

	public int getCreator_id() {
		return creator_id;
	}

	public int getCurrent_user_id() {
		return current_user_id;
	}

	public int getDisplay_order() {
		return display_order;
	}

	public String getDraft() {
		return draft;
	}

	public String getDraftText() {
		return draftText;
	}

	public int getFeed_id() {
		return feed_id;
	}

	public ConversationGraph getGraphInfo() {
		return graphInfo;
	}

	public String getGraph_id() {
		return graph_id;
	}

	public String getGraph_json() {
		return graph_json;
	}

	public int getId() {
		return id;
	}

	public String getInterlocutor_user_ids() {
		return interlocutor_user_ids;
	}

	public String getInterlocutor_user_name() {
		return interlocutor_user_name;
	}

	public String getLast_msg_article_title() {
		return last_msg_article_title;
	}

	public String getLast_msg_att_catalog() {
		return last_msg_att_catalog;
	}

	public int getLast_msg_att_id() {
		return last_msg_att_id;
	}

	public String getLast_msg_att_title() {
		return last_msg_att_title;
	}

	public int getLast_msg_id() {
		return last_msg_id;
	}

	public int getLast_msg_sender_id() {
		return last_msg_sender_id;
	}

	public int getLast_msg_state() {
		return last_msg_state;
	}

	public String getLast_msg_system() {
		return last_msg_system;
	}

	public String getLast_msg_text() {
		return last_msg_text;
	}

	public String getLast_msg_type() {
		return last_msg_type;
	}

	public String getMessage_order() {
		return message_order;
	}

	public int getMsg_count() {
		return msg_count;
	}

	public String getMulti_user() {
		return multi_user;
	}

	/**
	 * Returns conversation_name, not the name field. setName writes both fields, while
	 * setConversation_name alone also changes what this returns.
	 */
	public String getName() {
		return this.conversation_name;
	}

	public String getNotify() {
		return notify;
	}

	public int getOcu_id() {
		return ocu_id;
	}

	public String getSearchHitName() {
		return searchHitName;
	}

	public int getState() {
		return state;
	}

	public String getTop_at() {
		return top_at;
	}

	public String getType() {
		return type;
	}

	public int getUnread_messages_count() {
		return unread_messages_count;
	}

	public String getUpdate_at() {
		return update_at;
	}

	public String[] getUser_ids() {
		// Re-splits the ID string on every call and stores the result, so the array follows
		// interlocutor_user_ids. String.split drops trailing empty pieces, so "3,8," yields
		// ["3","8"]. When the string is null, the last stored array, possibly null, is returned.
		if (this.interlocutor_user_ids != null) {
			user_ids = this.interlocutor_user_ids.split(",");
		}
		return user_ids;
	}

	public String getWeb_url() {
		return web_url;
	}

	public boolean isDraft() {
		// parseBoolean is true only for "true" in any letter case; null or any other text gives
		// false. The same rule applies to isMultiUser and isNotify.
		return Boolean.parseBoolean(draft);
	}

	public boolean isMultiUser() {
		return Boolean.parseBoolean(multi_user);
	}

	public boolean isNeedDelete() {
		return needDelete;
	}

	public boolean isNotify() {
		return Boolean.parseBoolean(notify);
	}

	public boolean isOCUConversation() {
		// The -999 default and 0 both count as non-OCU; only a positive ocu_id counts as OCU.
		return ocu_id > 0;
	}

	public boolean isSearchResult() {
		return searchResult;
	}

	public boolean isTop() {
		// Any non-empty top_at counts as top, whatever its content.
		return top_at != null && !"".equals(top_at);
	}

	public void setApi_url(String api_url) {
		this.api_url = api_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setConversation_id(int conversation_id) {
		this.conversation_id = conversation_id;
	}

	public void setConversation_name(String conversation_name) {
		this.conversation_name = conversation_name;
	}

	public void setCreator_id(int creator_id) {
		this.creator_id = creator_id;
	}

	public void setCurrent_user_id(int current_user_id) {
		this.current_user_id = current_user_id;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public void setDraftText(String draftText) {
		this.draftText = draftText;
	}

	public void setFeed_id(int feed_id) {
		this.feed_id = feed_id;
	}

	public void setGraphInfo(ConversationGraph graphInfo) {
		this.graphInfo = graphInfo;
	}

	public void setGraph_id(String graph_id) {
		this.graph_id = graph_id;
	}

	public void setGraph_json(String graph_json) {
		this.graph_json = graph_json;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInterlocutor_user_ids(String interlocutor_user_ids) {
		this.interlocutor_user_ids = interlocutor_user_ids;
	}

	public void setInterlocutor_user_name(String interlocutor_user_name) {
		this.interlocutor_user_name = interlocutor_user_name;
	}

	public void setLast_msg_article_title(String last_msg_article_title) {
		this.last_msg_article_title = last_msg_article_title;
	}

	public void setLast_msg_att_catalog(String last_msg_att_catalog) {
		this.last_msg_att_catalog = last_msg_att_catalog;
	}

	public void setLast_msg_att_id(int last_msg_att_id) {
		this.last_msg_att_id = last_msg_att_id;
	}

	public void setLast_msg_att_title(String last_msg_att_title) {
		this.last_msg_att_title = last_msg_att_title;
	}

	public void setLast_msg_id(int last_msg_id) {
		this.last_msg_id = last_msg_id;
	}

	public void setLast_msg_sender_id(int last_msg_sender_id) {
		this.last_msg_sender_id = last_msg_sender_id;
	}

	public void setLast_msg_state(int last_msg_state) {
		this.last_msg_state = last_msg_state;
	}

	public void setLast_msg_system(String last_msg_system) {
		this.last_msg_system = last_msg_system;
	}

	public void setLast_msg_text(String last_msg_text) {
		this.last_msg_text = last_msg_text;
	}

	public void setLast_msg_type(String last_msg_type) {
		this.last_msg_type = last_msg_type;
	}

	public void setMessage_order(String message_order) {
		this.message_order = message_order;
	}

	public void setMsg_count(int msg_count) {
		this.msg_count = msg_count;
	}

	public void setMulti_user(String multi_user) {
		this.multi_user = multi_user;
	}

	/**
	 * Writes both name and conversation_name, so getName, which reads conversation_name, reflects
	 * the new value.
	 */
	public void setName(String name) {
		this.name = name;
		this.conversation_name = name;
	}

	public void setNeedDelete(boolean needDelete) {
		this.needDelete = needDelete;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public void setOcu_id(int ocu_id) {
		this.ocu_id = ocu_id;
	}

	public void setSearchHitName(String searchHitName) {
		this.searchHitName = searchHitName;
	}

	public void setSearchResult(boolean searchResult) {
		this.searchResult = searchResult;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTop_at(String top_at) {
		this.top_at = top_at;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnread_messages_count(int unread_messages_count) {
		this.unread_messages_count = unread_messages_count;
	}

	public void setUpdate_at(String update_at) {
		this.update_at = update_at;
	}

	public void setUser_ids(String[] user_ids) {
		// The given array is stored by reference, not copied.
		this.user_ids = user_ids;
		// The array must not be null, because Arrays.asList would throw. An empty array leaves
		// interlocutor_user_ids empty.
		List<String> ids = Arrays.asList(user_ids);
		StringBuffer interlocutors = new StringBuffer();
		Iterator<String> iterator = ids.iterator();
		while (iterator.hasNext()) {
			// Each ID is followed by a comma: ["3","8"] becomes "3,8,", which getUser_ids splits
			// back into the same two IDs.
			interlocutors.append(iterator.next() + ",");
		}
		this.interlocutor_user_ids = interlocutors.toString();
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

}
