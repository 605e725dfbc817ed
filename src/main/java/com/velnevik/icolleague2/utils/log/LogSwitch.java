package com.velnevik.icolleague2.utils.log;

/**
 * Whether LogUtil writes its log files.
 */
public enum LogSwitch {
    OPEN, CLOSE
}
