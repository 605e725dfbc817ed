package com.velnevik.bean;

import java.util.List;

/**
 * Reply of the favourites list service ("1000" = success).
 */
public class CollectionResponse {
    public String code;
    public String message;
    public List<CollectionBean> data;
}
