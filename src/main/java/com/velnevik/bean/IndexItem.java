package com.velnevik.bean;

/**
 * A letter of an index bar and the list position where its entries start (the mail pickers' IndexItem).
 */
public class IndexItem extends com.velnevik.email.activity.IndexItem {

    public IndexItem() {
    }

    public IndexItem(int position, String charactor) {
        super(position, charactor);
    }
}
