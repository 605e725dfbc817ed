package com.renrirex.commerceonline.core.entity;

/**
 * Address of a SOAP service: filled from the tag of the same class name in
 * R.xml.webservice_config (XMLParser.getWebServiceCallInfo).
 */
public class BaseWebserviceCallInfo {

    private String url;
    private String namespace;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
}
