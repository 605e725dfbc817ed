/*
 * Orders HomePageItem objects with String.compareTo on the strings PinyinUtil.getPingYin returns
 * for each item's sort letters.
 */
package com.renrirex.commerceonline.navigation.fragment.sort;

import com.renrirex.commerceonline.navigation.entity.HomePageItem;

import java.util.Comparator;

public class PinyinListComparator implements Comparator<HomePageItem> {
    @Override
    public int compare(HomePageItem o1, HomePageItem o2) {
        return PinyinUtil.getPingYin(o1.getSortLetters())
                .compareTo(PinyinUtil.getPingYin(o2.getSortLetters()));
    }
}
