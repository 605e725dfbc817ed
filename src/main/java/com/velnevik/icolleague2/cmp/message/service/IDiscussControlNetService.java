package com.velnevik.icolleague2.cmp.message.service;

import java.util.List;

/**
 * Server side of discussion groups.
 */
public interface IDiscussControlNetService {
    void sendDiscussChatRequest(List<String> userGuidList);
}
