package com.velnevik.icolleague2.utils;

/**
 * The encryption of the utils package is the one in com.velnevik.base.util.
 */
public class JQEncrypt extends com.velnevik.base.util.JQEncrypt {
}
