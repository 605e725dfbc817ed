/*
 * Extends BaseResponse with a data list of PublicAccountBean entries.
 */
package com.velnevik.icolleague2.cmp.mycontacts.service.response;

import com.velnevik.bean.PublicAccountBean;
import com.velnevik.icolleague2.utils.net.BaseResponse;

import java.util.List;

public class PublicAccountAttentionResponse extends BaseResponse{
    public List<PublicAccountBean> data;
}
