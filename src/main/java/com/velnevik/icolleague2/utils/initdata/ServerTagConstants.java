/*
 * Collects the element names of the server section of the app configuration as string constants,
 * one per setting, covering protocol prefixes, hosts, ports, keys and the login method.
 */
package com.velnevik.icolleague2.utils.initdata;

/**
 * app-config tag constants
 * 
 * 
 */
public class ServerTagConstants {

    // server tags
    public final static String NET_TYPE = "net-type";//网络请求协议头
    public final static String HTTP_PORT = "http-port";//端口号
    public final static String IM_SERVER = "im-server";//im服务器
    public final static String IM_PORT = "im-port";//im服务器端口
    public final static String XIAOYU_NET_TYPE = "xiaoyu-net-type";//xiaoyu网络协议头
    public final static String XIAOYU_HOST = "xiaoyu-host";//xiaoyu地址
    public final static String XIAOYU_PORT = "xiaoyu-port";//xiaoyu端口
    public final static String CLOUD_DISK_NET_TYPE = "cloud-disk-net-type";//云盘网络协议头
    public final static String CLOUD_DISK_HOST = "cloud-disk-host";//云盘地址
    public final static String CLOUD_DISK_PORT = "cloud-disk-port";//云盘端口
    public final static String XMAS_KEYCODE = "xmas-keycode";//xmas密钥
    public final static String XMAS_NET_TYPE = "xmas-net-type";//xmas网络协议头
    public final static String XMAS_HOST = "xmas-host";//xmas地址
    public final static String XMAS_ENCRYPTDATA = "xmas-encryptdata";//xmas加密数据
    public final static String XMAS_PORT = "xmas-port";//xmas端口
    public final static String HTTPS_SSL = "https-ssl";//https证书名
    /**
     * loginInMethod is camelCase, unlike the hyphenated tags around it, so lookups must use that
     * exact spelling.
     */
    public final static String LOGIN_IN_METHOD = "loginInMethod";//登录方式
    public final static String EMM_SERVER = "emm-serverhost";//emm服务器地址
    /**
     * As compile-time constants, these values are copied into the classes that use them, so
     * changing one means rebuilding those classes too.
     */
    public final static String EMM_API_PORT = "emm-apiport";
    public final static String EMM_TUNNEL_HOST = "emm-tunnel-host";
    public final static String EMM_TUNNEL_PORT = "emm-tunnel-port";
    public final static String EMM_GATEWAY_SOCKET_PORT = "emm-gateway-socket-port";
    public final static String EMM_MDM_PORT = "emm-mdmservice-port";
    public final static String EMM_GATEWAY_HTTP_PORT = "emm-gateway-http-port";


}
