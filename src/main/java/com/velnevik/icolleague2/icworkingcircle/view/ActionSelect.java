/*
 * Builds a title-less dialog whose only content is a ListView fed by a WCActionSelectAdapter.
 * setData swaps the choices, and setTag sets the string handed back with each pick, so one dialog
 * can serve several settings.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnevik.icolleague2.icworkingcircle.adapter.WCActionSelectAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCVoteNumberSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of "how many items" choices of a vote; a tap hands the choice, its position and this dialog's tag
 * ("min" / "max") to the OnVoteSelectListener and closes the list.
 */
public class ActionSelect extends Dialog {

    public interface OnVoteSelectListener {
        void onSelect(WCVoteNumberSelectBean bean, int position, String type);
    }

    /**
     * Starts with an empty list, so the choices come from setData.
     */
    private final WCActionSelectAdapter adapter;
    private OnVoteSelectListener onVoteSelectListener;
    /**
     * Read when an item is tapped, so a setTag call made while the dialog shows still applies to
     * the next pick.
     */
    private String tag;

    public ActionSelect(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(context);
        adapter = new WCActionSelectAdapter(context, new ArrayList<WCVoteNumberSelectBean>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so the list is already gone when the
                // listener reacts.
                dismiss();
                // With no listener set, a tap only closes the list.
                if (onVoteSelectListener != null) {
                    onVoteSelectListener.onSelect(adapter.getItem(position), position, tag);
                }
            }
        });
        setContentView(listView);
        // A tap outside closes the list without any onSelect call.
        setCanceledOnTouchOutside(true);
    }

    public void setOnVoteSelectListener(OnVoteSelectListener listener) {
        this.onVoteSelectListener = listener;
    }

    public void setData(List<WCVoteNumberSelectBean> data) {
        adapter.setDataList(data);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
