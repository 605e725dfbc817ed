/*
 * Response body for loading public accounts; it adds a data list of PublicAccountBean to
 * BaseResponse.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import com.velnevik.bean.PublicAccountBean;
import com.velnevik.icolleague2.utils.net.BaseResponse;

import java.util.List;

/**
 * 加载公共号结果
 */
public class BusinessNoResponse extends BaseResponse {

    public List<PublicAccountBean> data;
}
