/*
 * Builds a one-line XML text of an EiInfo for the call log. The status becomes an attribute, each
 * entry of attr becomes an attr element in map order, and the message is added only when it is
 * non-empty. Blocks and the other fields are left out.
 */
package com.renrirex.iplat4mlibrary.core.uitls;

import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;

import java.util.Map;

/**
 * EiInfo as a small XML text (for the call log).
 */
public class EiInfo2XML {

    public static String toXML(EiInfo info) {
        StringBuilder sb = new StringBuilder("<EiInfo status=\"").append(info.getStatus()).append("\">");
        for (Map.Entry<String, Object> e : info.getAttr().entrySet()) {
            // A null attribute value is written as the text null, because String.valueOf runs
            // before escape sees it.
            sb.append("<attr name=\"").append(escape(e.getKey())).append("\">")
                    .append(escape(String.valueOf(e.getValue()))).append("</attr>");
        }
        if (info.getMsg() != null && info.getMsg().length() > 0) {
            sb.append("<msg>").append(escape(info.getMsg())).append("</msg>");
        }
        return sb.append("</EiInfo>").toString();
    }

    private static String escape(String s) {
        // & is replaced first, so the entities added after it are not escaped a second time.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
