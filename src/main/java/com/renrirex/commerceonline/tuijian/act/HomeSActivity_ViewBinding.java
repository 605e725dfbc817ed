/*
 * Wires a HomeSActivity to its layout. The constructor looks up three views into the activity's
 * fields, and attaches debounced click listeners to four more views that call the activity's
 * handler methods, keeping each clicked view in a field. unbind reverses this by clearing the
 * activity's fields and every listener, and it can succeed only once per binding object.
 */
package com.renrirex.commerceonline.tuijian.act;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class HomeSActivity_ViewBinding implements Unbinder {
    private HomeSActivity target;

    private View view2131297283;
    private View view2131298347;
    private View view2131297287;
    private View view2131297288;

    public HomeSActivity_ViewBinding(HomeSActivity target) {
        // Without an explicit root, views are searched under the window's decor view, so the
        // activity's content view must already be set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public HomeSActivity_ViewBinding(final HomeSActivity target, View source) {
        this.target = target;

        View view;
        // The Utils lookups reject a missing view or a view of the wrong type, and the quoted text
        // names the target field or method in that error.
        target.sw_tuisong = Utils.findRequiredViewAsType(source, R.id.sw_tuisong, "field 'sw_tuisong'", Switch.class);
        target.rl_finger = Utils.findRequiredViewAsType(source, R.id.rl_finger, "field 'rl_finger'", RelativeLayout.class);
        target.sw_finger = Utils.findRequiredViewAsType(source, R.id.sw_finger, "field 'sw_finger'", Switch.class);
        view = Utils.findRequiredView(source, R.id.home_relative_layout_clean_home, "method 'clearHome'");
        view2131297283 = view;
        // The debouncing base class passes one click through and ignores further clicks until it
        // re-enables itself, so quick repeat taps do not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearHome(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear, "method 'clearCache'");
        view2131298347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // clearCache takes no view argument, unlike the other three handlers, so the
                // clicked view is not forwarded to it.
                target.clearCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_relative_layout_gesture, "method 'reGesture'");
        view2131297287 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reGesture(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_relative_layout_message, "method 'message'");
        view2131297288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.message(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeSActivity target = this.target;
        // A second unbind finds target already null and throws, so views are never cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sw_tuisong = null;
        target.rl_finger = null;
        target.sw_finger = null;

        // Removing the listeners stops the views from holding anonymous classes that reference the
        // activity, and nulling the fields lets this binding release the views.
        view2131297283.setOnClickListener(null);
        view2131297283 = null;
        view2131298347.setOnClickListener(null);
        view2131298347 = null;
        view2131297287.setOnClickListener(null);
        view2131297287 = null;
        view2131297288.setOnClickListener(null);
        view2131297288 = null;
    }
}
