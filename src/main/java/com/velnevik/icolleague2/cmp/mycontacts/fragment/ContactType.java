package com.velnevik.icolleague2.cmp.mycontacts.fragment;

/**
 * The tabs of the contacts pager. The numbers of the chat tabs are the chat types of the message
 * module (a person, 1, is a private chat; group 3, discussion 4, public account 6), so a choice
 * from any tab can be handed on as a chat type.
 */
public enum ContactType {
    COMMON_USE(1),
    DEPARTMENT(2),
    GROUP(3),
    DISCUSS(4),
    PUBLIC(6),
    COMPANY(8);

    private int val;

    private ContactType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
