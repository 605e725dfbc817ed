/*
 * Pairs one index letter with the row of the contact list where its entries begin, and
 * IndexListView scrolls the list to that row. Setters return the item so calls can be chained.
 */
package com.velnevik.icolleague2.cmp.mycontacts.bean;

public class IndexItem {
	/**
	 *  对应的字母字符
	 */
	private String  charactor;
	/**
	 * 字母对应的位置
	 */
	private int     position;

	
	public IndexItem(){}
	
	public IndexItem(int position,String charactor){
		this.position = position;
		this.charactor = charactor;
	}
	
	public String getCharactor() {
		return charactor;
	}

	public IndexItem  setCharactor(String charactor) {
		this.charactor = charactor;
		return this;
	}

	public int getPosition() {
		return position;
	}
  
	public IndexItem setPosition(int position) {
		this.position = position;
		return this;
	}

}
