/*
 * Base activity that forwards a push payload to the app's own action and then closes itself.
 * dealMessage starts an implicit Intent whose action is the package name plus
 * ".action.JQPUSH_ACTION", with the payload in the "content" extra. If that start throws, it falls
 * back to the package's launcher activity from getLaunchIntent.
 */
package com.velnevik.icolleague2.push.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

public class PushActionActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void dealMessage(String message) {
        try {
            Intent push = new Intent();
            // For example, package a.b yields action a.b.action.JQPUSH_ACTION, and if no activity
            // declares it, startActivity throws ActivityNotFoundException.
            push.setAction(getPackageName() + ".action.JQPUSH_ACTION");
            push.putExtra("content", message);
            startActivity(push);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(getLaunchIntent());
        }
        // Reached after either start succeeds, so this screen closes instead of staying beneath
        // the forwarded one.
        finish();
    }

    private Intent getLaunchIntent() {
        PackageInfo packageInfo = null;
        Intent launcherIntent = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Queries the activities in this package that accept MAIN with LAUNCHER and uses the first
        // match's class name.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveinfoList = getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String className = resolveinfo.activityInfo.name;
            ComponentName cn = new ComponentName(this.getPackageName(), className);
            launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.setComponent(cn);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        return launcherIntent;
    }

}
