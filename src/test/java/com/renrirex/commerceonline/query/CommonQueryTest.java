package com.renrirex.commerceonline.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renrirex.commerceonline.core.ExitApplication;
import android.content.Intent;
import android.widget.EditText;

import com.renrirex.commerceonline.complain.BusinessTests;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.dbService.DBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Contract search with history (CommonQueryAct). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExitApplication.class)
public class CommonQueryTest {

    @Before
    public void up() throws Exception {
        BusinessTests.start();
        DBService.checkTmsDB(RuntimeEnvironment.getApplication());
    }

    @After
    public void down() {
        BusinessTests.stop();
    }

    private static CommonQueryAct searchFor(String text) {
        CommonQueryAct screen = Robolectric.buildActivity(CommonQueryAct.class).setup().get();
        ((EditText) screen.findViewById(com.renrirex.baoxiaodi.R.id.et_search)).setText(text);
        screen.findViewById(com.renrirex.baoxiaodi.R.id.tv_cancel).performClick();
        return screen;
    }

    @Test
    public void contractSearchOpensTheDetailAndKeepsTheNumber() {
        CommonQueryAct screen = searchFor("od2026120101");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContractDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("OD2026120101", detail.getStringExtra("contractId"));
        assertTrue(CustomerProgramaDataMgr.getInstance(screen).getSearchCacheList("od2026", "0").contains("od2026120101"));
    }

    @Test
    public void shortContractNumberIsRefusedAndNotKept() {
        CommonQueryAct screen = searchFor("OD12345");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(CustomerProgramaDataMgr.getInstance(screen).getSearchCacheList("OD12345", "0").isEmpty());
    }
}
