/*
 * Static helpers for the working-circle UI. Timestamps arrive as strings of epoch milliseconds and
 * are compared with each other, with now, or with today, or formatted for display in the device's
 * default time zone. Mention markup of the form " @{userId...}" is turned into " @name" text or
 * into a list of UserBean objects. Regular expressions extract attributes, hrefs and link text
 * from HTML. Most parsing helpers catch their own exceptions and return a fixed fallback (1, "" or
 * an empty list) instead of throwing.
 */
package com.velnevik.icolleague2.icworkingcircleservice.util;

import android.graphics.Paint;
import android.text.TextUtils;

import com.velnevik.icolleague2.icworkingcircleservice.bean.HtmlAMatch;
import com.velnevik.icolleague2.icworkingcircleservice.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WCUtil {

    /**
     * 时间大小比较
     *
     * @return 1  ：前一个比后一个晚（时间格式有错误时也返回1）
     * 0  ：两者相同
     * -1 ：前一个比后一个早
     */
    public static int getCompareTimeResult(String timeOne, String timeTwo) {
        // Starting at 1 is what makes unparsable input, including null, report "later" as
        // documented.
        int result = 1;
        try {
            Date dateOne = new Date(Long.parseLong(timeOne));
            Date dateTwo = new Date(Long.parseLong(timeTwo));
            if (dateOne.getTime() > dateTwo.getTime()) {
                result = 1;
            } else if (dateOne.getTime() == dateTwo.getTime()) {
                result = 0;
            } else {
                result = -1;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 与当前时间比较
     *
     * @return 1  ：比当前时间晚（为空、为"0"或格式有错误时也返回1）
     * 0  ：与当前时间相同
     * -1 ：比当前时间早
     */
    public static int getCompareCurrentTimeResult(String targetTime) {
        int result = 1;
        // Empty input and "0" both count as later than now, the same result a parse failure gives.
        if (TextUtils.isEmpty(targetTime) || TextUtils.equals("0", targetTime)) {
            return result;
        }
        try {
            Date targetDate = new Date(Long.parseLong(targetTime));
            Date date = new Date();
            if (targetDate.getTime() > date.getTime()) {
                result = 1;
            } else if (targetDate.getTime() == date.getTime()) {
                result = 0;
            } else {
                result = -1;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Compares dates by calendar day. The result is negative before today, 0 on today and positive
     * after today; empty input, "0" or an unparsable value return 1.
     */
    public static long compareTodayByTime(String beginTime) {
        if (TextUtils.isEmpty(beginTime) || TextUtils.equals("0", beginTime)) {
            return 1;
        }
        try {
            Date date = new Date();
            Date beginDate = new Date(Long.parseLong(beginTime));

            // Each yyyyMMdd string is read as a number, so their difference is the day gap only
            // within the same month. Across a month end the gap jumps: the 1st minus the previous
            // month's 30th gives 71. Only the sign and zero are reliable.
            String nowTimeShort = new SimpleDateFormat("yyyyMMdd").format(date);
            String beginTimeShort = new SimpleDateFormat("yyyyMMdd").format(beginDate);
            return Long.parseLong(beginTimeShort) - Long.parseLong(nowTimeShort);
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * 格式化为 “M月d日 H:mm”，非今年时前面加年份
     */
    public static String getStringTimeResult(String time) {
        String display = "";
        if (TextUtils.isEmpty(time) || TextUtils.equals("0", time)) {
            return display;
        }
        try {
            Date date = new Date(Long.parseLong(time));
            // Date's getters use the default time zone, just as the Calendar used for the year
            // check does.
            int minute = date.getMinutes();
            Calendar currentDate = Calendar.getInstance();
            Calendar date2 = Calendar.getInstance();
            date2.setTime(date);
            if (currentDate.get(Calendar.YEAR) != date2.get(Calendar.YEAR)) {
                //非今年
                display += date2.get(Calendar.YEAR) + "年";
            }
            // The right side is evaluated before being appended, so getMonth()+1 is numeric
            // addition that corrects the zero-based month. The hour is not padded but the minute
            // is, so nine-oh-five renders as "9:05".
            display += date.getMonth()+1 + "月" + date.getDate() + "日 " + date.getHours() + ":"
                    + (minute<10?"0"+minute : minute);
        } catch (Exception e) {
        }
        return display;
    }

    public static String getStringTimeMinuteFormatResult(String time)
    {
        if (TextUtils.isEmpty(time) || TextUtils.equals("0", time)) {
            return "";
        }
        // HH is 24-hour and zero-padded, unlike the "H:mm" style above.
        SimpleDateFormat  df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = new Date(Long.parseLong(time));
            return  df.format(date);
        } catch (Exception e) {
        }
        return "";
    }

    public static String getStringToDayFormatResult(String time)
    {
        if (TextUtils.isEmpty(time) || TextUtils.equals("0", time)) {
            return "";
        }
        SimpleDateFormat  df=new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = new Date(Long.parseLong(time));
            return  df.format(date);
        } catch (Exception e) {
        }
        return "";
    }
    /**
     * 格式化为 “M月d日”，非今年时前面加年份
     */
    public static String getStringDayFormatResult(String time) {
        String display = "";
        if (TextUtils.isEmpty(time) || TextUtils.equals("0", time)) {
            return display;
        }
        try {
            Date date = new Date(Long.parseLong(time));
            Calendar currentDate = Calendar.getInstance();
            Calendar date2 = Calendar.getInstance();
            date2.setTime(date);
            if (currentDate.get(Calendar.YEAR) != date2.get(Calendar.YEAR)) {
                //非今年
                display += date2.get(Calendar.YEAR) + "年";
            }
            // Same zero-based month correction as above, without the time part.
            display += date.getMonth() + 1 + "月" + date.getDate() + "日";
        } catch (Exception e) {
        }
        return display;
    }

    /**
     * 内容中的@人名字符串替换掉id数字拼接
     */
    public static String getFormatUserToName(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // Matches, non-greedily and across lines, the text between "@{userId" and the next "}".
        // For " @{userId=12,userName=Tom}" the match is "=12,userName=Tom".
        Pattern p2 = Pattern.compile("(?s)(?<=\\@\\{userId).+?(?=\\})");
        Matcher m2 = p2.matcher(content);
        while (m2.find()) {
            String target = m2.group();
            // The replacement target needs the leading space. A mention at the very start of the
            // content, with no space before it, is left unchanged. replace swaps every occurrence,
            // not just the first.
            String name = " @{userId" + m2.group() + "}";
            // The 9 is the length of "userName=". In the example above this yields " @Tom".
            String newName = " @" + target.substring(target.lastIndexOf("userName=") + 9);
            content = content.replace(name, newName);
        }
        return content;
    }

    /**
     * 提取内容中被@的用户列表（只保留id大于0的用户）
     */
    public static ArrayList<UserBean> getFormatContentToUserList(String content) {
        ArrayList<UserBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return list;
        }
        Pattern p2 = Pattern.compile("(?s)(?<=\\@\\{userId).+?(?=\\})");
        Matcher m2 = p2.matcher(content);

        while (m2.find()) {
            try {
                UserBean user = new UserBean();

                String target = m2.group();
                try {
                    // Skips the first character and the one before "userName=". For
                    // "=12,userName=Tom" this is substring(1, 3), which is "12". A failed parse is
                    // logged and the field keeps its initial value.
                    user.auserId = Integer.parseInt(target.substring(1,target.lastIndexOf("userName=") - 1));
                }catch (Exception e){
                    e.printStackTrace();
                }
                user.userId = user.auserId;
                String name = " @{userId" + m2.group() + "}";

                user.auserName = target.substring(target.lastIndexOf("userName=") + 9);
                user.userName = user.auserName;
                String newName = " @" + user.auserName;
                content = content.replace(name, newName);
                // Entries are not de-duplicated, so a user mentioned twice appears twice; mentions
                // whose id is not above 0 are dropped.
                if (user.auserId > 0) {
                    list.add(user);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取匹配到的 标签内自定义属性
     */
    public static List<String> matchHtmlAttr(String content, String targetTag, String targetAttr) {
        List<String> vals = new ArrayList<>();
        // targetTag and targetAttr are placed into the regex unescaped. The attribute must follow
        // whitespace, and its quotes are optional. Example: <img class="x" src="a.png"> with "img"
        // and "src" yields "a.png".
        Pattern aPattern = Pattern.compile("<" + targetTag + "[^<>]*?\\s" + targetAttr + "=['\"]?(.*?)['\"]?(\\s.*?)?>");
        Matcher aMatcher = aPattern.matcher(content);
        while (aMatcher.find()) {
            vals.add(aMatcher.group(1));
        }
        return vals;
    }

    /**
     * 获取匹配到的 标签内字符串
     *
     * @param content 例  <a href="">text</a>
     */
    private static List<String> matchHtmlContent(String content) {
        // Matches only a lowercase <a> opening tag and stops at the first "</a>". Nested tags are
        // stripped from the captured text.
        Pattern aPattern = Pattern.compile("<a[^>]*>(.*?)</a>");
        Matcher aMatcher = aPattern.matcher(content);
        List<String> vals = new ArrayList<>();
        while (aMatcher.find()) {
            vals.add(getDeleteHtmlFromContent(aMatcher.group(1)));
        }

        return vals;
    }

    public static List<HtmlAMatch> getMatchHtmlContent(String content)
    {
        List<HtmlAMatch> vals = new ArrayList<>();
        // DOTALL lets a link span line breaks. The href must be in double quotes and non-empty,
        // and the link text must be non-empty.
        Pattern aPatternHs = Pattern.compile("<a.*?href=\"(.+?)\".*?>(.+?)</a>", Pattern.DOTALL);
        Matcher matchs = aPatternHs.matcher(content);
        while(matchs.find()){
            HtmlAMatch htmlAMatch = new HtmlAMatch();
            htmlAMatch.href = matchs.group(1);
            htmlAMatch.content = getDeleteHtmlFromContent(matchs.group(2));
            vals.add(htmlAMatch);
        }

        return vals;
    }



    /**
     * 删除标签内容
     */
    public static String getDeleteHtmlFromContent(String content) {
        if (content == null ) {
            return "";
        }
        // Removes every substring from "<" to the next ">", whatever the tag name.
        content = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("");
        // The regex has two alternatives: a "|" immediately followed by a tab, or a carriage
        // return. Lone tabs, lone pipes and newlines are kept.
        return Pattern.compile("\\|\t|\r", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("");
    }


    /**
     * Returns the width of the text in pixels for a new Paint's default typeface at the given
     * size; a new Paint is built on every call.
     */
    public static float getTextWidth(String text, float textSize) {
        Paint FontPaint = new Paint();
        FontPaint.setTextSize(textSize);
        return FontPaint.measureText(text);
    }
}
