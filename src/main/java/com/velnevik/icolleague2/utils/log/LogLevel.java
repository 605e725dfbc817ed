/*
 * Four log severities, declared in the order DEBUG, INFO, WARN, ERROR.
 */
package com.velnevik.icolleague2.utils.log;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
