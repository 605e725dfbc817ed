/*
 * Lists the kinds of circle file lists, each with a short key string and a display title returned
 * by getDesc; both are fixed for each constant.
 */
package com.welbefen.kit.internal.common.util;

/** Which circle files a file list shows; getDesc() is its title. */
public enum FileQueryType {
    FILE_GROUP("group", "群组文件"),
    FILE_ABOUT_TOPIC("topic", "话题文件"),
    FILE_FOLLOW_BY_ME("following", "我关注的文件"),
    FILE_OWN_BY_USERS("user", "TA的文件"),
    FILE_UPLOAD_BY_ME("mine", "我上传的文件");

    /**
     * The short string, such as "group" or "mine", that getKey returns.
     */
    private final String key;
    private final String desc;

    FileQueryType(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }
}
