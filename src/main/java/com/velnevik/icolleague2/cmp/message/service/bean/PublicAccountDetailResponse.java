/*
 * Response wrapper whose data field holds one PublicAccountBean on top of the BaseResponse fields.
 */
package com.velnevik.icolleague2.cmp.message.service.bean;

import com.velnevik.bean.PublicAccountBean;
import com.velnevik.icolleague2.utils.net.BaseResponse;

/**
 * 账号详情实体类
 */

public class PublicAccountDetailResponse extends BaseResponse {

    public PublicAccountBean data;
}
