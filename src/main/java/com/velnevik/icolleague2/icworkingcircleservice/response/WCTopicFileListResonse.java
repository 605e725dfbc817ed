package com.velnevik.icolleague2.icworkingcircleservice.response;

import java.util.List;
import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;

/**
 * Reply with the files of a topic.
 */
public class WCTopicFileListResonse extends BaseResponse {
    public List<AttachBean> data;
}
