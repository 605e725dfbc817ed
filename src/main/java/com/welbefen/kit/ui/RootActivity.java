/*
 * Base activity that passes each lifecycle event on to the callbacks object from MXKit when one is
 * set, and drops a repeat launch of the same component within one second. onDestroy,
 * onSaveInstanceState, onStart and onStop call the hook before super; the others call it after.
 * Both launch overrides share componentName and startActivityTime, so a startActivity followed
 * quickly by a startActivityForResult for the same component is also dropped.
 */
package com.welbefen.kit.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.welbefen.kit.MXKit;

public class RootActivity extends Activity {

  /**
   * The component of the last launched Intent; a new launch is compared against it to spot a
   * repeat.
   */
  private ComponentName componentName = getComponentName();
  /**
   * Starting at 0, the first launch passes the time test once the device has been up more than one
   * second.
   */
  private long startActivityTime = 0;
  /**
   * Minimum gap in uptime milliseconds between two launches of the same component.
   */
  private final long DELAYTIME = 1000;// 设置间隔时间
  
  @Override
  public void finish() {
    super.finish();
    if (MXKit.getInstance().getLifecycleCallbacks() != null) {
      MXKit.getInstance().getLifecycleCallbacks().onActivityFinish(this);
    }

  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (MXKit.getInstance().getLifecycleCallbacks() != null) {
      MXKit.getInstance().getLifecycleCallbacks().onActivityCreate(this, savedInstanceState);
    }

  }
  
  @Override
  protected void onDestroy() {
    if (MXKit.getInstance().getLifecycleCallbacks() != null) {
      MXKit.getInstance().getLifecycleCallbacks().onActivityDestroy(this);
    }
    super.onDestroy();
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    if (MXKit.getInstance().getLifecycleCallbacks() != null) {
      MXKit.getInstance().getLifecycleCallbacks().onActivityPause(this);
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    if (MXKit.getInstance().getLifecycleCallbacks() != null) {
      MXKit.getInstance().getLifecycleCallbacks().onActivityResume(this);
    }
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (MXKit.getInstance().getLifecycleCallbacks() != null) {
      MXKit.getInstance().getLifecycleCallbacks().onActivitySaveInstanceState(this, outState);
    }
    super.onSaveInstanceState(outState);
  }
  
  @Override
  protected void onStart() {
    if (MXKit.getInstance().getLifecycleCallbacks() != null) {
      MXKit.getInstance().getLifecycleCallbacks().onActivityStart(this);
    }
    super.onStart();
  }
  
  @Override
  protected void onStop() {
    if (MXKit.getInstance().getLifecycleCallbacks() != null) {
      MXKit.getInstance().getLifecycleCallbacks().onActivityStop(this);
    }
    super.onStop();
  }
  
  @Override
  public void startActivity(Intent intent) {
    // Example: component A launched at uptime 5000, A again at 5600 gives 600, not above 1000,
    // same component, so it is dropped silently; at 6100 the gap is 1100 and it launches. Intents
    // with no component always launch.
    if (componentName == null || intent.getComponent() == null
    // 如果第二个启动的activity与第一个不同或者时间间隔大于设置的时间，就开启新的activity
            || SystemClock.uptimeMillis() - startActivityTime > DELAYTIME
            || !intent.getComponent().equals(componentName)) {
      // Calls super rather than this class's startActivityForResult, so the gate and the timestamp
      // run once and only the onStartActivity hook fires.
      super.startActivityForResult(intent, -1);
      if (MXKit.getInstance().getLifecycleCallbacks() != null) {
        MXKit.getInstance().getLifecycleCallbacks().onStartActivity(this);
      }
      // Stamped only when a launch happens, so a dropped launch does not extend the one-second
      // window.
      startActivityTime = SystemClock.uptimeMillis();
      componentName = intent.getComponent();
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    if (componentName == null || intent.getComponent() == null
    // 如果第二个启动的activity与第一个不同或者时间间隔大于设置的时间，就开启新的activity
            || SystemClock.uptimeMillis() - startActivityTime > DELAYTIME
            || !intent.getComponent().equals(componentName)) {
      super.startActivityForResult(intent, requestCode);
      if (MXKit.getInstance().getLifecycleCallbacks() != null) {
        MXKit.getInstance().getLifecycleCallbacks().onStartActivityForResult(this);
      }
      startActivityTime = SystemClock.uptimeMillis();
      componentName = intent.getComponent();
    }
  }

}
