/*
 * Shows departments as checkable rows. On each tap it flips the tapped item's select flag and
 * passes the full people list to whichever of three known screen types owns the adapter. The
 * constructor's list is both the adapter's data and the list handed back, so the screen sees every
 * department's flag, not only the changed one.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.renrirex.commerceonline.complain.ComplainFaceAc;
import com.renrirex.commerceonline.complain.ComplainMaintainAc;
import com.renrirex.commerceonline.complain.ComplainPerformanceAc;
import com.renrirex.commerceonline.complain.bean.SendPeopleBean;

import java.util.ArrayList;

/**
 * Departments a report can be sent to. A tap on a row flips its select flag and hands the whole
 * list back to the screen's setSelectPeople, which shows the chosen ones and sends them.
 */
public class LvPeopleSelectAdapter extends ComplainTextAdapter<SendPeopleBean.DataBean> {

    private final ArrayList<SendPeopleBean.DataBean> people;
    /**
     * Checked with instanceof on each tap to pick which setSelectPeople to call.
     */
    private final Activity activity;

    public LvPeopleSelectAdapter(ArrayList<SendPeopleBean.DataBean> list, Context context, Activity activity) {
        super(context);
        // A null list becomes empty, so the screen gets an empty list rather than null.
        this.people = list == null ? new ArrayList<SendPeopleBean.DataBean>() : list;
        this.activity = activity;
        // As built, list and people are the same object, so flags changed through list show up in
        // people.
        setList(people);
    }

    @Override
    protected int layout() {
        return android.R.layout.simple_list_item_multiple_choice;
    }

    @Override
    protected String text(SendPeopleBean.DataBean item) {
        return item.getDep();
    }

    @Override
    protected void bind(final View view, final int position) {
        final SendPeopleBean.DataBean item = list.get(position);
        ((CheckedTextView) view.findViewById(android.R.id.text1)).setChecked(item.isSelect());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                ((CheckedTextView) view.findViewById(android.R.id.text1)).setChecked(item.isSelect());
                // Any other activity type gets no callback, though the flag still changes.
                if (activity instanceof ComplainFaceAc) {
                    ((ComplainFaceAc) activity).setSelectPeople(people);
                } else if (activity instanceof ComplainPerformanceAc) {
                    ((ComplainPerformanceAc) activity).setSelectPeople(people);
                } else if (activity instanceof ComplainMaintainAc) {
                    ((ComplainMaintainAc) activity).setSelectPeople(people);
                }
            }
        });
    }
}
