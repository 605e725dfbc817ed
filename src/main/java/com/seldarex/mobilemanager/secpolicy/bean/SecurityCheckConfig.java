/*
 * Adds one int field per check setting to the common policy fields, with plain getters and
 * setters. SecurityCheckPolicy reads these same settings by key from a decoded string map, not
 * from this bean. The units noted below come from how that code treats each key.
 */
package com.seldarex.mobilemanager.secpolicy.bean;

/**
 * Id, name, description, state and type are inherited from SecpolicyBaseConfig.
 */
public class SecurityCheckConfig extends SecpolicyBaseConfig{

	/**
	 * 检查root
	 */
	private int ichkroot;
	/**
	 * 监测锁屏密码设置
	 */
	private int ichklockscrpwd;
	/**
	 * 密码必须包含字母个数
	 */
	private int ieeedletternum;
	/**
	 * 最小密码长度
	 */
	private int ipwdminlen;
	/**
	 * 密码有效期
	 */
	private int ipwdmaxvalid;
	/**
	 * 自动锁屏时间
	 */
	private int iautolockscr;
	/**
	 * 新密码与历史密码相同
	 */
	private int inewoldpwdsame;
	/**
	 * 密码允许错误的最大次数
	 */
	private int ipwdinerrmaxnum;
	/**
	 * 密码错误处理方式
	 */
	private int ierrmaxnumerase;
	/**
	 * 监测长期未登录
	 */
	private int ichklongnotlogin;
	/**
	 * 未登录禁用时间
	 */
	private int inotlogintimeout;
	/**
	 * 未登录告警时间
	 */
	private int inotloginalarm;
	/**
	 * 未登录超时处理方式
	 */
	private int inotloginerase;
	/**
	 * 应用安装限制(黑名单)
	 */
	private int iappblacklist;
	/**
	 * 开机检测
	 */
	private int ibootscan;
	/**
	 * 启动应用检测
	 */
	private int istartappscan;
	public int getIappblacklist() {
		return iappblacklist;
	}
	public int getIautolockscr() {
		return iautolockscr;
	}
	public int getIbootscan() {
		return ibootscan;
	}
	public int getIchklockscrpwd() {
		return ichklockscrpwd;
	}
	public int getIchklongnotlogin() {
		return ichklongnotlogin;
	}
	public int getIchkroot() {
		return ichkroot;
	}
	/**
	 * The field and its accessors are spelled ieeedletternum, while SecurityCheckPolicy reads the
	 * key ineedletternum. In that code, any positive count selects alphanumeric quality.
	 */
	public int getIeeedletternum() {
		return ieeedletternum;
	}
	public int getIerrmaxnumerase() {
		return ierrmaxnumerase;
	}
	public int getInewoldpwdsame() {
		return inewoldpwdsame;
	}
	public int getInotloginalarm() {
		return inotloginalarm;
	}
	public int getInotloginerase() {
		return inotloginerase;
	}
	public int getInotlogintimeout() {
		return inotlogintimeout;
	}
	public int getIpwdinerrmaxnum() {
		return ipwdinerrmaxnum;
	}
	/**
	 * In SecurityCheckPolicy this value is counted in days and compared with the time since the
	 * policy was last updated.
	 */
	public int getIpwdmaxvalid() {
		return ipwdmaxvalid;
	}
	public int getIpwdminlen() {
		return ipwdminlen;
	}
	public int getIstartappscan() {
		return istartappscan;
	}
	/**
	 * In SecurityCheckPolicy, 1 sets PackageBroadcast.pending and any other value clears it.
	 */
	public void setIappblacklist(int iappblacklist) {
		this.iappblacklist = iappblacklist;
	}
	/**
	 * In SecurityCheckPolicy this value is counted in minutes and multiplied by 60,000 to get ms.
	 */
	public void setIautolockscr(int iautolockscr) {
		this.iautolockscr = iautolockscr;
	}
	public void setIbootscan(int ibootscan) {
		this.ibootscan = ibootscan;
	}
	public void setIchklockscrpwd(int ichklockscrpwd) {
		this.ichklockscrpwd = ichklockscrpwd;
	}
	public void setIchklongnotlogin(int ichklongnotlogin) {
		this.ichklongnotlogin = ichklongnotlogin;
	}
	public void setIchkroot(int ichkroot) {
		this.ichkroot = ichkroot;
	}
	public void setIeeedletternum(int ieeedletternum) {
		this.ieeedletternum = ieeedletternum;
	}
	public void setIerrmaxnumerase(int ierrmaxnumerase) {
		this.ierrmaxnumerase = ierrmaxnumerase;
	}
	public void setInewoldpwdsame(int inewoldpwdsame) {
		this.inewoldpwdsame = inewoldpwdsame;
	}
	public void setInotloginalarm(int inotloginalarm) {
		this.inotloginalarm = inotloginalarm;
	}
	public void setInotloginerase(int inotloginerase) {
		this.inotloginerase = inotloginerase;
	}
	/**
	 * In SecurityCheckPolicy this value is counted in days and acted on only when inotloginerase
	 * is 1.
	 */
	public void setInotlogintimeout(int inotlogintimeout) {
		this.inotlogintimeout = inotlogintimeout;
	}
	/**
	 * In SecurityCheckPolicy, 0 turns off the failed-attempt check, and a count above this value
	 * triggers the over-limit callback.
	 */
	public void setIpwdinerrmaxnum(int ipwdinerrmaxnum) {
		this.ipwdinerrmaxnum = ipwdinerrmaxnum;
	}
	public void setIpwdmaxvalid(int ipwdmaxvalid) {
		this.ipwdmaxvalid = ipwdmaxvalid;
	}
	public void setIpwdminlen(int ipwdminlen) {
		this.ipwdminlen = ipwdminlen;
	}
	public void setIstartappscan(int istartappscan) {
		this.istartappscan = istartappscan;
	}
	
}
