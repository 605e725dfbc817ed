package com.renrirex.commerceonline.core.locationDb;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the services that own one local table given as {column, type} pairs: createTable makes
 * it when missing, checkTable makes it when missing and remakes it when a column is missing.
 */
public abstract class BaseDBService {

    public abstract void createTable();

    public abstract void checkTable();

    protected void createTable(String[][] fields, String tableName) {
        Location_DBHelper helper = Location_DBHelper.getDBHelper();
        if (helper.tabIsExist(tableName)) {
            return;
        }
        Map<String, String> columns = new LinkedHashMap<>();
        for (String[] field : fields) {
            columns.put(field[0], field[1]);
        }
        helper.creadTableAutoincrementKey(tableName, columns);
    }

    protected void checkTable(String[][] fields, String tableName) {
        Location_DBHelper helper = Location_DBHelper.getDBHelper();
        if (!helper.tabIsExist(tableName)) {
            createTable(fields, tableName);
            return;
        }
        if (Location_DBHelper.checkTblChg(tableName, fields)) {
            helper.dropTable(tableName);
            createTable(fields, tableName);
        }
    }
}
