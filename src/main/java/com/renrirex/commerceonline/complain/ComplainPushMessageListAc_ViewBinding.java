/*
 * Generated ButterKnife binding for the push message list. It looks up the required list view by
 * id, casts it and stores it in the activity's lv_complain_push_message field. It also forwards
 * each item click to the activity's function method with the tapped position. unbind clears the
 * field and the listener, and a second call throws because the target is already null.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class ComplainPushMessageListAc_ViewBinding implements Unbinder {
    private ComplainPushMessageListAc target;

    /**
     * Kept only so unbind can remove the click listener from the same view.
     */
    private View view2131297814;

    public ComplainPushMessageListAc_ViewBinding(ComplainPushMessageListAc target) {
        // Uses the window's decor view as the root to search for the list id.
        this(target, target.getWindow().getDecorView());
    }

    public ComplainPushMessageListAc_ViewBinding(final ComplainPushMessageListAc target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv_complain_push_message, "field 'lv_complain_push_message' and method 'function'");
        target.lv_complain_push_message = Utils.castView(view, R.id.lv_complain_push_message, "field 'lv_complain_push_message'", ListView.class);
        view2131297814 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.function(position);
            }
        });
    }

    @Override
    public void unbind() {
        ComplainPushMessageListAc target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_complain_push_message = null;

        ((AdapterView<?>) view2131297814).setOnItemClickListener(null);
        view2131297814 = null;
    }
}
