/*
 * Opens the customer profile screen for a customer id and lets it fetch the profile from the local
 * server. One test taps a follow switch and reads the local store back; the other taps a switch
 * while no profile is held and expects the screen to stay open.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Intent;
import android.widget.TextView;

import com.fendaria.common.ObjectStores;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Customer profile: fetched from the server when not stored, its follow switches kept locally.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerInformationActTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void profileComesFromTheServerAndASwitchIsKept() throws Exception {
		CustomerTestSupport.startServer();
		// Set at login: the screen size the platform requests carry.
		ObjectStores.getInst().putObject("resolution1", 800);
		ObjectStores.getInst().putObject("resolution2", 1240);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInformationAct.class);
		intent.putExtra("customerId", "K10001");
		CustomerInformationAct profile = Robolectric.buildActivity(CustomerInformationAct.class, intent).setup().get();
		final TextView name = profile.findViewById(R.id.tv_customerName);
		// The name is filled only after the server answers, so the test waits for non-empty text.
		CustomerTestSupport.idleUntil(() -> name.getText().length() > 0);
		assertEquals("东方汽车制造有限公司", name.getText().toString());

		profile.findViewById(R.id.iv_receiveVisit).performClick();

		// Reading back from the database shows that the tap turned visits off and left objections
		// on, so only the tapped flag changed.
		CustomerInfo stored = CustomerProgramaDataMgr.getInstance(profile).getCustomerInfoFromDataBase_("K10001");
		assertFalse("visits switched off", stored.isReceiveVisit());
		assertTrue(stored.isReceiveObjection());
	}

	@Test
	public void aSwitchTappedWhileNoProfileIsThereIsIgnored() throws Exception {
		CustomerTestSupport.startServer();
		// The same resolution values as in the first test are set, so both screens build requests
		// the same way.
		ObjectStores.getInst().putObject("resolution1", 800);
		ObjectStores.getInst().putObject("resolution2", 1240);
		// Clearing the data manager's held customer makes the switch tap happen while no profile
		// is set.
		CustomerProgramaDataMgr.getInstance(RuntimeEnvironment.getApplication()).setCustomerInfo(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerInformationAct.class);
		intent.putExtra("customerId", "K19999");
		CustomerInformationAct profile = Robolectric.buildActivity(CustomerInformationAct.class, intent).setup().get();

		profile.findViewById(R.id.iv_receiveVisit).performClick();

		// The tap must neither throw nor close the screen.
		assertFalse(profile.isFinishing());
	}
}
