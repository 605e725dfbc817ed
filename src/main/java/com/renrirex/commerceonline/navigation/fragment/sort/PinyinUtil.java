/*
 * Builds the pinyin string one char at a time and asks pinyin4j only about chars in the range
 * U+4E00 to U+9FA5.
 */
package com.renrirex.commerceonline.navigation.fragment.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Pinyin of a text: each Chinese character as its lower-case pinyin without tone, other
 * characters as they are ("" for null).
 */
public class PinyinUtil {

    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            try {
                // For a character with several readings only the first returned reading is used.
                // Chars outside the range, Latin letters included, pass through unchanged, so
                // their case is not lowered.
                String[] py = Character.toString(c).matches("[\\u4E00-\\u9FA5]")
                        ? PinyinHelper.toHanyuPinyinStringArray(c, format) : null;
                sb.append(py != null && py.length > 0 ? py[0] : Character.toString(c));
            } catch (Exception e) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
