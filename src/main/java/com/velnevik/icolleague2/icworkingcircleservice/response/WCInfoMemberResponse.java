package com.velnevik.icolleague2.icworkingcircleservice.response;

import java.util.List;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMemberBean;

/**
 * Reply with the members of a circle.
 */
public class WCInfoMemberResponse extends BaseResponse {
    public List<WCMemberBean> data;
}
