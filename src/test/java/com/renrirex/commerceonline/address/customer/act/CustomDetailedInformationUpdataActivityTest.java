/*
 * Robolectric tests cover the customer editor opened in edit mode, with inonPd 0 and a Customer
 * under Person. Saving goes through a confirm popup. Taking cancel_btn sends the change to the
 * commerce server, after which the editor finishes with code 555 and the customer under list. The
 * second test checks that leaving after a sex change does not finish the editor at once.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.customer.bean.Customer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import server.commerce.CommerceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer editor: a changed customer is saved on the server and handed back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDetailedInformationUpdataActivityTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void editedCustomerIsSavedAndHandedBack() throws Exception {
		CustomerTestSupport.startServer();
		Customer customer = new Customer();
		customer.setCustomerid("9001");
		customer.setName("陈晓");
		customer.setJob("采购经理");
		customer.setCompanyname("东方汽车制造有限公司");
		customer.setRelationFlag("1");
		customer.setRelationcompanyname("东方汽车制造有限公司");
		customer.setPicinfo("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDetailedInformationUpdataActivity.class);
		intent.putExtra("Person", customer);
		intent.putExtra("inonPd", "0");
		final CustomDetailedInformationUpdataActivity editor = Robolectric
				.buildActivity(CustomDetailedInformationUpdataActivity.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.zhiwu)).setText("采购总监");

		editor.findViewById(R.id.title_right_button).performClick();
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// In this popup cancel_btn saves as is; confirm_btn, as the scan screen's test shows,
		// opens the company picker instead.
		confirm.getContentView().findViewById(R.id.cancel_btn).performClick();
		final ShadowActivity shadow = shadowOf(editor);
		// Saving is asynchronous, so the test polls until the editor finishes after the server
		// answers.
		CustomerTestSupport.idleUntil(() -> editor.isFinishing());

		assertTrue("a saved customer closes the editor", editor.isFinishing());
		// The result carries code 555 and the customer under list, keeping its id.
		assertEquals(555, shadow.getResultCode());
		Customer back = (Customer) shadow.getResultIntent().getSerializableExtra("list");
		assertEquals("9001", back.getCustomerid());
		// The server store is checked directly, to prove the new job title was sent and not only
		// kept on screen.
		List<JsonObject> stored = CommerceServer.store().find("cardCustomers", x -> "9001".equals(x.get("customerid").getAsString()));
		assertEquals("采购总监", stored.get(0).get("job").getAsString());
	}

	@Test
	public void changedSexIsNotDroppedWithoutAsking() throws Exception {
		Customer customer = new Customer();
		customer.setCustomerid("9001");
		customer.setName("陈晓");
		customer.setGender("男");
		customer.setPicinfo("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDetailedInformationUpdataActivity.class);
		intent.putExtra("Person", customer);
		intent.putExtra("inonPd", "0");
		CustomDetailedInformationUpdataActivity editor = Robolectric
				.buildActivity(CustomDetailedInformationUpdataActivity.class, intent).setup().get();
		// ll_sex opens a choice popup, and its ll_telephone row is picked to change the sex.
		editor.findViewById(R.id.ll_sex).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_telephone).performClick();

		// Taps the back button in the title bar after the change.
		editor.findViewById(R.id.title_left_button).performClick();

		assertTrue("leaving after a change asks first", !editor.isFinishing());
	}
}
