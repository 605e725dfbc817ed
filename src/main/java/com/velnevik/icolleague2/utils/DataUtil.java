/*
 * Small string helpers. They pull phone-like digits out of text, split lists on the first
 * separator kind found, read a query parameter from a URL, turn Chinese characters into pinyin or
 * pinyin initials through pinyin4j, and read one string field from JSON text. The methods do not
 * call each other; each takes plain strings and returns a string or an array. The URL and JSON
 * readers fall back to an empty string instead of throwing.
 */
package com.velnevik.icolleague2.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

public class DataUtil {
    /**
     * 将字符串中的数字取出来
     * @param str
     * @return
     */
    public static String getNumFromString(String str) {
        // Keeps each character that is a digit 0-9 or '+', in order, so "+86 (10) 1234" gives
        // "+86101234"; null or empty input gives "".
        StringBuffer digits = new StringBuffer();
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                String arr = String.valueOf(str.charAt(i));
                if (arr.matches("[0-9]+") || arr.equals("+")) {
                    digits.append(arr);
                }
            }
        }
        return digits.toString();
    }

    /**
     * Uses one separator, chosen in fixed priority: ASCII comma, full-width comma, '|', '/', then
     * space. Only the first kind found is used, so "1,2/3" gives ["1", "2/3"].
     */
    public static String[] getNumArrFromString(String str) {
        if (str.lastIndexOf(",") > -1) {
            return str.split(",");
        }
        if (str.lastIndexOf("，") > -1) {
            return str.split("，");
        }
        if (str.lastIndexOf("|") > -1) {
            return str.split("\\|");
        }
        if (str.lastIndexOf("/") > -1) {
            return str.split("/");
        }
        return str.split(" ");
    }

    public static  String getValueByKeyFromUrl(String url ,String key ){
        Map<String ,String> map = new HashMap<>();
        if(!TextUtils.isEmpty(url)) {
            if ((url.lastIndexOf("?") > -1)) {
                try {
                    // Only the text after the last '?' is read, so an earlier '?' is ignored.
                    url = url.substring(url.lastIndexOf("?") + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] arr = url.split("&");
                for (String item : arr) {
                    // A pair that does not split into exactly two parts is dropped, so "a=" and
                    // "a=b=c" are both skipped. A repeated key keeps its last value.
                    String[] keyValue = item.split("=");
                    if (keyValue.length == 2) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
                // A missing key and an empty value both yield "". Values come back as written,
                // without URL decoding.
                if (!TextUtils.isEmpty(map.get(key))) {
                    return map.get(key);
                }
            }
        }
        return "";
    }

    public static String getPinYinAllHeadChar(String cc){
        String[] pinyin = null;

        String convert = "";
        for (int k = 0; k < cc.length(); k++) {
            char word = cc.charAt(k);
            // pinyin4j returns null for characters it does not map, and those are kept as they
            // are. A mapped character contributes the first letter of its first reading, so "中文A"
            // becomes "zwA".
            pinyin = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyin != null) {
                convert+=pinyin[0].charAt(0);
            } else {
                convert+=word;
            }
        }
        return convert;
    }

    public static String getPinYinHeadChar(String cc){
        String[] pinyin = null;

        String convert = "";

        int length = cc.length();
        // Empty input gives ""; otherwise only the first character is converted, in the same way.
        if(length>0){
            char word = cc.charAt(0);
            pinyin = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyin != null) {
                convert+=pinyin[0].charAt(0);
            } else {
                convert+=word;
            }
        }

        return convert;
    }


    /**
     * 汉字转换为汉语拼音
     *
     * @param inputString
     * @param separator
     * @param caseType
     * @return
     */
    public static String stringToPinYin(String inputString, String separator, String caseType) {
        if (inputString == null || inputString.trim().length() == 0) {
            return "";
        }

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不显示声调

        // FIRSTUPPER asks pinyin4j for lowercase and raises the first letter itself later; an
        // unrecognised case type falls to UPPERCASE.
        switch (caseType) {
            case "LOWERCASE":// 小写
            case "FIRSTUPPER":// 首字母大写，其余小写
                format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                break;
            case "UPPERCASE": // 大写
            default:
                format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
                break;
        }

        char[] input = inputString.toCharArray();
        String output = "";

        try {
            for (int i = 0; i < input.length; i++) {
                // Characters up to and including U+0080 are copied unchanged and get no separator.
                if (input[i] > '\u0080') {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    if (temp == null) {
                        output += input[i];
                    } else {

                        if(TextUtils.equals(caseType,"FIRSTUPPER")){// 首字母大写
                            // A separator follows each converted character except the one at the
                            // last index. With a space separator, "中文a" gives "zhong wen a" and
                            // "a中" gives "azhong"; in FIRSTUPPER mode the first gives "Zhong Wen
                            // a".
                            output += (temp[0].toUpperCase().charAt(0) + temp[0].substring(1)) + ((i == input.length - 1) ? "" : separator);
                        } else {
                            output += temp[0] + ((i == input.length - 1) ? "" : separator);
                        }
                    }
                } else {
                    output += input[i];
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
        }

        // If pinyin4j rejects the format, the text converted so far is returned; trim removes only
        // leading and trailing whitespace.
        return output.trim();
    }

    public static String getStringFromJson(String json ,String key){
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws for invalid JSON or a missing key, which leaves value as "".
            value = jsonObject.getString(key);

        }catch (Exception e){

        }
        return value;
    }
    public static String getStringFromJsonArray(String json ,String key){
        String value = "";
        try {
            // Only the first element of the array is read; an empty array or a parse failure
            // leaves value as "".
            JSONArray jsonArray = JSONArray.parseArray(json);
            if(jsonArray != null && jsonArray.size() > 0 ){
                com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(0);
                value = jsonObject.getString(key);
            }
        }catch (Exception e){

        }
        return value;
    }
}
