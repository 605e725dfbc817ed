/*
 * Singleton that passes every pinyin conversion on to the address book's parser, so both features
 * convert text the same way.
 */
package com.renrirex.commerceonline.navigation.fragment.sort;

/**
 * Chinese → pinyin for sorting home-page entries (the address book's converter).
 */
public class CharacterParser {

    private static CharacterParser instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        return com.renrirex.commerceonline.address.contacts.widget.CharacterParser.getInstance().getSelling(chs);
    }
}
