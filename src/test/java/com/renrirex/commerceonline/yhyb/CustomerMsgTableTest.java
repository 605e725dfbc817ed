/*
 * Checks the table_customermsg table that DBService.checkTmsDB sets up in the local database
 * reached through Location_DBHelper. createSql reads the table's CREATE statement from
 * sqlite_master so the tests can look for columns. One test lets start-up create the table and
 * then stores and reads back a message. The other first plants a table without msgUrl and expects
 * start-up to rebuild it with that column and no rows.
 */
package com.renrirex.commerceonline.yhyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.Location_DBHelper;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.yhyb.dataMgr.CustomerMsgDBService;
import com.renrirex.commerceonline.yhyb.entity.CustomerMsgInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The customer-message table that start-up makes in the local database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerMsgTableTest {

    private Context app;

    @Before
    public void up() {
        app = RuntimeEnvironment.getApplication();
        // Set before each test so code that reaches ExitApplication.context gets the Robolectric
        // application, even though the run uses the plain Application.
        ExitApplication.context = app;
    }

    /**
     * Returns an empty string when the table is absent, so the contains checks fail with that text
     * as the message instead of throwing; finally closes the cursor either way. It needs
     * lct_Database to be open already.
     */
    private static String createSql() {
        Cursor c = Location_DBHelper.lct_Database.rawQuery(
                "select sql from sqlite_master where type='table' and name=?", new String[]{"table_customermsg"});
        try {
            return c.moveToNext() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    @Test
    public void startUpCreatesTheTableAndKeepsMessages() {
        // Runs before createSql, which uses the Location_DBHelper.lct_Database that this start-up
        // step leaves open.
        DBService.checkTmsDB(app);
        String sql = createSql();
        for (String column : new String[]{"msgTitle", "msgContent", "msgTime", "msgUrl"}) {
            assertTrue(sql, sql.contains(column));
        }
        CustomerMsgInfo info = new CustomerMsgInfo();
        info.setMsgTitle("到货提醒");
        info.setMsgContent("合同OD1已到货");
        info.setMsgTime("2026-12-16");
        info.setMsgUrl("http://127.0.0.1/msg/1");
        // Inserted as a one-element list through the same batch method the app uses for lists.
        CustomerMsgDBService.insterCustomerMsgInfoTblInfo(Collections.singletonList(info));
        // Called with an empty string, it must return exactly the one row just inserted, with
        // content and URL intact.
        List<CustomerMsgInfo> rows = CustomerMsgDBService.getCustomerMsgInfoInfoList("");
        assertEquals(1, rows.size());
        assertEquals("合同OD1已到货", rows.get(0).getMsgContent());
        assertEquals("http://127.0.0.1/msg/1", rows.get(0).getMsgUrl());
    }

    @Test
    public void startUpRemakesATableThatLacksAColumn() {
        // Opens the database under its file name by hand, so the incomplete table is in place
        // before start-up inspects it.
        Location_DBHelper.openDatabase(app, "BAO_COMONLINE_DB");
        Location_DBHelper.lct_Database.execSQL("DROP TABLE IF EXISTS table_customermsg");
        Location_DBHelper.lct_Database.execSQL("CREATE TABLE table_customermsg (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgTitle text)");
        DBService.checkTmsDB(app);
        assertTrue(createSql().contains("msgUrl"));
        // The rebuilt table starts empty: zero rows, the size of a new empty list.
        assertEquals(new ArrayList<CustomerMsgInfo>().size(), CustomerMsgDBService.getCustomerMsgInfoInfoList("").size());
    }
}
