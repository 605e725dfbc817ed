/*
 * Shows a full-width grid of collection types as a dropdown. Tapping a cell hands that cell's id
 * to the BaseMoreItemOperate listener, if one is set, and closes the popup; a tap on the
 * base_collection_type view also closes it. The list given to the constructor or setData both
 * feeds the adapter and resolves tapped positions.
 */
package com.velnevik.icolleague2.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.velnevik.icolleague2.BaseMoreItemOperate;
import com.velnevik.icolleague2.adapter.CollectionTypeAdapter;
import com.velnevik.icolleague2.base.R;
import com.velnevik.icolleague2.utils.initdata.CollectionTypeBean;

import java.util.List;

public class CollectionTypePopuwindow {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private CollectionTypeAdapter mAdapter;
    private GridView gridView;
    private List<CollectionTypeBean> list;

    /**
     * Can be set at any time before a tap; when it stays null, taps only close the popup.
     */
    public void setBaseMoreItemOperate(BaseMoreItemOperate baseMoreItemOperate) {
        mBaseMoreItemOperate = baseMoreItemOperate;
    }

    private BaseMoreItemOperate mBaseMoreItemOperate;

    public CollectionTypePopuwindow(Context context, List<CollectionTypeBean> list) {
        mContext = context;
        this.list = list;

        initPopuwindow();
    }

    /**
     * Needs gridView, which the constructor creates through initPopuwindow; the click handler
     * reads this same list, keeping positions and ids in step.
     */
    public void setData(List<CollectionTypeBean> list) {
        this.list = list;
        mAdapter = new CollectionTypeAdapter(mContext, list);
        gridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public void initPopuwindow() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.base_collection_type, null);
        view.findViewById(R.id.base_collection_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        gridView = (GridView) view.findViewById(R.id.gridview);
        mAdapter = new CollectionTypeAdapter(mContext, list);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBaseMoreItemOperate != null) {
                    // position indexes the list field, matching the adapter built from it.
                    mBaseMoreItemOperate.baseMoreMenuItemOperate(list.get(position).id);

                }
                mPopupWindow.dismiss();

            }
        });

        // MATCH_PARENT width spans the whole window, unlike the half-width menu.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_fade_style);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
    }

    public void show(View v, int xoff, int yoff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(v, xoff, yoff);
        }
    }

    public void show(View v) {
        // With no offsets the popup appears directly below the anchor, aligned to its left edge.
        mPopupWindow.showAsDropDown(v);
    }
}
