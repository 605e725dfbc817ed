/*
 * Turns working-circle message JSON from the server into WCMsgBean objects: a list from the
 * constructor, or a single message through parserDetail. A message is kept only when its type
 * matches one of six MsgType values. Its content object then goes to parserMsgContentBean, which
 * fills the lists every type shares and then the one part for that type. The task, vote and like
 * helpers also write derived values onto a parent bean passed in. Missing fields take fastjson
 * defaults: null strings, zero numbers and false flags. Missing arrays become empty lists.
 */
package com.velnevik.icolleague2.icworkingcircleservice.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.UserBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgActiveBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgActiveResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgCommentBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgContentBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgPriaseBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgShareBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTaskResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgTextBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgVoteBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgVoteResultBean;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCWebShareBean;
import com.velnevik.icolleague2.icworkingcircleservice.util.MsgType;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCCacheUtil;
import com.velnevik.icolleague2.icworkingcircleservice.util.WCUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgListResponse extends BaseResponse {

	/**
	 * 消息列表
	 */
	public List<WCMsgBean> data;

	/**
	 * Leaves data null, so parserDetail can fill it later from a detail response.
	 */
	public MsgListResponse() {

	}

	/**
	 * Reads code and message first, so they are kept even if parsing data then throws; in that
	 * case data stays null. A missing data array gives an empty list.
	 */
	public MsgListResponse(String json) {

		try {
			JSONObject backObj = JSONObject.parseObject(json);
			this.code = backObj.getString("code");
			this.message = backObj.getString("message");

			this.data = parserWCBean(backObj.getJSONArray("data"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 消息详情
	 */
	public void parserDetail(String json) {

		try {
			JSONObject backObj = JSONObject.parseObject(json);
			this.code = backObj.getString("code");
			this.message = backObj.getString("message");

			// data is replaced before the message is read, so an unknown type or a missing data
			// object leaves an empty list instead of earlier results.
			data = new ArrayList<>();

			WCMsgBean bean = new WCMsgBean();

			JSONObject jo = backObj.getJSONObject("data");

			if (jo != null) {
				bean.msgId = jo.getLongValue("msgId");
				bean.createBy = jo.getIntValue("createBy");
				bean.creator = jo.getString("creator");
				bean.creatTime = jo.getString("createAt");
				bean.creatTimeStr = WCUtil.getStringTimeResult(bean.creatTime);
				bean.wcId = jo.getIntValue("wcId");
				bean.wcName = jo.getString("groupName");
				bean.title = jo.getString("title");
				bean.type = jo.getString("type");

				if (TextUtils.equals(bean.type, MsgType.Text.getValue())) {
					bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
					data.add(bean);
				} else if (TextUtils.equals(bean.type, MsgType.Active.getValue())) {
					bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
					data.add(bean);
				} else if (TextUtils.equals(bean.type, MsgType.Task.getValue())) {
					bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
					data.add(bean);
				} else if (TextUtils.equals(bean.type, MsgType.Vote.getValue())) {
					bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
					data.add(bean);
				}else if (TextUtils.equals(bean.type, MsgType.Share.getValue())) {
					bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
					data.add(bean);
				}else if (TextUtils.equals(bean.type, MsgType.ShareWeb.getValue())) {
					bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
					data.add(bean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息列表
	 */
	public List<WCMsgBean> parserWCBean(JSONArray ja) {

		List<WCMsgBean> list = new ArrayList<WCMsgBean>();

		if (ja != null) {
			// Each element becomes at most one bean. Null elements and unknown types are skipped,
			// so three entries with one unknown type give two beans.
			for (int i = 0; i < ja.size(); i++) {
				WCMsgBean bean = new WCMsgBean();
				JSONObject jo = (JSONObject) ja.get(i);
				if (jo != null) {
					bean.msgId = jo.getLongValue("msgId");
					bean.createBy = jo.getIntValue("createBy");
					bean.creator = jo.getString("creator");
					bean.creatTime = jo.getString("createAt");
					bean.creatTimeStr = WCUtil.getStringTimeResult(bean.creatTime);
					bean.wcId = jo.getIntValue("wcId");
					bean.wcName = jo.getString("groupName");
					bean.title = jo.getString("title");
					bean.type = jo.getString("type");
					bean.todoStatus = jo.getIntValue("todoStatus");
					bean.approvalFlag = jo.getBooleanValue("approvalFlag");

					if (TextUtils.equals(bean.type, MsgType.Text.getValue())) {
						bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
						list.add(bean);
					} else if (TextUtils.equals(bean.type, MsgType.Active.getValue())) {
						bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
						list.add(bean);
					} else if (TextUtils.equals(bean.type, MsgType.Task.getValue())) {
						bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
						list.add(bean);
					} else if (TextUtils.equals(bean.type, MsgType.Vote.getValue())) {
						bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
						list.add(bean);
					}else if (TextUtils.equals(bean.type, MsgType.ShareWeb.getValue())) {
						bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
						list.add(bean);
					}else if (TextUtils.equals(bean.type, MsgType.Share.getValue())) {
						bean.content = parserMsgContentBean(bean.type, jo.getJSONObject("content"));
						list.add(bean);
					}
				}
			}
		}

		return list;
	}

	/**
	 * Fills the parts shared by every type first, then assigns exactly one type-specific field
	 * chosen by type and leaves the others unassigned. A null content object gives an empty bean.
	 */
	public WCMsgContentBean parserMsgContentBean(String type, JSONObject jo) {

		WCMsgContentBean bean = new WCMsgContentBean();

		if (jo != null) {
			// The bean is passed in so the like parser can also set isLike and isLikeId on it.
			bean.likeList = parserPriaseList(jo.getJSONArray("likeList"), bean);
			bean.commentList = parserCommentList(jo.getJSONArray("commentList"));
			bean.auserList = parserUserList(jo.getJSONArray("auserList"));
			bean.attachList = parserAttachList(jo.getJSONArray("attachList"));
			bean.topicList = parserTopicList(jo.getJSONArray("topicList"));

			if (TextUtils.equals(type, MsgType.Text.getValue())) {
				bean.text = parserMsgText(jo.getJSONObject("text"));
			} else if (TextUtils.equals(type, MsgType.Active.getValue())) {
				bean.activity = parserMsgActive(jo.getJSONObject("activity"));
			} else if (TextUtils.equals(type, MsgType.Task.getValue())) {
				bean.task = parserMsgTask(jo.getJSONObject("task"));
			} else if (TextUtils.equals(type, MsgType.Vote.getValue())) {
				bean.vote = parserMsgVote(jo.getJSONObject("vote"));
			} else if (TextUtils.equals(type, MsgType.Share.getValue())) {
				bean.share = parserMsgShare(jo.getJSONObject("share"));
			} else if (TextUtils.equals(type, MsgType.ShareWeb.getValue())) {
				bean.shareWeb = parserWebShare(jo.getJSONObject("shareWeb"));
			}

		}

		return bean;
	}

	/**
	 * 消息类型  文本
	 */
	public WCMsgTextBean parserMsgText(JSONObject jo) {

		// Only the text part's attachments are read; a null object leaves attachList unassigned.
		WCMsgTextBean bean = new WCMsgTextBean();

		if (jo != null) {
			bean.attachList = parserAttachList(jo.getJSONArray("attachList"));
		}

		return bean;
	}

	/**
	 * 消息类型  任务
	 */
	public WCMsgTaskBean parserMsgTask(JSONObject jo) {

		WCMsgTaskBean bean = new WCMsgTaskBean();

		if (jo != null) {
			// The bean is passed in so the item parser can also store the finished and unfinished
			// lists, the counts and the end time on it.
			bean.taskResultList = parserMsgTaskResult(jo.getJSONArray("taskItemList"), bean);
		}

		return bean;
	}

	/**
	 * Returns every item in array order. When groupBean is given, it also splits the items by
	 * status, counts them and records an end time. For example, statuses 1, 0, 1 put the first and
	 * third items in the finished list, so finishCount is 2 and totalCount is 3.
	 */
	public ArrayList<WCMsgTaskResultBean> parserMsgTaskResult(JSONArray ja, WCMsgTaskBean groupBean) {
		ArrayList<WCMsgTaskResultBean> taskResultList = new ArrayList<>();
		ArrayList<WCMsgTaskResultBean> taskFinishResultList = new ArrayList<>();
		ArrayList<WCMsgTaskResultBean> taskUnFinishResultList = new ArrayList<>();

		// This running value starts as "0" and is only ever replaced by a non-empty finishAt, so
		// it is never empty. endTime is therefore always set, to "0" when no item has a finishAt.
		String finishAt = "0";

		if (ja != null) {
			for (int i = 0; i < ja.size(); i++) {
				WCMsgTaskResultBean bean = new WCMsgTaskResultBean();
				JSONObject jo = (JSONObject) ja.get(i);
				if (jo != null) {
					if (jo != null) {
						// num is the 1-based index in the array, so a skipped null still uses up a
						// number: items at indexes 0 and 2 get "1" and "3".
						bean.num = "" + (i + 1);
						bean.itemId = jo.getIntValue("itemId");
						bean.itemName = jo.getString("itemName");
						bean.leaderId = jo.getIntValue("leaderId");
						bean.status = jo.getIntValue("status");

						bean.finishAt = jo.getString("finishAt");
						bean.finishAtStr = WCUtil.getStringDayFormatResult(bean.finishAt);
						bean.finishor = jo.getString("finishor");

						bean.realFinishAt = jo.getString("realFinishAt");
						bean.realFinishAtStr = WCUtil.getStringDayFormatResult(bean.realFinishAt);
						bean.realFinishor = jo.getString("realFinishor");

						// Only status 1 counts as finished. Any other value, including a missing
						// status read as 0, goes to the unfinished list.
						if (bean.status == 1) {
							taskFinishResultList.add(bean);
						} else {
							taskUnFinishResultList.add(bean);
						}

						taskResultList.add(bean);

						// Items without finishAt are ignored. Otherwise the running value takes
						// this item's finishAt whenever WCUtil.getCompareTimeResult of the current
						// value and this one is below 1, so which value is kept depends on how
						// that comparison orders the two.
						if (!TextUtils.isEmpty(bean.finishAt)) {
							if (WCUtil.getCompareTimeResult(finishAt, bean.finishAt) < 1) {
								finishAt = bean.finishAt;
							}
						}
					}
				}
			}
		}

		// With a null groupBean, only the flat list is produced.
		if (groupBean != null) {
			groupBean.taskUnFinishResultList = taskUnFinishResultList;
			groupBean.taskFinishResultList = taskFinishResultList;
			groupBean.finishCount = taskFinishResultList.size();
			if (!TextUtils.isEmpty(finishAt)) {
				groupBean.endTime = finishAt;
				groupBean.endTimeStr = WCUtil.getStringDayFormatResult(groupBean.endTime);
			}
			groupBean.totalCount = taskResultList.size();
		}

		return taskResultList;
	}

	public WCMsgShareBean parserMsgShare(JSONObject jo) {


		// shareTitleStr is the title after WCUtil.getFormatUserToName; the other fields are copied
		// as they are.
		WCMsgShareBean bean = new WCMsgShareBean();

		if (jo != null) {
			bean.shareMsgId = jo.getLongValue("shareMsgId");
			bean.shareMsgType = jo.getString("shareMsgType");
			bean.shareTitle = jo.getString("shareTitle");
			bean.shareTitleStr = WCUtil.getFormatUserToName(bean.shareTitle);
			bean.content = jo.getString("content");
			bean.createAt = jo.getString("createAt");
			bean.createBy = jo.getIntValue("createBy");
		}

		return bean;
	}

	public WCWebShareBean parserWebShare(JSONObject jo) {

		WCWebShareBean bean = new WCWebShareBean();

		if (jo != null) {
			bean.shareLogoUrl = jo.getString("shareLogoUrl");
			bean.shareUrl= jo.getString("shareUrl");
			bean.shareFrom= jo.getString("shareFrom");
			bean.shareTitle = jo.getString("shareTitle");
			// The JSON key shareDes fills shareContent, and originatorId is kept as a string.
			bean.shareContent = jo.getString("shareDes");
			bean.originatorId = jo.getString("originatorId");
			bean.content = jo.getString("content");
			bean.createBy = jo.getIntValue("createBy");
		}

		return bean;
	}

	//投票
	public WCMsgVoteBean parserMsgVote(JSONObject jo) {

		WCMsgVoteBean bean = new WCMsgVoteBean();

		if (jo != null) {
			bean.startAt = jo.getString("startAt");
			bean.endAt = jo.getString("endAt");

			bean.startAtStr = WCUtil.getStringTimeMinuteFormatResult(bean.startAt);
			bean.endAtStr = WCUtil.getStringTimeMinuteFormatResult(bean.endAt);

			bean.title = jo.getString("title");
			bean.isModify = jo.getIntValue("isModify");//是否允许修改投票
			bean.voteType = jo.getIntValue("voteType");
			bean.minSelect = jo.getIntValue("minSelect");//最少选几项
			bean.maxSelect = jo.getIntValue("maxSelect");//最多选几项
			// totalCount comes from the select key, not from adding up the item counts.
			bean.totalCount = jo.getIntValue("select");

			// The bean is passed in so the item parser can mark hasVoted and store voteResultList
			// on it.
			bean.voteContentList = parserMsgVoteResult(jo.getJSONArray("voteItemList"), bean);
		}

		return bean;
	}

	/**
	 * Builds two separate lists holding the same item beans in the same order. One is returned and
	 * becomes voteContentList; the other becomes bean.voteResultList. Changes to an item show
	 * through both lists, but adding or removing items does not. hasVoted is only ever set to
	 * true, when any item has selected 1, and is never cleared here.
	 */
	public List<WCMsgVoteResultBean> parserMsgVoteResult(JSONArray ja, WCMsgVoteBean bean) {
		List<WCMsgVoteResultBean> list = new ArrayList<>();
		List<WCMsgVoteResultBean> voteResultList = new ArrayList<>();
		if (ja != null) {
			for (int i = 0; i < ja.size(); i++) {
				WCMsgVoteResultBean voteResultBean = new WCMsgVoteResultBean();
				JSONObject jo = (JSONObject) ja.get(i);
				if (jo != null) {
					if (jo != null) {

						voteResultBean.itemId = jo.getIntValue("itemId");
						voteResultBean.itemName = jo.getString("itemName");
						voteResultBean.selected = jo.getIntValue("selected");
						voteResultBean.count = jo.getIntValue("count");

						if (voteResultBean.selected == 1 && bean != null) {
							bean.hasVoted = true;
						}
						list.add(voteResultBean);

						voteResultList.add(voteResultBean);
					}
				}
			}
		}

		if (bean != null) {
			bean.voteResultList = voteResultList;
		}

		return list;
	}

	public WCMsgActiveBean parserMsgActive(JSONObject jo) {

		// Each date is also formatted by WCUtil.getStringTimeResult. The three answer counts and
		// isJoin become 0 when absent, and the per-answer user lists come from activityResult.
		WCMsgActiveBean bean = new WCMsgActiveBean();

		if (jo != null) {
			bean.startDate = jo.getString("startDate");
			bean.endDate = jo.getString("endDate");
			bean.closeDate = jo.getString("closeDate");

			bean.startDateStr = WCUtil.getStringTimeResult(bean.startDate);
			bean.endDateStr = WCUtil.getStringTimeResult(bean.endDate);
			bean.closeDateStr = WCUtil.getStringTimeResult(bean.closeDate);

			bean.activityPlace = jo.getString("activityPlace");
			bean.activityContent = jo.getString("activityContent");
			bean.joinCount = jo.getIntValue("joinCount");
			bean.notjoinCount = jo.getIntValue("notjoinCount");
			bean.notsureCount = jo.getIntValue("notsureCount");
			bean.isJoin = jo.getIntValue("isJoin");

			bean.activityResult = parserMsgActiveResult(jo.getJSONObject("activityResult"));
		}

		return bean;
	}

	public WCMsgActiveResultBean parserMsgActiveResult(JSONObject jo) {

		// Each of the join, notjoin and notsurejoin arrays becomes its own user list, and a
		// missing array becomes an empty list.
		WCMsgActiveResultBean bean = new WCMsgActiveResultBean();

		if (jo != null) {
			bean.join = parserUserList(jo.getJSONArray("join"));
			bean.notjoin = parserUserList(jo.getJSONArray("notjoin"));
			bean.notsurejoin = parserUserList(jo.getJSONArray("notsurejoin"));
		}

		return bean;
	}

	/**
	 * Besides listing the likes, marks groupBean as liked when an entry's createBy equals the
	 * cached working-circle user id, and stores that entry's commentId in isLikeId. If several
	 * entries match, the last one's commentId wins. isLike is never reset to false here.
	 */
	public ArrayList<WCMsgPriaseBean> parserPriaseList(JSONArray ja, WCMsgContentBean groupBean) {
		ArrayList<WCMsgPriaseBean> list = new ArrayList<>();
		if (ja != null) {
			for (int i = 0; i < ja.size(); i++) {
				WCMsgPriaseBean bean = new WCMsgPriaseBean();
				JSONObject jo = (JSONObject) ja.get(i);
				if (jo != null) {
					bean.createBy = jo.getIntValue("createBy");
					bean.commentId = jo.getIntValue("commentId");
					bean.creator = jo.getString("creator");
					list.add(bean);

					if (bean.createBy == WCCacheUtil.getInstance().getWcUserId()) {
						groupBean.isLike = true;
						groupBean.isLikeId = bean.commentId;
					}
				}
			}
		}
		return list;
	}

	public ArrayList<WCMsgCommentBean> parserCommentList(JSONArray ja) {
		ArrayList<WCMsgCommentBean> list = new ArrayList<>();
		if (ja != null) {
			for (int i = 0; i < ja.size(); i++) {
				WCMsgCommentBean bean = new WCMsgCommentBean();
				JSONObject jo = (JSONObject) ja.get(i);
				if (jo != null) {
					bean.msgId = jo.getString("msgId");
					bean.type = jo.getString("type");
					bean.commentId = jo.getIntValue("commentId");
					bean.createBy = jo.getIntValue("createBy");
					bean.creator = jo.getString("creator");
					bean.content = jo.getString("content");
					bean.relateId = jo.getString("relateId");
					bean.commentUserId = jo.getIntValue("commentUserId");
					bean.commentUserName = jo.getString("commentUserName");

					bean.auserList = parserUserList(jo.getJSONArray("auserList"));
					bean.attachList = parserAttachList(jo.getJSONArray("attachList"));

					// contentFormat is the content after WCUtil.getFormatUserToName. When
					// auserList is missing or empty, the mentioned users are instead taken from
					// the content text by WCUtil.getFormatContentToUserList.
					bean.contentFormat = WCUtil.getFormatUserToName(bean.content);

					if (bean.auserList == null || bean.auserList.size() == 0) {
						bean.auserList = WCUtil.getFormatContentToUserList(bean.content);
					}
					list.add(bean);
				}
			}
		}
		return list;
	}

	public ArrayList<AttachBean> parserAttachList(JSONArray ja) {
		ArrayList<AttachBean> list = new ArrayList<>();
		if (ja != null) {
			for (int i = 0; i < ja.size(); i++) {
				AttachBean bean = new AttachBean();
				JSONObject jo = (JSONObject) ja.get(i);
				if (jo != null) {
					bean.attachId = jo.getString("attachId");
					bean.type = jo.getString("type");
					bean.url = jo.getString("url");
					bean.name = jo.getString("name");
					// A missing size reads as 0 through getLongValue.
					bean.size = jo.getLongValue("size");
					bean.smallPicUrl = jo.getString("smallPicUrl");
					list.add(bean);
				}
			}
		}
		return list;
	}

	public ArrayList<UserBean> parserUserList(JSONArray ja) {
		ArrayList<UserBean> list = new ArrayList<>();
		if (ja != null) {
			for (int i = 0; i < ja.size(); i++) {
				UserBean bean = new UserBean();
				JSONObject jo = (JSONObject) ja.get(i);
				if (jo != null) {
					// Both the auser and the user id/name pairs are read; missing ids become 0 and
					// missing names null.
					bean.auserId = jo.getIntValue("auserId");
					bean.userId = jo.getIntValue("userId");
					bean.auserName = jo.getString("auserName");
					bean.userName = jo.getString("userName");
					list.add(bean);
				}
			}
		}
		return list;
	}

	public ArrayList<TopicBean> parserTopicList(JSONArray ja) {
		ArrayList<TopicBean> list = new ArrayList<>();
		if (ja != null) {
			for (int i = 0; i < ja.size(); i++) {
				TopicBean bean = new TopicBean();
				JSONObject jo = (JSONObject) ja.get(i);
				if (jo != null) {
					// Only the topic id and name are kept, and a missing topicId becomes 0.
					bean.topicId = jo.getIntValue("topicId");
					bean.topicName = jo.getString("topicName");
					list.add(bean);
				}
			}
		}
		return list;
	}
}
