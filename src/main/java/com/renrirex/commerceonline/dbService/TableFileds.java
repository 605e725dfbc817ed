package com.renrirex.commerceonline.dbService;

/**
 * Column definitions (name, type) of the demo table tbl_demo.
 */
public class TableFileds {

    public static final String[][] TBL_DEMO_FILEDS = {
            {"filed_1", "text"},
            {"filed_2", "text"},
            {"filed_3", "text"}};
}
