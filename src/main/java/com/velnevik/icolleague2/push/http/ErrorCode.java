/*
 * Maps request exceptions to negative integer error codes and classifies codes as server-side
 * failures. ExceptionHandlerUtil passes a failed request's exception to getErrorCode, then hands
 * the resulting code to the caller's callback.
 */
package com.velnevik.icolleague2.push.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLHandshakeException;

public class ErrorCode {

    /** 未知错误**/
    public static final int UNKNOW_ERROR = 0;
    /** 没有网络**/
    public static final int NO_NETWORK = -1;
    /** 连接服务器失败**/
    public static final int CONNECTION_SERVER_ERROR = -2;
    /** 参数错误**/
    public static final int PARAMETER_ERROR = -3;
    /** 解析json失败**/
    public static final int PARSE_JSON_ERROR = -4;
    /** 返回失败**/
    public static final int RESPONSE_ERROR = -5;
    /** host异常**/
    public static final int HOST_ERROR = -6;
    /** socket异常**/
    public static final int SOCKET_TIMEOUT = -7;
    /** 未知hosts**/
    public static final int UNKNOW_HOST=-8;
    /** 连接错误**/
    public static final int CONNECTION_ERROR =-9;
    /** 校验CA证书失败**/
    public static final int VERIFY_CA_FAIL =-16;

    /**
     * Checks run in order and the first match wins. SSLHandshakeException is an IOException, so it
     * must stay before the generic IOException message test. A null exception gives 0. A plain
     * IOException whose message lacks "Hostname" falls through to -2. A ClassCastException also
     * ends up as -2.
     */
    public static int getErrorCode(Exception e) {
        int code = UNKNOW_ERROR;
        if (null != e) {
            if (e instanceof SocketTimeoutException) {
                code = SOCKET_TIMEOUT;
            } else if (e instanceof UnsupportedEncodingException) {
                code = PARAMETER_ERROR;
            } else if (e instanceof IllegalArgumentException) {
                code = HOST_ERROR;
            } else if (e instanceof IllegalStateException) {
                code = RESPONSE_ERROR;
            } else if(e instanceof UnknownHostException) {
                code = UNKNOW_HOST;
            }else if(e instanceof ConnectException) {
                code = CONNECTION_ERROR;
            } else if (e instanceof SSLHandshakeException || e instanceof KeyStoreException||e instanceof NoSuchAlgorithmException||e instanceof KeyManagementException){
                code = VERIFY_CA_FAIL;
            } else if(e instanceof IOException && e.getMessage()!=null&&e.getMessage().contains("Hostname")&&e.getMessage().contains("was not verified")){
                code = VERIFY_CA_FAIL;
            }else {
                code = CONNECTION_SERVER_ERROR;
            }
        } else {
            code = UNKNOW_ERROR;
        }
        return code;
    }

    /**
     * Returns true only for 0, -2, -6, -7 and -8. ConnectException (-9), certificate failure (-16)
     * and any raw HTTP status such as 500 give false.
     */
    public static boolean isServerError(int errorcode) {
        if (0 == errorcode || CONNECTION_SERVER_ERROR == errorcode || HOST_ERROR == errorcode || UNKNOW_HOST == errorcode|| SOCKET_TIMEOUT==errorcode) {// 连接失败
            return true;
        } else {
            return false;
        }
    }
}
