/*
 * Starts each screen in the list directly and records any failure, then fails once with all of
 * them. This way one run names every screen that throws on launch, not just the first.
 * CustomerTestSupport's server is started inside the test and stopped in tearDown, which runs even
 * when the assertion fails.
 */
package com.renrirex.commerceonline.webview;

import android.app.Activity;
import android.content.Intent;

import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.contacts.act.CustomerDetailAct;
import com.renrirex.commerceonline.address.contacts.act.RelateingCompanyAct;
import com.renrirex.commerceonline.customerInfo.activity.CustomerVisitDetailAct;
import com.renrirex.commerceonline.customerInfo.activity.ObjectionInfoDetailAct;
import com.renrirex.commerceonline.customerInfo.activity.PushMsgScannerAct;
import com.renrirex.commerceonline.customerInfo.activity.SearchForLogisticsDetailAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Screens of the part that no other screen starts still open when started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class StrayScreensTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void strayScreensOpen() throws Exception {
		CustomerTestSupport.startServer();
		// Adding a screen here is all it takes to cover it; each one gets the same launch intent.
		List<Class<? extends Activity>> screens = new ArrayList<Class<? extends Activity>>();
		screens.add(CustomerDetailAct.class);
		screens.add(RelateingCompanyAct.class);
		screens.add(CommonWebViewAct.class);
		screens.add(CommonPlatformWebViewX5Act.class);
		screens.add(LandScapeWebViewActivity.class);
		screens.add(SpecialWebView.class);
		screens.add(ObjectionInfoDetailAct.class);
		screens.add(CustomerVisitDetailAct.class);
		screens.add(SearchForLogisticsDetailAct.class);
		screens.add(PushMsgScannerAct.class);
		// Each entry reads "SimpleName: throwable", so the assertion message lists exactly which
		// screens broke and how.
		List<String> failed = new ArrayList<String>();
		for (Class<? extends Activity> screen : screens) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
			// Every screen gets the same url and title extras, whether or not it reads them.
			intent.putExtra("url", "http://127.0.0.1:1/page.html");
			intent.putExtra("title", "页面");
			try {
				// setup() runs create, start, postCreate, resume and visible, so a throw in any of
				// those stages counts against the screen.
				Robolectric.buildActivity(screen, intent).setup();
			} catch (Throwable t) {
				failed.add(screen.getSimpleName() + ": " + t);
			}
		}
		// Comparing against an empty list, rather than asserting isEmpty, puts the failures into
		// the message.
		assertEquals(new ArrayList<String>(), failed);
	}
}
