package com.renrirex.commerceonline.baosteelintroduce.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A product of the product catalogue: name and its page.
 */
public class ProductInfo implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
