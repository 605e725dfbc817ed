/*
 * Feeds a pushed security policy of type 902 to Secpolicy and applies it with a recording
 * IClientAction, then simulates package installs through PackageBroadcast. An install of a package
 * not on the policy's list starts no service. An install of the listed one starts FloatService
 * with warning text, and clicking the window's "确定" button is expected to invoke quiteApp once.
 * The helpers find that button by walking the view tree the service added to the window manager.
 */
package com.seldarex.mobilemanager.secpolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seldarex.mobilemanager.broadcast.PackageBroadcast;
import com.seldarex.mobilemanager.secpolicy.inter.IClientAction;
import com.seldarex.mobilemanager.security.SmartICEClient;
import com.seldarex.mobilemanager.service.FloatService;
import com.seldarex.smartice.SIMsgBasic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Security policy 902 pushed by the management server: a blacklisted app install raises the warning window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecpolicyTest {

    /**
     * Filled by hostAction in call order; JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private final List<String> actions = new ArrayList<String>();

    private final IClientAction hostAction = new IClientAction() {
        public void quiteApp(Context context, Map<String, String> args) {
            actions.add("quiteApp");
        }

        public void logoutDevice(Context context, Map<String, String> args) {
            actions.add("logoutDevice");
        }

        public void eraseData(Context context, Map<String, String> args) {
            actions.add("eraseData");
        }
    };

    /**
     * Builds the ACTION_PACKAGE_ADDED intent with a package: URI carrying the name and hands it
     * straight to the receiver, as the system would on install.
     */
    private static void install(Application app, String pkg) {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        new PackageBroadcast().onReceive(app, added);
    }

    @Test
    public void blacklistedInstallShowsTheWarningAndOkQuitsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // what the login leaves behind: the SDK's context and its file tree
        SmartICEClient.setContext(app);
        // The directory tree under the files folder must exist before the policy is received;
        // mkdirs' result is not checked.
        new File(app.getFilesDir(), "leagview/common/policy").mkdirs();
        // str1 carries the type code 902 and ms the policy fields as strings, the list fields as
        // JSON array strings.
        SIMsgBasic pushed = new SIMsgBasic();
        pushed.str1 = "902";
        pushed.str2 = "policy-1";
        pushed.ms = new HashMap<String, String>();
        pushed.ms.put("applyinfo", "[{\"iapplytype\":\"1\",\"ioperatetype\":\"1\"}]");
        pushed.ms.put("istatus", "1");
        pushed.ms.put("ichklockscrpwd", "1");
        pushed.ms.put("ipwdmaxvalid", "30");
        pushed.ms.put("iappblacklist", "1");
        pushed.ms.put("mobilesafesecpolicyappinfos", "[{\"itype\":\"1\",\"strapppackage\":\"com.example.bad\"}]");
        // The policy is received first and then applied with the host action; the install checks
        // below depend on both steps.
        Secpolicy.receiveSecpolicyInfo(pushed, app);
        Secpolicy.applySecpolicy(app, hostAction);

        install(app, "com.example.fine");
        // getNextStartedService takes the next intent off the queue; null means the first install
        // started nothing.
        assertEquals(null, shadowOf(app).getNextStartedService());

        install(app, "com.example.bad");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatService.class.getName(), started.getComponent().getClassName());
        // floatText, a static field, already holds the warning before the service is created.
        assertTrue(FloatService.floatText.length() > 0);

        // create then startCommand(0, 1) runs the service's start path with the intent that was
        // started; get returns the instance.
        FloatService service = Robolectric.buildService(FloatService.class, started).create().startCommand(0, 1).get();
        assertEquals(service, FloatService.getFloatService());
        Button ok = findButton(service, "确定");
        ok.performClick();
        // Only quiteApp ran: the button triggers no logout or erase.
        assertEquals("[quiteApp]", actions.toString());
    }

    private static Button findButton(FloatService service, String text) {
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // Takes the first view added to the window manager as the warning window's root.
        View root = wm.getViews().get(0);
        return find(root, text);
    }

    /**
     * Depth-first, pre-order search that returns the first Button whose text equals text;
     * contentEquals compares any CharSequence, styled or not. Returns null when no view matches,
     * and findButton passes that null on.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
