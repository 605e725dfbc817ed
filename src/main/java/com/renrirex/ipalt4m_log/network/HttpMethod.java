package com.renrirex.ipalt4m_log.network;

/**
 * HTTP methods of the log SDK's requests.
 */
public enum HttpMethod {
    GET, POST
}
