/*
 * Looks up ComplainMaintainAc's four view fields under a root view and routes three clicks through
 * ButterKnife's debouncing listener: the confirm view to maintainConfirm, the self-pickup view to
 * takeSelf and tv_complain_maintain_qr_code to qrCode. unbind nulls the fields, removes the
 * listeners and can run only once.
 */
package com.renrirex.commerceonline.complain;

import com.renrirex.baoxiaodi.R;

public class ComplainMaintainAc_ViewBinding implements butterknife.Unbinder {
    private ComplainMaintainAc target;
    /**
     * These three fields keep the click targets only so unbind can detach their listeners; the QR
     * view has no field on the activity.
     */
    private android.view.View view2131298844;
    private android.view.View view2131298851;
    private android.view.View view2131298845;

    /**
     * Uses the window's decor view as the root, so the activity's content must already be set.
     */
    public ComplainMaintainAc_ViewBinding(ComplainMaintainAc target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws when the id is missing under source or the view has the wrong
     * type; the quoted strings appear only in those errors.
     */
    public ComplainMaintainAc_ViewBinding(final ComplainMaintainAc target, android.view.View source) {
        this.target = target;

        target.ll_main = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", android.widget.LinearLayout.class);
        android.view.View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_complain_maintain_confirm, "field 'tv_complain_maintain_confirm' and method 'maintainConfirm'");
        target.tv_complain_maintain_confirm = butterknife.internal.Utils.castView(view, R.id.tv_complain_maintain_confirm, "field 'tv_complain_maintain_confirm'", android.widget.TextView.class);
        view2131298844 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.maintainConfirm(v);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_complain_take_self, "field 'tv_complain_take_self' and method 'takeSelf'");
        target.tv_complain_take_self = butterknife.internal.Utils.castView(view, R.id.tv_complain_take_self, "field 'tv_complain_take_self'", android.widget.TextView.class);
        view2131298851 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.takeSelf(v);
            }
        });
        target.ed_complain_maintain_logistics_number = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ed_complain_maintain_logistics_number, "field 'ed_complain_maintain_logistics_number'", android.widget.EditText.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_complain_maintain_qr_code, "method 'qrCode'");
        view2131298845 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.qrCode(v);
            }
        });
    }

    @Override
    public void unbind() {
        ComplainMaintainAc target = this.target;
        // target is cleared first, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_main = null;
        target.tv_complain_maintain_confirm = null;
        target.tv_complain_take_self = null;
        target.ed_complain_maintain_logistics_number = null;

        // Each listener is removed before its reference is dropped, so the views stop holding
        // listeners that point at the activity.
        view2131298844.setOnClickListener(null);
        view2131298844 = null;
        view2131298851.setOnClickListener(null);
        view2131298851 = null;
        view2131298845.setOnClickListener(null);
        view2131298845 = null;
    }
}
