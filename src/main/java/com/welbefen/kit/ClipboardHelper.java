/*
 * Keeps the kit's table of bracketed smiley keys, builds the smiley panel's pages from it, and
 * lays ImageSpan pictures over those keys in text. The singleton's constructor fills the ordered
 * key map first and then cuts the same key order into pages of 20, adding a delete entry to the
 * end of each page. lastSmileyStart and addSmileySpans both look keys up in that map, so bracketed
 * text that is not in KEYS stays plain text. createSmileySpan and addSmileySpans both size
 * pictures to a 20dp square aligned to the bottom of the line.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.welbefen.kit.internal.common.bean.im.ConversationSmiley;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The kit's smileys: their text keys ("[微笑]") and pictures, the smiley panel's pages (20 smileys
 * and a delete key each), and turning the keys of a text into picture spans (typing, pasting,
 * drafts, message bodies).
 */
public class ClipboardHelper {

    /**
     * The order here is the order on the panel; the 40 keys fill exactly two pages of 20.
     */
    private static final String[] KEYS = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]",
            "[偷笑]", "[愉快]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[悠闲]", "[奋斗]", "[咒骂]",
            "[疑问]", "[嘘]", "[晕]", "[衰]", "[再见]", "[擦汗]", "[鼓掌]", "[坏笑]"};
    private static final int PAGE_SIZE = 20;
    /**
     * Matches a bracket pair around one to four characters that are not brackets, such as "[微笑]"
     * or "[吐]". A key whose inner text is longer than four characters, or that contains a bracket,
     * is never matched, so addSmileySpans would not find it.
     */
    private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static ClipboardHelper instance;

    /**
     * The LinkedHashMap keeps KEYS order, which the page loop relies on. Every key currently maps
     * to the same drawable.
     */
    private final Map<String, Integer> smileys = new LinkedHashMap<String, Integer>();
    /** Pages of the smiley panel: 20 smileys and the delete key each. */
    public final List<List<ConversationSmiley>> smileyPages = new ArrayList<List<ConversationSmiley>>();

    private ClipboardHelper() {
        for (String k : KEYS) {
            smileys.put(k, R.drawable.mx_smiley);
        }
        // page starts as null, so the first key opens a page. A new page opens whenever the
        // current one holds 20 keys; for example, key 21 starts page two.
        List<ConversationSmiley> page = null;
        for (String k : KEYS) {
            if (page == null || page.size() == PAGE_SIZE) {
                page = new ArrayList<ConversationSmiley>();
                smileyPages.add(page);
            }
            page.add(new ConversationSmiley(k, smileys.get(k)));
        }
        // The delete entry is added after all pages are filled, so it becomes the 21st item of a
        // full page and does not count toward PAGE_SIZE. Its empty key sets it apart from the
        // smileys.
        for (List<ConversationSmiley> p : smileyPages) {
            p.add(new ConversationSmiley("", R.drawable.mx_del_btn));
        }
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build an instance.
     */
    public static synchronized ClipboardHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ClipboardHelper();
        }
        return instance;
    }

    /** The picture span of one smiley. */
    public SpannableString createSmileySpan(Context context, int imageId, String key) {
        SpannableString ss = new SpannableString(key);
        Drawable d = context.getResources().getDrawable(imageId);
        // Converts 20dp to pixels; at density 2.0 this gives 40, truncated to an int.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        d.setBounds(0, 0, size, size);
        // EXCLUSIVE_EXCLUSIVE means text typed right before or after the key does not join the
        // picture span.
        ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public SpannableString getSmileySpan(Context context, int imageId, String key) {
        return createSmileySpan(context, imageId, key);
    }

    /** Start of the smiley key the text ends with, -1 when it doesn't end with one. */
    public int lastSmileyStart(String text) {
        if (text == null || !text.endsWith("]")) {
            return -1;
        }
        // Only the last '[' is tried. For "a[x][微笑]", start is 4 and the tail "[微笑]" is looked up.
        // Text ending in "]" with no '[' gives start -1, and an unknown tail also returns -1.
        int start = text.lastIndexOf('[');
        if (start >= 0 && smileys.containsKey(text.substring(start))) {
            return start;
        }
        return -1;
    }

    public int getLastSmileyStart(String text) {
        return lastSmileyStart(text);
    }

    public int findLastSmileyStart(String text) {
        return lastSmileyStart(text);
    }

    /** Puts picture spans over the smiley keys of the text (in place) and returns it. */
    public <T extends Spannable> T addSmileySpans(Context context, T text) {
        Matcher m = KEY.matcher(text);
        // Computed once per call and shared by every match.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        while (m.find()) {
            // A match that is not in the table, such as "[abc]", gets no span.
            Integer id = smileys.get(m.group());
            if (id != null) {
                Drawable d = context.getResources().getDrawable(id);
                d.setBounds(0, 0, size, size);
                // The span is set on the passed object itself, so the caller's text is changed and
                // the same instance is returned.
                text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    public SpannableStringBuilder replaceSmileys(Context context, SpannableStringBuilder text) {
        return addSmileySpans(context, text);
    }

    public CharSequence convertSmileys(Context context, SpannableStringBuilder text) {
        return addSmileySpans(context, text);
    }

    public SpannableStringBuilder formatText(Context context, SpannableStringBuilder text) {
        return addSmileySpans(context, text);
    }

    public SpannableStringBuilder process(Context context, SpannableStringBuilder text) {
        return addSmileySpans(context, text);
    }

    /** Pastes the text at the cursor with its smileys as pictures. */
    public void paste(Context context, EditText editText, String text) {
        // The selection getters return -1 when there is no cursor; clamping to 0 pastes at the
        // start of the text in that case.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        Editable e = editText.getText();
        // min/max handles a selection made backwards. The selected range is replaced by a spanned
        // copy of the pasted text.
        e.replace(Math.min(start, end), Math.max(start, end), addSmileySpans(context, new SpannableStringBuilder(text)));
    }
}
