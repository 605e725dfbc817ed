package com.renrirex.commerceonline.address;

import android.content.Context;
import android.os.Looper;

import com.renrirex.commerceonline.address.customer.httppost.HttpsPostBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.dbService.DBService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.commerce.CommerceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test set-up of the customer part: the commerce stand-in server on a free port, the app's own
 * server settings pointed at it, a logged-in user and the app's local tables.
 */
public final class CustomerTestSupport {

	public static final String USER = "100001";

	private CustomerTestSupport() {
	}

	/** Starts the stand-in server, loads the app's settings, points them at the server and logs in. */
	public static int startServer() throws Exception {
		CommerceServer.stop();
		int port = CommerceServer.start(0);
		Context context = RuntimeEnvironment.getApplication();
		ConstantData.loadSysConfig(context);
		for (Field f : ConstantData.class.getDeclaredFields()) {
			if (f.getType() == String.class && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				f.setAccessible(true);
				String v = (String) f.get(null);
				if (v != null && v.contains("127.0.0.1:8080")) {
					f.set(null, v.replace("127.0.0.1:8080", "127.0.0.1:" + port));
				}
			}
		}
		HttpsPostBean.HttpUrl_CESHIS = ConstantData.HOME_DATA_URL;
		HttpsPostBean.HttpUrl_CESHISX = ConstantData.BROAD_URL;
		context.getSharedPreferences("loginInfo", 0).edit().putString("username", USER).commit();
		// The local tables, as the start screen prepares them.
		DBService.checkTmsDB(context);
		return port;
	}

	public static void stopServer() {
		CommerceServer.stop();
	}

	/** Runs the main looper until the condition holds (background requests post back to it), up to about 10 s. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
	}
}
