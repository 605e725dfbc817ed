package com.renrirex.commerceonline.car;

import android.view.View;

import com.renrirex.commerceonline.check.CalendarViewAdapter;

/**
 * Pages of the car month calendar: the same endless pager over a few cards as the spot-check
 * calendar's.
 */
public class CalendarViewCarAdapter<V extends View> extends CalendarViewAdapter<V> {

    public CalendarViewCarAdapter(V[] views) {
        super(views);
    }
}
