package com.renrirex.commerceonline.utils;

import com.fendaria.parse.BaseParse;

/**
 * Parser of the platform's notice replies (CallNet, CallNetBusi, report service): the reply JSON
 * is read into jsonObject, which the callers read through getBaseStruct().
 */
public class NoticeParse extends BaseParse {

    public NoticeParse() {
    }
}
