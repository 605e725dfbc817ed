/*
 * Stand-in for the SmartICE client SDK's basic message (vendor TCP RPC middleware, not available): the fields the
 * SDK's MDM client reads and writes.
 */
package com.seldarex.smartice;

import java.util.List;
import java.util.Map;

public class SIMsgBasic {
    public String str_name;
    public String str1;
    public String str2;
    public String str3;
    public String str4;
    public String str5;
    public long i1;
    public long i2;
    public long i3;
    public long i4;
    public long i5;
    public Map<String, String> ms;
    public List<String> vs;
}
