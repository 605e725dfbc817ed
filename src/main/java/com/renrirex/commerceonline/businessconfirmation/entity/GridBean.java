/*
 * Pairs a display name with a number string for one grid cell; both can be changed after
 * construction.
 */
package com.renrirex.commerceonline.businessconfirmation.entity;

/**
 * 方格实体数据类
 */

public class GridBean {

    /**
     * 名称
     */
    private String Name;
    /**
     * 序号
     */
    private String number;
    /**
     * Takes the name first and the number second, though it assigns them in the other order.
     */
    public GridBean(String name,String number){
        this.number = number;
        this.Name = name;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
}
