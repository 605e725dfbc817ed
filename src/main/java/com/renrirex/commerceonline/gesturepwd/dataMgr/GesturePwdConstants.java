package com.renrirex.commerceonline.gesturepwd.dataMgr;

/**
 * Table definition of tbl_gesturepwd (column name, column type).
 */
public class GesturePwdConstants {

    public static class TableFileds {
        public static final String[][] TBL_GESTUREPWD_FILEDS = {
                {"USERID", "text"},
                {"GESTUREPWD", "text"}};
    }
}
