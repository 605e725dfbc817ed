/*
 * Plain holder for a server address: an IP string and an integer port, both set through setters.
 */
package com.seldarex.common.bean;

public class Server {
	private String ip;
	private int port;
	public String getIp() {
		return ip;
	}
	public int getPort() {
		return port;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setPort(int port) {
		this.port = port;
	}
}
