/*
 * Holds only the message's attachment list, serialized with the rest of the content.
 */
package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A text (and picture) message.
 */
public class WCMsgTextBean implements Serializable {
    public ArrayList<AttachBean> attachList;
}
