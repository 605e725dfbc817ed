package com.velnevik.icolleague2.icworkingcircleservice.util;

import com.velnevik.icolleague2.utils.initdata.ServerConfig;

public class WCConfigUtil {

    /**
     * Created lazily by getInst without synchronization; the instance holds no fields, so every
     * instance produces the same URLs.
     */
    private static WCConfigUtil configUtil;

    public  static WCConfigUtil getInst()
    {
        if (configUtil == null)
        {
            configUtil = new WCConfigUtil();
        }
        return configUtil;
    }
    public String getWCHost() {
        return ServerConfig.getInstance().imServer;
    }
    public String getWCPort() {
        // A null port is turned into an empty string, so the domain ends in "host:/" rather than
        // containing the text "null".
        return ServerConfig.getInstance().httpPort == null ? "" : ServerConfig.getInstance().httpPort;
    }
    public String getWCDomain() {
        return ServerConfig.getInstance().netType + "://" + getWCHost() + ":" + getWCPort()+"/";
    }

    /**
     * 删除消息
     */
    public String getDeleteMsgUrl(){
        // Each endpoint below is getWCDomain() followed by a constant path, so the returned string
        // depends on ServerConfig at the time of the call.
        return getWCDomain()+"api-workcicle/deleteMsg-v1";
    }
    /**
     * 获取工作圈所有消息
     */
    public String getWCMsgListUrl(){
        return getWCDomain()+"api-workcicle/queryWcMsg-v1";
    }
    /**
     * 获取指定话题所有消息
     */
    public String getWCMsgListByTopicUrl(){
        return getWCDomain()+"api-workcicle/queryMsgByTopic-v1";
    }
    /**
     * 获取工作圈说说详情
     */
    public String getWCMsgDetailUrl(){
        return getWCDomain()+"api-workcicle/queryDetail-v1";
    }

    /**
     * 创建工作圈
     */
    public String getCreateWCUrl() {
        return getWCDomain() + "api-workcicle/createWc-v1";
    }

    /**
     *  删除工作圈
     */
    public String getDeleteWCUrl(){
        return getWCDomain() + "api-workcicle/deleteWc-v1";
    }

    /**
     * 修改工作圈名称
     */
    public String getEditWCNameUrl(){
        return getWCDomain() + "api-workcicle/modifyWc-v1";
    }
    /**
     * 退出工作圈（我的工作圈）
     */
    public String getQuitWCUrl(){
        return getWCDomain() + "api-workcicle/leaveWc-v1";
    }
    /**
     * 获取所有工作圈
     */
    public String getAllWCUrl(){
        return getWCDomain() + "api-workcicle/queryAllWc-v1";
    }
    /**
     * 获取我的工作圈（我是其中成员）
     */
    public String getMyWCUrl(){
        return getWCDomain() + "api-workcicle/queryMyWc-v1";
    }

    /**
     * 添加群成员
     */
    public String getAddWCMemberUrl(){
        return getWCDomain() + "api-workcicle/addWcmember-v1";
    }

    /**
     * 删除群成员
     */
    public String getDeleteWCMemberUrl(){
        return getWCDomain() + "api-workcicle/deleteWcmember-v1";
    }

    /**
     * 获取群成员
     */
    public String getWCMemberUrl(){
        return getWCDomain() + "api-workcicle/queryWcMember-v1";
    }

    /**
     * 投票
     */
    public String getVoteUrl(){
        return getWCDomain() + "api-workcicle/vote-v1";
    }

    /**
     * 完成任务
     */
    public String getFinishTaskUrl(){
        return getWCDomain() + "api-workcicle/finishTask-v1";
    }

    /**
     * 报名
     */
    public String getApplyActivityUrl(){
        return getWCDomain() + "api-workcicle/joinActivity-v1";
    }
    /**
     * 任务时间变更请求
     */
    public String getWCModifyTaskUrl(){
        return getWCDomain() + "api-workcicle/modifyTask-v1";
    }
    /**
     * 发送消息到人
     */
    public String getSendWCMsgUrl(){
        return getWCDomain() + "api-workcicle/sendMsg-v1";
    }
    /**
     * 创建话题
     */
    public String getCreateTopicUrl() {
        return getWCDomain() + "api-workcicle/createTopic-v1";
    }

    /**
     * 删除话题
     */
    public String getDeleteTopicUrl() {
        return getWCDomain() + "api-workcicle/deleteTopic-v1";
    }
    /**
     * 点赞
     */
    public String getPraiseUrl(){
        return getWCDomain() + "api-workcicle/createLike-v1";
    }
    /**
     * 取消点赞
     */
    public String getCancelPraiseUrl(){
        return getWCDomain() + "api-workcicle/removeLike-v1";
    }

    /**
     * 回复 说说
     */
    public String getAddCommentForMsgUrl(){
        return getWCDomain() + "api-workcicle/createComment-v1";
    }
    /**
     * 回复评论
     */
    public String getAddCommentForComUrl(){
        return getWCDomain() + "api-workcicle/commentComment-v1";
    }

    /**
     * 删除评论
     */
    public String getDeleteCommentUrl(){
        return getWCDomain() + "api-workcicle/removeComment-v1";
    }

    /**
     * 话题列表
     */
    public String getTopiceListUrl(){
        return getWCDomain() + "api-workcicle/queryTopic-v1";
    }


    /**
     * 查询该话题下所有文件
     */
    public String getTopiceFileListUrl(){
        return getWCDomain() + "api-workcicle/queryTopicFile-v1";
    }

    /**
     * 验证当前申请的用户是否已经是该工作圈成员
     */
    public String getVerifyWcMemberUrl(){
        return getWCDomain() + "api-workcicle/virifyWcMember-v1";
    }

    /**
     * 获取当前用户是否允许接收推送
     */
    public String getPushConfigStatusUrl(){
        // The method name refers to push status, but the path it returns is "queryDynamicMsg-v1".
        // Callers depend on this exact pairing.
        return getWCDomain() + "api-workcicle/queryDynamicMsg-v1";
    }
    /**
     * 设置推送
     */
    public String getSettingPushConfigStatusUrl(){
        return getWCDomain() + "api-workcicle/setConfig-v1";
    }

    /**
     * 获取私信消息( 通讯录点击“工作圈消息”)
     */
    public String getWCPushMsgUrl(){
        // The path here is "queryConfig-v1", which differs from the push-status getter above;
        // swapping the two changes which server operation is called.
        return getWCDomain() + "api-workcicle/queryConfig-v1";
    }

    /**
     * 获取工作圈新消息
     */
    public String getWCNewMsgUrl(){
        // Unlike the other endpoints, this path has no "-v1" suffix.
        return getWCDomain() + "api-workcicle/loadNewMessage";
    }
    /**
     * 批准加入工作圈
     */
    public String getApprovalMsgUrl(){
        return getWCDomain() + "api-workcicle/approvalMsg-v1";
    }
}
