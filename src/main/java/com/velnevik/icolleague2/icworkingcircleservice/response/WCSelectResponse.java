/*
 * Adds the list of the user's circles to the shared code and message fields.
 */
package com.velnevik.icolleague2.icworkingcircleservice.response;

import java.util.List;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCSelectBean;

/**
 * Reply with the user's circles.
 */
public class WCSelectResponse extends BaseResponse {
    public List<WCSelectBean> data;
}
