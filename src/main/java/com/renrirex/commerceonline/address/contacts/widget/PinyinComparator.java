/*
 * Orders entities by sort letter, with "@" before every other letter, "#" after every other
 * letter, and the rest by String.compareTo.
 */
package com.renrirex.commerceonline.address.contacts.widget;

import com.renrirex.commerceonline.address.contacts.entity.BasePinyinComparatorEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BasePinyinComparatorEntity> {

	@Override
	public int compare(BasePinyinComparatorEntity sc1, BasePinyinComparatorEntity sc2) {
		// 注意@是排在所有声母前面的，#是在所有声母后面的
		if(sc1.getSortLetters().equals(sc2.getSortLetters()))
			return 0;
		// Equal letters return 0 before this check. So "@" against "A" gives -1, and "#" against
		// "Z" gives 1.
		if(sc1.getSortLetters().equals("@") || sc2.getSortLetters().equals("#"))
			return -1;
		else if(sc1.getSortLetters().equals("#") || sc2.getSortLetters().equals("@"))
			return 1;
		// 按字母排序
		return sc1.getSortLetters().compareTo(sc2.getSortLetters());
	}

}
