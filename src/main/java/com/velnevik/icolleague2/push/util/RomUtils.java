package com.velnevik.icolleague2.push.util;

/**
 * The device-maker checks of the push client (which vendor push to use); the same as the app's
 * utils.RomUtils.
 */
public class RomUtils extends com.velnevik.icolleague2.utils.RomUtils {
}
