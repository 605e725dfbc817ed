/*
 * Connects the views of an AdjustReservationCarAc to its fields by resource id and forwards user
 * actions to its methods. The list's item clicks go to carChange with the position, and the
 * confirm, start time and end time views send clicks to carCommit, setStartTime and setendTime.
 * The four views that get listeners are also kept here, so unbind can detach those listeners after
 * the activity's fields are cleared. unbind may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.renrirex.commerceonline.car;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.widget.HuyListView;

public class AdjustReservationCarAc_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, so null means the bindings were already
     * cleared.
     */
    private AdjustReservationCarAc target;

    /**
     * Held separately from the target's fields so their listeners can still be removed after those
     * fields are set to null.
     */
    private View boundLvCarMessage;
    private View boundTvCarSure;
    private View boundTvStartTime;

    private View boundTvEndTime;

    public AdjustReservationCarAc_ViewBinding(AdjustReservationCarAc target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // activity's whole layout.
        this(target, target.getWindow().getDecorView());
    }

    public AdjustReservationCarAc_ViewBinding(final AdjustReservationCarAc target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing; the description string names the field
        // and method for that error message.
        view = Utils.findRequiredView(source, R.id.lv_car_message, "field 'lv_car_message' and method 'carChange'");
        target.lv_car_message = Utils.castView(view, R.id.lv_car_message, "field 'lv_car_message'", HuyListView.class);
        boundLvCarMessage = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.carChange(position);
            }
        });
        target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
        target.tv_car_number = Utils.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tv_car_number'", TextView.class);
        target.tv_use_person = Utils.findRequiredViewAsType(source, R.id.tv_use_person, "field 'tv_use_person'", TextView.class);
        target.tv_appointment_person = Utils.findRequiredViewAsType(source, R.id.tv_appointment_person, "field 'tv_appointment_person'", TextView.class);
        target.tv_use_time = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'tv_use_time'", TextView.class);
        target.tv_use = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tv_use'", TextView.class);
        target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
        target.iv_car_image = Utils.findRequiredViewAsType(source, R.id.iv_car_image, "field 'iv_car_image'", ImageView.class);
        target.iv_car_no_data = Utils.findRequiredViewAsType(source, R.id.iv_car_no_data, "field 'iv_car_no_data'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_car_sure, "field 'tv_car_sure' and method 'carCommit'");
        target.tv_car_sure = Utils.castView(view, R.id.tv_car_sure, "field 'tv_car_sure'", TextView.class);
        boundTvCarSure = view;
        // The debouncing listener drops a click that arrives before the previous click's reset
        // runs, so a quick double tap calls carCommit only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.carCommit();
            }
        });
        target.tv_key_of_useing_time = Utils.findRequiredViewAsType(source, R.id.tv_key_of_useing_time, "field 'tv_key_of_useing_time'", TextView.class);
        target.tv_logo_of_appointment = Utils.findRequiredViewAsType(source, R.id.tv_logo_of_appointment, "field 'tv_logo_of_appointment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time' and method 'setStartTime'");
        target.tv_start_time = Utils.castView(view, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        boundTvStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view itself is passed on, so setStartTime receives the start time
                // text view.
                target.setStartTime(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time' and method 'setendTime'");
        target.tv_end_time = Utils.castView(view, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        boundTvEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Like the start time handler, it passes the end time view to setendTime.
                target.setendTime(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and nulled before any cleanup, so a repeated call hits
        // the guard instead of clearing twice.
        AdjustReservationCarAc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field stops the activity from holding references to views from the
        // old layout.
        target.lv_car_message = null;
        target.tv_car_name = null;
        target.tv_car_number = null;
        target.tv_use_person = null;
        target.tv_appointment_person = null;
        target.tv_use_time = null;
        target.tv_use = null;
        target.tv_mark = null;
        target.iv_car_image = null;
        target.iv_car_no_data = null;
        target.tv_car_sure = null;
        target.tv_key_of_useing_time = null;
        target.tv_logo_of_appointment = null;
        target.tv_start_time = null;
        target.tv_end_time = null;

        ((AdapterView<?>) boundLvCarMessage).setOnItemClickListener(null);
        boundLvCarMessage = null;
        boundTvCarSure.setOnClickListener(null);
        boundTvCarSure = null;
        boundTvStartTime.setOnClickListener(null);
        boundTvStartTime = null;
        boundTvEndTime.setOnClickListener(null);
        boundTvEndTime = null;
    }
}
