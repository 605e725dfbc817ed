/*
 * Robolectric tests of the generic web page CommonPlatformWebViewAct, opened by an Intent carrying
 * URL and TITLE extras, with a local server started by CustomerTestSupport around each test.
 * Bridge calls are made by passing JSON straight to the page's AndroidInterface, through webResult
 * or init, and then idling the main looper. Links go through the WebView client's
 * shouldOverrideUrlLoading, and a blacklist is set through preferences before the page opens. The
 * file-sharing test first asks the server for a PDF, then follows the right-hand menu down to the
 * mail chooser.
 */
package com.renrirex.commerceonline.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.PopupWindow;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.customer.httppost.HttpsPostBean;
import com.renrirex.commerceonline.com.ConstantData;

import java.io.File;

import org.robolectric.shadows.ShadowEnvironment;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.renrirex.commerceonline.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

import com.renrirex.commerceonline.address.CustomerTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The generic web page: opened by Intent extras, it loads the page with the login parameters and
 * acts on the page's JS bridge calls; its shared file goes to the mail app.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPlatformWebViewActTest {

	@Before
	public void setUp() throws Exception {
		// The server is up before each test, because the share test posts to it directly.
		CustomerTestSupport.startServer();
	}

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	/**
	 * Builds the page from an Intent holding only the URL and TITLE extras.
	 */
	private CommonPlatformWebViewAct open(String url, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPlatformWebViewAct.class);
		intent.putExtra(CommonPlatformWebViewAct.URL, url);
		intent.putExtra(CommonPlatformWebViewAct.TITLE, title);
		// Not made visible: no layout pass, so the page's keyboard-height call is not the last load.
		return Robolectric.buildActivity(CommonPlatformWebViewAct.class, intent).create().start().postCreate(null)
				.resume().get();
	}

	@Test
	public void pageLoadsWithLoginParametersAndBlankActionOpensANewPage() {
		CommonPlatformWebViewAct page = open("http://127.0.0.1:1/portal/page.html?id=7", "产品介绍");

		assertEquals("产品介绍", page.winTitle.getText().toString());
		String loaded = shadowOf(page.webView).getLastLoadedUrl();
		// The login parameters are appended after the page's own query with "&": token first, then
		// access_token and workerNumber.
		assertTrue(loaded, loaded.startsWith("http://127.0.0.1:1/portal/page.html?id=7&token="));
		assertTrue(loaded, loaded.contains("&access_token=") && loaded.contains("&workerNumber=" + CustomerTestSupport.USER));

		// result.url is URL-encoded and must arrive decoded in the new page's "url" extra, with
		// %3A becoming ":" and %2F becoming "/". windowOrientation "1" is passed on unchanged.
		page.new AndroidInterface().webResult("{\"status\":\"1\",\"businessType\":\"_blank\","
				+ "\"result\":{\"url\":\"http%3A%2F%2F127.0.0.1%3A1%2Fnext.html\",\"windowOrientation\":\"1\"}}");
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(page).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(CommonPlatformWebViewAct.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/next.html", next.getStringExtra("url"));
		assertEquals("1", next.getStringExtra(CommonPlatformWebViewAct.WINDOWORIENTATION));
	}

	@Test
	public void sharedFileIsDownloadedAndHandedToTheMailApp() throws Exception {
		// A report the server made (its PDF is served under /files/).
		String made = HttpsPostBean.executeHttpPost(ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/demandComplaint/createPdf!createPdf.action", new ArrayList<org.apache.http.NameValuePair>());
		// Escaped "\/" sequences in the JSON are turned into "/" first, so the captured pdfUrl is
		// a plain URL.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"pdfUrl\":\"([^\"]+)\"").matcher(made.replace("\\/", "/"));
		assertTrue(made, m.find());
		String pdf = m.group(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPlatformWebViewAct.class);
		intent.putExtra(CommonPlatformWebViewAct.URL, "http://127.0.0.1:1/portal/report.html");
		intent.putExtra(CommonPlatformWebViewAct.TITLE, "抱怨报告");
		intent.putExtra(CommonPlatformWebViewAct.ISSHOWRIGHTMORE, true);
		intent.putExtra("shareUrl", pdf);
		// External storage is marked mounted before setup, because the downloaded file is attached
		// to the mail by its path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() also makes the page visible, unlike open.
		final CommonPlatformWebViewAct page = Robolectric.buildActivity(CommonPlatformWebViewAct.class, intent).setup().get();

		page.findViewById(R.id.btn_right).performClick();
		// The menu the right button shows is taken from the application shadow's latest popup
		// window.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_sendToEmail).performClick();
		final Intent[] chooser = new Intent[1];
		// The download runs asynchronously. idleUntil keeps idling until an activity is started,
		// and the lambda stores that Intent in chooser.
		CustomerTestSupport.idleUntil(() -> (chooser[0] = shadowOf(page).getNextStartedActivity()) != null);

		assertNotNull("the mail app is asked", chooser[0]);
		// The chooser wraps the real mail Intent in EXTRA_INTENT.
		Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("抱怨报告", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// A non-empty attached file shows the PDF was actually downloaded and saved.
		assertTrue(new File(attached.getPath()).length() > 0);
	}

	@Test
	public void pageAsksToCloseItsWindow() {
		CommonPlatformWebViewAct page = open("http://127.0.0.1:1/portal/page.html", "");
		// A closeWindow bridge call must finish the page once the looper has run.
		page.new AndroidInterface().webResult("{\"status\":\"1\",\"businessType\":\"closeWindow\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void pageLinksToPhoneMailAndClosingAreHandledByTheApp() {
		CommonPlatformWebViewAct page = open("http://127.0.0.1:1/portal/page.html", "");
		WebViewClient client = shadowOf(page.webView).getWebViewClient();

		// tel links open the dialler with ACTION_DIAL and do not place the call.
		client.shouldOverrideUrlLoading(page.webView, "tel:02112345678");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02112345678", dial.getDataString());

		client.shouldOverrideUrlLoading(page.webView, "mailto:boss@mail.example");
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:boss@mail.example", mail.getDataString());

		// A link to a closeWindow page finishes the activity instead of loading.
		client.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:1/portal/closeWindow.html");
		assertTrue(page.isFinishing());
	}

	@Test
	public void blockedSiteIsNotOpened() {
		List<String> blackList = new ArrayList<String>();
		blackList.add("blocked.example");
		// The blacklisted host is stored before the page opens, since the check happens while the
		// page is being created.
		PreferencesUtil.setPreferences(RuntimeEnvironment.getApplication(), "blackList", blackList);

		CommonPlatformWebViewAct page = open("http://blocked.example/page.html", "");

		assertTrue(page.isFinishing());
		assertEquals("无法访问此网站", ShadowToast.getTextOfLatestToast());
		// Nothing was loaded, so the shadow's last URL stays null.
		assertEquals(null, shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void pageSetsTitleAndATextButtonThatCallsItsScript() {
		CommonPlatformWebViewAct page = open("http://127.0.0.1:1/portal/page.html", "");
		// The "other" field is itself a JSON string that names the script function. btnType
		// "string" makes the right button a text button labelled with btnName.
		page.new AndroidInterface().init("{\"title\":\"合同查询\",\"isShowRightBtn\":\"true\",\"btnType\":\"string\","
				+ "\"btnName\":\"筛选\",\"other\":\"{\\\"jsMethod\\\":\\\"openFilter\\\"}\","
				+ "\"anotherBtnType\":\"\",\"centerTitleOpt\":\"\"}");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("合同查询", page.winTitle.getText().toString());
		assertEquals(android.view.View.VISIBLE, page.btn_right.getVisibility());
		assertEquals("筛选", page.btn_right.getText().toString());
		page.btn_right.performClick();
		// Clicking that button loads a javascript: URL that calls the named function with no
		// arguments.
		assertEquals("javascript:openFilter()", shadowOf(page.webView).getLastLoadedUrl());
	}
}
