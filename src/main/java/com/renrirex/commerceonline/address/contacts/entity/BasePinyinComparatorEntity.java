package com.renrirex.commerceonline.address.contacts.entity;

/**
 * An entry sorted by PinyinComparator: sortLetters is its index letter ("A"-"Z" or "#").
 */
public class BasePinyinComparatorEntity {

	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
