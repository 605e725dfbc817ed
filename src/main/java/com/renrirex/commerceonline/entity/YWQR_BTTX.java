/*
 * Empty subclass of BaseWebserviceCallInfo that adds no fields or behavior of its own.
 */
package com.renrirex.commerceonline.entity;

import com.renrirex.commerceonline.core.entity.BaseWebserviceCallInfo;

public class YWQR_BTTX extends BaseWebserviceCallInfo {

}
