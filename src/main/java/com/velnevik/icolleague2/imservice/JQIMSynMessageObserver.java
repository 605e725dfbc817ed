package com.velnevik.icolleague2.imservice;

/**
 * 重新获取系统消息监听
 */
public interface JQIMSynMessageObserver {

    /**
     * 同步消息成功
     */
    void onSynSysSuccess();

    /**
     * 同步消息失败
     * @param code 失败码
     */
    void onSynSysFail(String code);

    /**
     * Online success callback, reported apart from sync success or failure.
     */
    void onlineSuccess();
}
