package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: ActiveStatus
 * @Description: 本地
 */
public enum ActiveStatus {
    /**
     * 下班 未签到
     */
    OUT(0),
    /**
     * 正常
     */
    NORMAL(1);

    private int value = 0;

    private ActiveStatus(int value) {
        this.value = value;
    }

    /**
     * Gives 0 for OUT and 1 for NORMAL, matching the active_status note in ChatMemberVo.
     */
    public int getVlaue() {
        return value;
    }
}
