package com.velnevik.icolleague2.cmp.message.view;

import com.velnevik.icolleague2.cmp.message.service.vo.MessageUiVo;

/**
 * Tap on the failed mark of an own message: the message is to be sent again.
 */
public interface ResendListener {
    void onResend(MessageUiVo message);
}
