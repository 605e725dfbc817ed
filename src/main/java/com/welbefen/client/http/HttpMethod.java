/*
 * Names the four HTTP request methods: GET, POST, PUT and DELETE.
 */
package com.welbefen.client.http;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
