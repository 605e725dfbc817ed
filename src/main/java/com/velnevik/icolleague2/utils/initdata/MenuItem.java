package com.velnevik.icolleague2.utils.initdata;

/**
 *  导航Item
 */
public class MenuItem {
	/** id */
	public String id;
	/** 标题 */
	public String title;
	/** 图标名称 */
	public String icon;

	/**
	 * Only flag has a default (0). It is a boxed Integer, so unlike the boolean fields it can also
	 * hold null.
	 */
	public String ico;

	/** 是否显示 */
	public boolean check;

	/** 正常的图标颜色 */
	public String normalColor;

	/** 入口 nav,menu */
	public String entry;
	
	/** C-Page 首页方式 */
    public String modelId;

    /** 选中时的图标颜色 */
	public String selColor;

	/** 非选中状态样式 */
	public String checkedColor;

	/** 选中状态样式 */
	public String selIconName;

	/** 非选中状态样式 */
	public String norIconName;

	/** 非选中状态样式 */
	public String norColor;
	
	/** 是否是默认必显，true为是，false为否*/
	public boolean defaultShow;

	/** 默认url*/
	public String defaulturl;
	/**
	 * 0. 默认角标 0 不显示  1 ： 红点 ： 不显示数字
	 * 1. 虚拟角标
	 * 2. 数字角标
	 */
	public Integer flag = 0;
	/** 可选参数 */
	public String optionalPara;

	/** 可选参数类型*/
	public String optionalType;

}
