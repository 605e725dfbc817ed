package com.velnevik.icolleague2.cmp.mine.activity;

/**
 * "My favourites" of the me tab: the favourites list with its type filter, search and paging.
 */
public class MineCollectionActivity extends MineCollectionSearchActivity {
}
