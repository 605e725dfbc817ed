/*
 * Empty BaseWebserviceCallInfo subclass, used as the class for loading sign-in call settings.
 */
package com.renrirex.commerceonline.signIn.entity;

import com.renrirex.commerceonline.core.entity.BaseWebserviceCallInfo;

public class SignIn extends BaseWebserviceCallInfo{
}
