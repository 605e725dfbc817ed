/*
 * Names the two request schemes, HTTP and HTTPS, as enum constants.
 */
package com.velnevik.icolleague2.push.http;

/**
 * 网络请求类型
 **/
public enum NetScheme {
    HTTP, HTTPS
}
