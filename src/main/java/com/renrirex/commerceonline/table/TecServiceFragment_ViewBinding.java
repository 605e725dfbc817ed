/*
 * Connects TecServiceFragment's views to its fields and click handlers. The constructor looks up
 * the two tab labels and the bottom bar in the inflated layout, stores them in the fragment's
 * package-visible fields and routes clicks on the labels to selectOne and selectTwo. unbind
 * reverses this by clearing those fields and listeners.
 */
package com.renrirex.commerceonline.table;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;

public class TecServiceFragment_ViewBinding implements Unbinder {
    private TecServiceFragment target;

    private View viewTvOne;
    private View viewTvTwo;

    public TecServiceFragment_ViewBinding(final TecServiceFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout lacks the id, and the message names the field
        // and method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_one, "field 'tv_one' and method 'selectOne'");
        target.tv_one = Utils.castView(view, R.id.tv_one, "field 'tv_one'", TextView.class);
        viewTvOne = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap switches tabs only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectOne();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_two, "field 'tv_two' and method 'selectTwo'");
        target.tv_two = Utils.castView(view, R.id.tv_two, "field 'tv_two'", TextView.class);
        viewTvTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectTwo();
            }
        });
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TecServiceFragment target = this.target;
        // Because target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_one = null;
        target.tv_two = null;
        target.bottomLayout = null;

        viewTvOne.setOnClickListener(null);
        viewTvOne = null;
        viewTvTwo.setOnClickListener(null);
        viewTvTwo = null;
    }
}
