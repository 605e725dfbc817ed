package com.velnevik.icolleague2.imservice.util;

/**
 * The app's string cipher, used here to keep the IM token in the preferences.
 */
public class JQEncrypt extends com.velnevik.base.util.JQEncrypt {
}
