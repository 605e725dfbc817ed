package com.velnevik.icolleague2.cmp.message.service.core;

import okhttp3.Request;

/**
 * An HTTP request of the message module: it builds its OkHttp request once.
 */
public interface MessageBaseRequest {
    Request getRequest();
}
