/*
 * Binds the cv, btn_sound and ll_finger fields of UnlockGesturePasswordActivity to their views by
 * id, and clears those fields in unbind. findRequiredViewAsType throws if a view is missing or is
 * not of the expected type, and the field name string appears in that error.
 */
package com.renrirex.commerceonline.gesturepwd.act;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class UnlockGesturePasswordActivity_ViewBinding implements Unbinder {
    private UnlockGesturePasswordActivity target;

    public UnlockGesturePasswordActivity_ViewBinding(UnlockGesturePasswordActivity target) {
        // Uses the window's decor view as the source, so the activity's layout must already be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public UnlockGesturePasswordActivity_ViewBinding(UnlockGesturePasswordActivity target, View source) {
        this.target = target;

        target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
        target.btn_sound = Utils.findRequiredViewAsType(source, R.id.btn_sound, "field 'btn_sound'", Button.class);
        target.ll_finger = Utils.findRequiredViewAsType(source, R.id.ll_finger, "field 'll_finger'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UnlockGesturePasswordActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before its fields, so this binding keeps no link to the
        // activity afterwards.
        this.target = null;

        target.cv = null;
        target.btn_sound = null;
        target.ll_finger = null;
    }
}
