/*
 * Wraps an inflated layout in a container that starts at zero height. Callers reveal the container
 * by raising its height, and setState swaps the hint text and shows the progress view only while
 * refreshing.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.R;

/**
 * Pull-to-refresh header of XListView: its visible height follows the pull; state 0 = pull,
 * 1 = release to refresh, 2 = refreshing.
 */
public class XListViewHeader extends LinearLayout {

    private LinearLayout container;
    private TextView hint;
    private View progress;

    public XListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mx_xlistview_header, null);
        // A height of 0 keeps the header hidden until setVisiableHeight raises it.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        hint = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
        progress = container.findViewById(R.id.xlistview_header_progressbar);
        setState(0);
    }

    public void setState(int state) {
        // Any value other than 1 or 2 falls through to the pull text, so unknown states look like
        // state 0.
        if (state == 2) {
            hint.setText("正在刷新...");
            progress.setVisibility(View.VISIBLE);
        } else {
            hint.setText(state == 1 ? "松开刷新" : "下拉刷新");
            // INVISIBLE keeps the progress view's space in the layout, unlike GONE.
            progress.setVisibility(View.INVISIBLE);
        }
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Negative heights clamp to 0, so -15 becomes 0. The cast matches the LinearLayout params
        // given in addView.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the last height set, not a measured one, so it reads 0 before any pull.
        return container.getLayoutParams().height;
    }
}
