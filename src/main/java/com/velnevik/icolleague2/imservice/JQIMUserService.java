package com.velnevik.icolleague2.imservice;

import com.velnevik.icolleague2.imservice.bean.StatusCode;

/**
 * 用户服务
 */
public interface JQIMUserService {

    /**
     * 登录
     * @param userId 用户ID
     * @param userName  用户名字
     * @param scope 应用Key
     * @param imToken IMToken
     */
    boolean login(String userId, String userName,String scope,String imToken);

    /**
     * 登出
     * @return
     */
    boolean logout();

    /**
     * 获取连接状态
     * @return 当前状态码
     */
    StatusCode getStatusCode();

}
