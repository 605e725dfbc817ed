package com.welbefen.kit.internal.circle;

/**
 * Which circle messages a list shows; getDesc() is the title shown and the query's name on the server.
 */
public enum MessageQueryType {
    MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST("group", "工作圈"),
    MESSAGE_QUERY_TYPE_MY_ATTENTION("following", "我关注的"),
    MESSAGE_QUERY_TYPE_MYSELF("mine", "我发布的"),
    MESSAGE_QUERY_TYPE_MY_STORE("bookmarked", "我的收藏"),
    MESSAGE_QUERY_TYPE_ABOUT_TOPIC("topic", "话题"),
    MESSAGE_QUERY_TYPE_USER_MESSAGE_LIST("user", "动态"),
    MESSAGE_QUERY_ALL_TASK("task", "任务");

    private final String key;
    private final String desc;

    MessageQueryType(String key, String desc) {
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
