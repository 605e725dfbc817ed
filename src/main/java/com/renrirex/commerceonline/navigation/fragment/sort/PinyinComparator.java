/*
 * Null sort letters count as "#", which sorts after every other value; the rest compare as plain
 * strings, so "B" comes before "C" and "C" before "#".
 */
package com.renrirex.commerceonline.navigation.fragment.sort;

import com.renrirex.commerceonline.navigation.entity.HomePageItem;

import java.util.Comparator;

/**
 * Orders home-page entries by sort letter, "#" (no letter) last.
 */
public class PinyinComparator implements Comparator<HomePageItem> {

    @Override
    public int compare(HomePageItem o1, HomePageItem o2) {
        String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if ("#".equals(a) && !"#".equals(b)) {
            return 1;
        }
        if ("#".equals(b) && !"#".equals(a)) {
            return -1;
        }
        // Two "#" values compare as equal here.
        return a.compareTo(b);
    }
}
