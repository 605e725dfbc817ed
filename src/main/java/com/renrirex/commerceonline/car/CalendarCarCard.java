package com.renrirex.commerceonline.car;

import android.content.Context;

import com.google.gson.Gson;
import com.renrirex.commerceonline.car.bean.CarDateBean;
import com.renrirex.commerceonline.check.CalendarCard;
import com.renrirex.commerceonline.check.CustomDate;
import com.renrirex.commerceonline.utils.PreferencesUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The month calendar of a car: days booked (type "1" in the month data the screens keep under
 * "CarDate") are marked, and the day last picked ("myDate") is highlighted.
 */
public class CalendarCarCard extends CalendarCard {

    public interface OnCellClickListener extends CalendarCard.OnCellClickListener {
    }

    public CalendarCarCard(Context context, OnCellClickListener listener) {
        super(context, listener);
    }

    @Override
    protected Set<String> markedDays() {
        Set<String> days = new HashSet<>();
        try {
            CarDateBean bean = new Gson().fromJson(PreferencesUtil.getStringPreferences(getContext(), "CarDate"), CarDateBean.class);
            if (bean != null && bean.getData() != null && bean.getData().getListDateMaps() != null) {
                for (CarDateBean.DataBean.ListDateMapsBean m : bean.getData().getListDateMaps()) {
                    if (m.getDateInfoMap() != null && "1".equals(m.getDateInfoMap().getType()) && m.getDate() != null) {
                        days.add(m.getDate().trim());
                    }
                }
            }
        } catch (RuntimeException e) {
            // no or unreadable data: nothing is marked
        }
        return days;
    }

    @Override
    protected String chosenDay() {
        String day = PreferencesUtil.getStringPreferences(getContext(), "myDate");
        return day == null || day.length() == 0 ? null : day;
    }
}
