package com.velnevik.icolleague2.icworkingcircleservice.response;

import java.util.List;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;

/**
 * Reply with the topics of a circle.
 */
public class WCTopicResonse extends BaseResponse {
    public List<TopicBean> data;
}
