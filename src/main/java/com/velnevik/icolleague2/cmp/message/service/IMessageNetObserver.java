package com.velnevik.icolleague2.cmp.message.service;

import okhttp3.Request;

/**
 * A screen that also takes the answers of the message module's HTTP requests (the conversation
 * list tab): the response body and the request it answers.
 */
public interface IMessageNetObserver {
    void receive(String responseString, Request request);
}
