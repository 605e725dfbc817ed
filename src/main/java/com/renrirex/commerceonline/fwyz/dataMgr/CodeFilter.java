package com.renrirex.commerceonline.fwyz.dataMgr;

/**
 * Turns server text that still holds Unicode escapes (\\uXXXX) into the characters they stand for;
 * other text is returned as it is.
 */
public class CodeFilter {

    public String sToUtf(String s) {
        if (s == null || !s.contains("\\u")) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\\' && i + 6 <= s.length() && s.charAt(i + 1) == 'u') {
                String hex = s.substring(i + 2, i + 6);
                try {
                    sb.append((char) Integer.parseInt(hex, 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the text
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
