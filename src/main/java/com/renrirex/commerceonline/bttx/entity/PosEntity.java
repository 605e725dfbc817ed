package com.renrirex.commerceonline.bttx.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A column of the web-service list block: its field name and its index (pos) in each row.
 */
public class PosEntity implements Serializable {
    private String name;
    private String pos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
