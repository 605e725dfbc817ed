package com.velnevik.icolleague.portal;

/**
 * The chat's short sounds (the tone after a voice message played), for the favourites.
 */
public class MediaPlayerUtil extends com.velnevik.icolleague2.cmp.message.service.util.MediaPlayerUtil {
}
