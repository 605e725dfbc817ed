/*
 * Fetches one mail by id from the kit's server and parses the answer into a new MailEntity marked
 * as full and detailed, which the callback receives. An answer that isn't a JSON object yields
 * null instead.
 */
package com.welbefen.kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.mail.entity.MailEntity;

/** The kit's mail requests (the full text and attachments of a mail). */
public class MailService {

    public void loadMailDetail(final MailEntity mail, ApiCallback callback) {
        KitApi.get("/api/v1/mails/" + mail.getMail_id(), callback, new RequestTask.ResultParser() {
            @Override
            public Object parse(Object json) {
                if (!(json instanceof JSONObject)) {
                    return null;
                }
                MailEntity full = JSON.toJavaObject((JSONObject) json, MailEntity.class);
                full.setFullMail(true);
                full.setDetail(true);
                return full;
            }
        });
    }
}
