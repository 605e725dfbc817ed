package com.velnevik.icolleague2;

/**
 * Callbacks an adapter uses to report item actions to its host.
 */
public interface AdapterOnItemOperate {
	/**
	 * @param position  当前操作Item的位置
	 */
	void onItemOperate(int position);

	/**
	 * 默认的item点击回调
	 * @param operateName  操作动作
	 * @param values  需求值
	 */
	void onItemClick(String operateName, Object... values);
}
