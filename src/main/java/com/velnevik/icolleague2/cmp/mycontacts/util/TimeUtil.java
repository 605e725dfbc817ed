package com.velnevik.icolleague2.cmp.mycontacts.util;

/**
 * The chat time texts of the message module, for the contact lists (groups' last activity).
 */
public class TimeUtil extends com.velnevik.icolleague2.cmp.message.service.util.TimeUtil {
}
