/*
 * Looks up the views of a ComplainListReadyAc under a root view, stores them in the activity's
 * fields and routes taps to its handler methods. An item tap on lv_ready calls company with the
 * row position, and eight other views call the activity's matching click handlers through
 * ButterKnife's debouncing listener. Each view that gets a listener is also kept in a field of
 * this binding so unbind can detach it later. unbind nulls the activity's view fields and this
 * binding's own references, and it may run only once because it clears target on the first call.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;

import com.renrirex.baoxiaodi.R;

public class ComplainListReadyAc_ViewBinding implements butterknife.Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null target is how unbind detects that
     * bindings were already cleared.
     */
    private ComplainListReadyAc target;
    /**
     * Each of these nine fields holds one view that received a listener in the constructor, kept
     * only so unbind can remove that listener. rl_jiaofu, rl_zhiliang and tv_to_do have no field
     * on the activity, so these fields are the only references to them.
     */
    private android.view.View view2131297868;
    private android.view.View view2131297460;
    private android.view.View view2131299011;
    private android.view.View view2131299066;
    private android.view.View view2131298912;
    private android.view.View view2131298384;
    private android.view.View view2131298372;
    private android.view.View view2131298399;
    private android.view.View view2131299161;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * or every required lookup fails.
     */
    public ComplainListReadyAc_ViewBinding(ComplainListReadyAc target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required: findRequiredView throws when the id has no view under source,
     * and castView throws when the view has another type. The quoted strings only feed those error
     * messages.
     */
    public ComplainListReadyAc_ViewBinding(final ComplainListReadyAc target, android.view.View source) {
        this.target = target;

        android.view.View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.lv_ready, "field 'lv_ready' and method 'company'");
        target.lv_ready = butterknife.internal.Utils.castView(view, R.id.lv_ready, "field 'lv_ready'", android.widget.ListView.class);
        view2131297868 = view;
        ((android.widget.AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View itemView, int position, long id) {
                target.company(position);
            }
        });
        target.lv_hetong = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lv_hetong, "field 'lv_hetong'", android.widget.ListView.class);
        target.rl_main = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", android.widget.RelativeLayout.class);
        target.ll_head = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", android.widget.LinearLayout.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_no_date, "field 'iv_no_date' and method 'date'");
        target.iv_no_date = butterknife.internal.Utils.castView(view, R.id.iv_no_date, "field 'iv_no_date'", android.widget.ImageView.class);
        view2131297460 = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick
        // double tap reaches date once; the same holds for every click handler below.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.date(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_need_know, "field 'tv_need_know' and method 'neeedKnow'");
        target.tv_need_know = butterknife.internal.Utils.castView(view, R.id.tv_need_know, "field 'tv_need_know'", android.widget.TextView.class);
        view2131299011 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.neeedKnow(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_ready, "field 'tv_ready' and method 'ready'");
        target.tv_ready = butterknife.internal.Utils.castView(view, R.id.tv_ready, "field 'tv_ready'", android.widget.TextView.class);
        view2131299066 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.ready(v);
            }
        });
        target.tv_jiaofu = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_jiaofu, "field 'tv_jiaofu'", android.widget.TextView.class);
        // v_jiaofu and v_zhiliang are bound as plain View with no cast, so any view type under
        // those ids is accepted.
        target.v_jiaofu = butterknife.internal.Utils.findRequiredView(source, R.id.v_jiaofu, "field 'v_jiaofu'");
        target.tv_zhiliang = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_zhiliang, "field 'tv_zhiliang'", android.widget.TextView.class);
        target.v_zhiliang = butterknife.internal.Utils.findRequiredView(source, R.id.v_zhiliang, "field 'v_zhiliang'");
        target.mRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", com.renrirex.commerceonline.materialrefresh.MaterialRefreshLayout.class);
        target.refresh_hetong = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refresh_hetong, "field 'refresh_hetong'", com.renrirex.commerceonline.materialrefresh.MaterialRefreshLayout.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_forms, "field 'tv_forms' and method 'form'");
        target.tv_forms = butterknife.internal.Utils.castView(view, R.id.tv_forms, "field 'tv_forms'", android.widget.TextView.class);
        view2131298912 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.form(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_new_complain, "field 'rl_new_complain' and method 'newComplain'");
        target.rl_new_complain = butterknife.internal.Utils.castView(view, R.id.rl_new_complain, "field 'rl_new_complain'", android.widget.RelativeLayout.class);
        view2131298384 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.newComplain(v);
            }
        });
        // rl_jiaofu, rl_zhiliang and tv_to_do are only click targets with no activity field, which
        // is why nothing but this binding's fields refers to them.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_jiaofu, "method 'jiaofu'");
        view2131298372 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.jiaofu(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_zhiliang, "method 'zhiliang'");
        view2131298399 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.zhiliang(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_to_do, "method 'to_do'");
        view2131299161 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.to_do(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target and then clears it before doing anything else, so a second unbind throws
        // IllegalStateException instead of touching the views again.
        ComplainListReadyAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every activity field set by the constructor, so the activity no longer refers to
        // these views after unbind.
        target.lv_ready = null;
        target.lv_hetong = null;
        target.rl_main = null;
        target.ll_head = null;
        target.iv_no_date = null;
        target.tv_need_know = null;
        target.tv_ready = null;
        target.tv_jiaofu = null;
        target.v_jiaofu = null;
        target.tv_zhiliang = null;
        target.v_zhiliang = null;
        target.mRefreshLayout = null;
        target.refresh_hetong = null;
        target.tv_forms = null;
        target.rl_new_complain = null;

        ((android.widget.AdapterView<?>) view2131297868).setOnItemClickListener(null);
        view2131297868 = null;
        view2131297460.setOnClickListener(null);
        view2131297460 = null;
        view2131299011.setOnClickListener(null);
        view2131299011 = null;
        view2131299066.setOnClickListener(null);
        view2131299066 = null;
        view2131298912.setOnClickListener(null);
        view2131298912 = null;
        view2131298384.setOnClickListener(null);
        view2131298384 = null;
        view2131298372.setOnClickListener(null);
        view2131298372 = null;
        view2131298399.setOnClickListener(null);
        view2131298399 = null;
        view2131299161.setOnClickListener(null);
        view2131299161 = null;
    }
}
