/*
 * Orders LocalContactBean objects by comparing their pinyin strings with an English-locale
 * Collator rather than plain String ordering.
 */
package com.velnevik.icolleague2.cmp.mycontacts.bean;

import com.velnevik.bean.LocalContactBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按拼音排序的比较器
 */
public class SortByPinyin implements Comparator<LocalContactBean> {
    private Comparator<Object> cpt = Collator.getInstance(Locale.ENGLISH);

    @Override
    public int compare(LocalContactBean lhs, LocalContactBean rhs) {
        return cpt.compare(lhs.pinyin,rhs.pinyin);
    }
}
