/*
 * Orders working-circle members by their pinyin strings using an English-locale Collator, so the
 * order follows collation rules rather than raw char codes.
 */
package com.velnevik.icolleague2.icworkingcircleservice.bean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SortByPinyin implements Comparator<WCMemberBean> {
    private Comparator<Object> cpt = Collator.getInstance(Locale.ENGLISH);
    @Override
    public int compare(WCMemberBean o1, WCMemberBean o2) {
        return cpt.compare(o1.pinyin, o2.pinyin);
    }
}
