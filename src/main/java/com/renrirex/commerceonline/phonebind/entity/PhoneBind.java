package com.renrirex.commerceonline.phonebind.entity;

import com.renrirex.commerceonline.core.entity.BaseWebserviceCallInfo;

/**
 * Address of the device-binding SOAP service (tag PhoneBind in R.xml.webservice_config).
 */
public class PhoneBind extends BaseWebserviceCallInfo {
}
