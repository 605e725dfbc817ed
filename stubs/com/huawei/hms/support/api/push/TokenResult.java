// Stand-in for the Huawei HMS push token result (vendor push SDK, not served).
package com.huawei.hms.support.api.push;

public class TokenResult {
}
