/*
 * Formats numeric strings with thousands grouping, in two- and three-decimal forms, and adds a
 * yuan or ton suffix in the unit helpers. Unparsable input comes back unchanged. The unit helpers
 * turn null or empty input into an empty string.
 */
package com.renrirex.commerceonline.com;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DecimalFormatUtil {
    /**
     *功能描述:   格式化数字千分位
     *
     * @param str
     * @return
     */
    public static String getDecimalFormatNum(String str) {
        Log.v("number", str);
        NumberFormat format = null;
        // Groups by thousands, keeps at most two decimals and drops trailing zeros, using the
        // default locale's symbols: 1234567.891 gives 1,234,567.89 and 12.50 gives 12.5.
        format = new DecimalFormat("###,###.##");
        try {
            return format.format(Double.parseDouble(str));
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }

    }

    /**
     *功能描述:   格式化数字千分位(三位小数)
     *
     * @param str
     * @return
     */
    public static String getDecimalFormatNum_Three(String str) {
        Log.v("number", str);
        NumberFormat format = null;
        format = new DecimalFormat("###,###.###");
        try {
            return format.format(Double.parseDouble(str));
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }

    }

    /**
     *功能描述:  格式化金额
     *
     * @param str
     * @return
     */
    public static String getDecimalFormatValue_Yuan(String str) {

        String priceStr;
        // "".equals does not throw on null, so a null string reaches the second test and also
        // gives an empty result.
        if ("".equals(str) || str == null) {
            priceStr = "";
        } else {
            priceStr = DecimalFormatUtil.getDecimalFormatNum(str) + "元";
        }
        return priceStr;
    }

    /**
     *功能描述:  格式化吨
     *
     * @param str
     * @return
     */
    public static String getDecimalFormatValue_Dun(String str) {

        String priceStr;
        if ("".equals(str) || str == null) {
            priceStr = "";
        } else {
            priceStr = DecimalFormatUtil.getDecimalFormatNum(str) + "吨";
        }
        return priceStr;
    }


    /**
     *功能描述:  格式化金额（三位小数）
     *
     * @param str
     * @return
     */
    public static String getDecimalFormatValue_Yuan_Three(String str) {

        String priceStr;
        if ("".equals(str) || str == null) {
            priceStr = "";
        } else {
            priceStr = DecimalFormatUtil.getDecimalFormatNum_Three(str) + "元";
        }
        return priceStr;
    }

    /**
     *功能描述:  格式化吨（三位小数）
     *
     * @param str
     * @return
     */
    public static String getDecimalFormatValue_Dun_Three(String str) {

        String priceStr;

        if ("".equals(str) || str == null) {
            priceStr = "";
        } else {
            priceStr = DecimalFormatUtil.getDecimalFormatNum_Three(str);
            //判断字符串小数点后有几位
            int position = priceStr.length();
            int pointPosition = priceStr.indexOf(".");
            if(pointPosition != -1) {
                int valuePosition = position - pointPosition;
                if (valuePosition <= 3) {
                    priceStr = priceStr + "0";
                }
                if (valuePosition <= 2) {
                    priceStr = priceStr + "0";
                }
            }

            priceStr = priceStr + "吨";
        }
        return priceStr;
    }
}
