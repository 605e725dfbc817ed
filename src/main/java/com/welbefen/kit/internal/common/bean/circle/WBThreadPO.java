/*
 * Persistent thread record that sorts itself for display lists. compareTo picks its order from
 * orderBy: newest updated_time first by default, or descending id when orderBy is "thread".
 * setUpdated_at converts the incoming date through DateFormatUtils and caches the numeric result
 * in updated_time, which the default ordering reads. setStats accepts either a fastjson JSONObject
 * or a ready WBThreadStatusPO.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.internal.common.bean.AbstractPO;

import java.util.List;

public class WBThreadPO extends AbstractPO implements Comparable<WBThreadPO> {

	private static final long serialVersionUID = 6080104832600411356L;

	private int id;

	private long last_modified_at;

	private String orderBy;// 单条数据排序字段
	private WBThreadStatusPO stats;

	private int thread_starter_id;
	private List<TopicAttachmentPO> topics;

	private String updated_at;

	private long updated_time;

	private String url;

	private boolean has_attachments;

	@Override
	public int compareTo(WBThreadPO another) {
		// Any orderBy other than exactly "thread" (null and empty included) sorts by updated_time
		// descending. With this at 100 and another at 200, Long.compare(200, 100) is 1, so this
		// sorts after the newer thread.
		if (orderBy == null || "".equals(orderBy) || !"thread".equals(orderBy)) {
			return Long.compare(another.getUpdated_time(), this.updated_time);
		}

		// When either id is 0, this instance is placed first.
		if (another == null || another.getId() == 0 || this.id == 0) {
			return -1;
		}

		// Descending by id: with this at 5 and another at 9 the result is 4, so the thread with id
		// 9 comes first.
		return another.getId() - this.id;
	}

	public int getId() {
		return id;
	}

	public long getLast_modified_at() {
		return last_modified_at;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public WBThreadStatusPO getStats() {
		return this.stats;
	}

	public int getThread_starter_id() {
		return thread_starter_id;
	}

	public List<TopicAttachmentPO> getTopics() {
		return this.topics;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public long getUpdated_time() {
		return updated_time;
	}

	public String getUrl() {
		return url;
	}

	public boolean isHas_attachments() {
		return has_attachments;
	}

	public void setHas_attachments(boolean has_attachments) {
		this.has_attachments = has_attachments;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLast_modified_at(long last_modified_at) {
		this.last_modified_at = last_modified_at;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * Takes Object so both raw JSON and an already built status can be passed. A JSONObject is
	 * converted through mapToBean on a new WBThreadStatusPO; any other type, or null, leaves the
	 * current stats unchanged.
	 */
	public void setStats(Object stats) {
		if (stats != null && stats instanceof JSONObject) {
			this.stats = (WBThreadStatusPO) new WBThreadStatusPO().mapToBean(stats);
		} else if (stats != null && stats instanceof WBThreadStatusPO) {
			this.stats = (WBThreadStatusPO) stats;
		}
	}

	public void setThread_starter_id(int thread_starter_id) {
		this.thread_starter_id = thread_starter_id;
	}

	public void setTopics(List<TopicAttachmentPO> topics) {
		this.topics = topics;
	}

	/**
	 * Stores the date converted to a millisecond string and keeps its numeric value in updated_time.
	 */
	public void setUpdated_at(String updated_at) {
		// If the conversion returns null or empty, updated_time keeps its previous value while
		// updated_at is overwritten, so the two can disagree. A non-numeric result makes
		// Long.parseLong throw NumberFormatException.
		this.updated_at = DateFormatUtils.toTimeMillis(updated_at, null);
		if (this.updated_at != null && !"".equals(this.updated_at)) {
			this.updated_time = Long.parseLong(this.updated_at);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
