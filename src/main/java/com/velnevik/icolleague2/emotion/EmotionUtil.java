package com.velnevik.icolleague2.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.velnevik.icolleague2.base.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons in texts: "[name]" codes drawn as their pictures, and highlighting of search words.
 */
public class EmotionUtil {

    private static final Pattern EMOTION_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static EmotionUtil instance;

    /**
     * Emoticon code → picture, in the order the emoticon panel shows them.
     */
    private final Map<String, Integer> emotions = new LinkedHashMap<String, Integer>();

    private EmotionUtil() {
        emotions.put("[微笑]", R.drawable.emotion_00);
        emotions.put("[调皮]", R.drawable.emotion_01);
        emotions.put("[爱你]", R.drawable.emotion_02);
        emotions.put("[大笑]", R.drawable.emotion_03);
        emotions.put("[哭]", R.drawable.emotion_04);
        emotions.put("[生气]", R.drawable.emotion_05);
        emotions.put("[惊讶]", R.drawable.emotion_06);
        emotions.put("[害羞]", R.drawable.emotion_07);
        emotions.put("[赞]", R.drawable.emotion_08);
        emotions.put("[握手]", R.drawable.emotion_09);
        emotions.put("[鼓掌]", R.drawable.emotion_10);
        emotions.put("[再见]", R.drawable.emotion_11);
    }

    public static synchronized EmotionUtil getInstance() {
        if (instance == null) {
            instance = new EmotionUtil();
        }
        return instance;
    }

    public Map<String, Integer> getEmotions() {
        return emotions;
    }

    /**
     * Picture of an emoticon code, 0 when the code is unknown.
     */
    public int getEmotionResId(String code) {
        Integer id = emotions.get(code);
        return id == null ? 0 : id;
    }

    /**
     * Puts the pictures of the known "[name]" codes into the text (spans already on it stay).
     */
    public SpannableString convertSpannableStringToEmotion(Context context, SpannableString spannableString, EmotionType type) {
        if (spannableString == null) {
            return null;
        }
        int size = sizePx(context, type);
        Matcher matcher = EMOTION_PATTERN.matcher(spannableString);
        while (matcher.find()) {
            int resId = getEmotionResId(matcher.group());
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public SpannableString convertStringToSpannable(Context context, String text, EmotionType type) {
        return convertSpannableStringToEmotion(context, new SpannableString(text == null ? "" : text), type);
    }

    /**
     * The content with every keyword occurrence in the highlight colour (orange).
     */
    public SpannableString getTextStringHightLight(String content, String keyword) {
        return getTextStringHightLight(content, new SpannableString(content == null ? "" : content), keyword, 0xFFFF8800);
    }

    /**
     * Adds a colour span on every keyword occurrence of content to spannableString (which holds content's text).
     */
    public SpannableString getTextStringHightLight(String content, SpannableString spannableString, String keyword, int color) {
        if (spannableString == null) {
            spannableString = new SpannableString(content == null ? "" : content);
        }
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword)) {
            return spannableString;
        }
        int from = 0;
        int index;
        while ((index = content.indexOf(keyword, from)) >= 0 && index + keyword.length() <= spannableString.length()) {
            spannableString.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + keyword.length();
        }
        return spannableString;
    }

    private static int sizePx(Context context, EmotionType type) {
        int dp = type == null ? EmotionType.CHAT_LIST.getSizeDp() : type.getSizeDp();
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
