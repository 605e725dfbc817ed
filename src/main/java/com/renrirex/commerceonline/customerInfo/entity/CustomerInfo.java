/*
 * Holds one customer's profile as mutable strings, four booleans and an int icon, with getters and
 * setters that store values without any checks. Most string fields start as "", and the two follow
 * statuses and the status start as "0". Eight strings have no initializer, so they read as null
 * until set: msgCount, isOrderCustomer, isFinallyCustomer, distributorIdentify, segNo, authFrom,
 * customerFullName and customerShortName. The full-name and short-name getters are derived from
 * the Chinese name fields. The customer ID can be read or written under two spellings that share
 * one field.
 */
package com.renrirex.commerceonline.customerInfo.entity;

public class CustomerInfo {
	
	/**
	 * Being an int, the icon reads as 0 until setIcon is called.
	 */
	private int icon;// 图标
	private String customerName = "";// 客户名称
	private String industry ="";//客户所属行业，行业名称
	
	/**
	 * The message count is kept as text with no initializer, so getMsgCount returns null on a new
	 * object and callers must parse and null-check it themselves.
	 */
	private String msgCount;//消息数

	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}

	/**
	 * This flag is a String rather than a boolean and starts as null, so an unset value and an
	 * empty one differ to callers.
	 */
	private String isOrderCustomer;
	//（代理商或经销商）是否订货客户
	public String getIsOrderCustomer() {
		return isOrderCustomer;
	}

	public void setIsOrderCustomer(String isOrderCustomer) {
		this.isOrderCustomer = isOrderCustomer;
	}

	/**
	 * Like isOrderCustomer, this text flag starts as null until setIsFinallyCustomer is called.
	 */
	private String isFinallyCustomer;
	//(信息跟踪)是否终端客户
	public String getIsFinallyCustomer() {
		return isFinallyCustomer;
	}

	public void setIsFinallyCustomer(String isFinallyCustomer) {
		this.isFinallyCustomer = isFinallyCustomer;
	}

	/**
	 * There is no initializer, so getDistributorIdentify returns null until it is set.
	 */
	private String distributorIdentify;

	public String getDistributorIdentify() {
		return distributorIdentify;
	}
	
	public void setDistributorIdentify(String distributorIdentify){
		this.distributorIdentify = distributorIdentify;
	}

	/**
	 * Unlike the fields above, this one starts as "" so its getter never returns null unless null
	 * is passed to the setter.
	 */
	private String enterScale = "";

	public String getEnterScale() {
		return enterScale;
	}

	public void setEnterScale(String enterScale) {
		this.enterScale = enterScale;
	}
	
	private String customerFullName;
	private String customerShortName;
	// 全称取中文用户名称
	public String getCustomerFullName() {
		return chineseUserName;
	}
	// 简称取中文用户名称缩写
	public String getCustomerShortName() {
		return chineseUsnmAbbr;
	}

	/**
	 * The field has no initializer, so it reads as null until setSegNo is called.
	 */
	private String segNo;//分部员工标识
	public String getSegNo() {
		return segNo;
	}

	public void setSegNo(String segNo) {
		this.segNo = segNo;
	}


	/**
	 * Like segNo, authFrom starts as null rather than "".
	 */
	private String authFrom;//授权来源
	public String getAuthFrom() {
		return authFrom;
	}
	public void setAuthFrom(String authFrom) {
		this.authFrom = authFrom;
	}
	
	/**
	 * The status is text that defaults to "0", so a new object already reports "0" before any
	 * setter runs.
	 */
	private String moneyChangesFollowStatus = "0";

	public String getMoneyChangesFollowStatus() {
		return moneyChangesFollowStatus;
	}
	
	public void setMoneyChangesFollowStatus(String moneyChangesFollowStatus) {
		this.moneyChangesFollowStatus = moneyChangesFollowStatus;
	}
	
	/**
	 * The field name starts with a capital letter, and the setter's parameter has the same name,
	 * so the assignment needs the explicit this to reach the field.
	 */
	private String InventoryChangesFollowStatus = "0";

	public String getInventoryChangesFollowStatus() {
		return InventoryChangesFollowStatus;
	}
	
	public void setInventoryChangesFollowStatus(String InventoryChangesFollowStatus) {
		this.InventoryChangesFollowStatus = InventoryChangesFollowStatus;
	}
	
	/**
	 * The status is compared as text, and a new object reports "0" until setStatus stores another
	 * value.
	 */
	private String status="0";
	//"0":未认定，"1"已认定，如果供应商是"3"表示正在变更中不允许编辑修改
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Defaults to "" so callers get an empty work number rather than null.
	 */
	private String workNumber = "";//打卡关注的工号
	public String getWorkNumber() {
		return workNumber;
	}
	
	public void setWorkNumber(String workNumber) {
		this.workNumber = workNumber;
	}
	
    /**
     * All four permissions start as true, so a newly built object allows every action until a
     * setter turns one off.
     */
    private boolean isReceiveVisit = true;// 是否接收拜访
    private boolean isReceiveObjection = true;// 是否接收异议信息
    private boolean isCancelAttention = true;// 是否可取消关注
    private boolean isAddAttention = true;// 是否可添加关注

    /**
     * These three fields keep the m prefix in their accessor names, giving getmBrand,
     * getmSalesNetwork and getmIntroduce.
     */
    private String mBrand = "";
    private String mSalesNetwork = ""; // 销售网络
    private String mIntroduce = ""; // 介绍
    private String mobile = ""; // 手机号码
    private String chineseUserName=""; //用户名称（中文）
    private String chineseAddressRe=""; //地址（中文）
    private String userNum=""; //用户编号
    private String chineseUsnmAbbr =""; //用户名称缩写（中文）
    private String withListFlag="";//上下游紧密合作证书标志
    private String mainProductText =""; //主要产品
    private String qualitySystem="";	//质量体系认证标志
    private String stratagemMark="";	//战略供应商品
    private String corpDesc ="";	        //公司描述
    /**
     * One field backs both the getCustomerId/setCustomerId pair and the
     * getCustomerID/setCustomerID pair.
     */
    private String customerID = "";	//ID
    private String tabUserName = ""; //客户全称
    private String orgCodeNum = ""; //组织机构代码证号
    private String vipuserFlag = ""; //特殊客户标志
    private String tabUserNum = ""; //客户标志类型
    private String userType = ""; //用户类型
    private String registerCapital = ""; //注册资本
    private String developPlan = ""; //云平台商品化标志
    private String enterpriseCharacterNum = ""; //企业形态代码
    private String trade = ""; //所属行业 
    private String englishUserName = ""; //用户名称（英文）
    private String website = ""; //主页
    private String staffId = ""; //业务人员_内部员工ID
    private String saleNetwork = ""; //销售网络
    private String dealersFlag = ""; //成立销售公司标志
    private String countryNameAbbr = ""; //国家名称(缩写)

    private String englishUserShortName = "";//用户名称_缩写（英文）
    private String customerType = ""; //客户类型
    private String englishUsnmAbbr = "";	//用户名称缩写（英文）

    /**
     * The constructor adds nothing; the field initializers above have already set every default by
     * the time its body runs.
     */
    public CustomerInfo() {

    }

    public String getEnglishUsnmAbbr() {
        return englishUsnmAbbr;
    }

    public void setEnglishUsnmAbbr(String englishUsnmAbbr) {
        this.englishUsnmAbbr = englishUsnmAbbr;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getEnglishUserShortName() {
        return englishUserShortName;
    }

    public void setEnglishUserShortName(String englishUserShortName) {
        this.englishUserShortName = englishUserShortName;
    }

    public String getCountryNameAbbr() {
        return countryNameAbbr;
    }

    public void setCountryNameAbbr(String countryNameAbbr) {
        this.countryNameAbbr = countryNameAbbr;
    }

    public String getDealersFlag() {
        return dealersFlag;
    }

    public void setDealersFlag(String dealersFlag) {
        this.dealersFlag = dealersFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getChineseUserName() {
        return chineseUserName;
    }

    public void setChineseUserName(String chineseUserName) {
        this.chineseUserName = chineseUserName;
    }

    public String getChineseAddressRe() {
        return chineseAddressRe;
    }

    public void setChineseAddressRe(String chineseAddressRe) {
        this.chineseAddressRe = chineseAddressRe;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getChineseUsnmAbbr() {
        return chineseUsnmAbbr;
    }

    public void setChineseUsnmAbbr(String chineseUsnmAbbr) {
        this.chineseUsnmAbbr = chineseUsnmAbbr;
    }

    public String getWithListFlag() {
        return withListFlag;
    }

    public void setWithListFlag(String withListFlag) {
        this.withListFlag = withListFlag;
    }


    public String getMainProductText() {
        return mainProductText;
    }

    public void setMainProductText(String mainProductText) {
        this.mainProductText = mainProductText;
    }

    public String getQualitySystem() {
		return qualitySystem;
	}

	public void setQualitySystem(String qualitySystem) {
		this.qualitySystem = qualitySystem;
	}

	public String getStratagemMark() {
		return stratagemMark;
	}

	public void setStratagemMark(String stratagemMark) {
		this.stratagemMark = stratagemMark;
	}

    public String getCorpDesc() {
        return corpDesc;
    }

    public void setCorpDesc(String corpDesc) {
        this.corpDesc = corpDesc;
    }
    /**
     * Returns the same field as getCustomerID, so the two spellings always agree.
     */
    public String getCustomerId() {
        return customerID;
    }
    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }
    /**
     * Writes the same field as setCustomerID, so the last call wins; for example,
     * setCustomerID("A") followed by setCustomerId("B") makes both getters return "B".
     */
    public void setCustomerId(String customerID) {
        this.customerID = customerID;
    }

    public String getTabUserName() {
        return tabUserName;
    }

    public void setTabUserName(String tabUserName) {
        this.tabUserName = tabUserName;
    }

    public String getOrgCodeNum() {
        return orgCodeNum;
    }

    public void setOrgCodeNum(String orgCodeNum) {
        this.orgCodeNum = orgCodeNum;
    }

    public String getVipuserFlag() {
        return vipuserFlag;
    }

    public void setVipuserFlag(String vipuserFlag) {
        this.vipuserFlag = vipuserFlag;
    }

    public String getTabUserNum() {
        return tabUserNum;
    }

    public void setTabUserNum(String tabUserNum) {
        this.tabUserNum = tabUserNum;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getRegisterCapital() {
        return registerCapital;
    }

    public void setRegisterCapital(String registerCapital) {
        this.registerCapital = registerCapital;
    }

    public String getDevelopPlan() {
        return developPlan;
    }

    public void setDevelopPlan(String developPlan) {
        this.developPlan = developPlan;
    }

    public String getEnterpriseCharacterNum() {
        return enterpriseCharacterNum;
    }

    public void setEnterpriseCharacterNum(String enterpriseCharacterNum) {
        this.enterpriseCharacterNum = enterpriseCharacterNum;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getEnglishUserName() {
        return englishUserName;
    }

    public void setEnglishUserName(String englishUserName) {
        this.englishUserName = englishUserName;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getSaleNetwork() {
        return saleNetwork;
    }

    public void setSaleNetwork(String saleNetwork) {
        this.saleNetwork = saleNetwork;
    }

    /**
     * Boolean accessors use the is/set naming pair, and their setters assign without this because
     * the parameter name differs from the field.
     */
    public boolean isReceiveVisit() {
        return isReceiveVisit;
    }

    public void setReceiveVisit(boolean receiveVisit) {
        isReceiveVisit = receiveVisit;
    }

    public boolean isReceiveObjection() {
        return isReceiveObjection;
    }

    public void setReceiveObjection(boolean receiveObjection) {
        isReceiveObjection = receiveObjection;
    }

    public boolean isCancelAttention() {
        return isCancelAttention;
    }

    public void setCancelAttention(boolean cancelAttention) {
        isCancelAttention = cancelAttention;
    }

    public boolean isAddAttention() {
        return isAddAttention;
    }

    public void setAddAttention(boolean addAttention) {
        isAddAttention = addAttention;
    }

    /**
     * The accessor keeps the lowercase m after get, matching the field name.
     */
    public String getmBrand() {
        return mBrand;
    }

    public void setmBrand(String mBrand) {
        this.mBrand = mBrand;
    }

    public String getmSalesNetwork() {
        return mSalesNetwork;
    }

    public void setmSalesNetwork(String mSalesNetwork) {
        this.mSalesNetwork = mSalesNetwork;
    }

    public String getmIntroduce() {
        return mIntroduce;
    }

    public void setmIntroduce(String mIntroduce) {
        this.mIntroduce = mIntroduce;
    }

    /**
     * Returns 0 when no icon has been set.
     */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

	
	/**
	 * Starts as "", separate from the trade field, which has its own accessors.
	 */
	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	
	/**
	 * Starts as "", and it is independent of chineseUserName and tabUserName.
	 */
	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	

}
