package com.velnevik.ui.pattern;

public class MathUtil {
	/***
	 * 入参是两个点的x和y坐标，算出两点间的距离
	 * 
	 * @param px1
	 *            点1的x坐标
	 * @param py1
	 *            点1的y坐标
	 * @param px2
	 *            点2的x坐标
	 * @param py2
	 *            点2的y坐标
	 * @return 返回距离
	 */
	public static double distance(double px1, double py1, double px2,
			double py2) {
		// 得到两点X的距离
		double x = px1 - px2;
		// 得到两点Y的距离
		double y = py1 - py2;
		// 算出斜边长度
		return Math.sqrt(Math.abs(x) * Math.abs(x) + Math.abs(y)
				* Math.abs(y));
	}
	
	 /***
	 * 通过坐标算出角度
	 * @param y
	 *            计算的坐标y值
	 * @param x
	 *            计算的坐标x值
	 * @return 返回角度（角度，非弧度）
	 */
	public static double pointTotoDegrees(double y, double x) {
		// 计算角度
		return Math.toDegrees(Math.atan2(y, x));
	}
}
