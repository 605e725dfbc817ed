/*
 * Shows a list of ChangeBean entries as one-line text rows. setList swaps in the data and triggers
 * a redraw. getView reuses row views through a holder kept in the view's tag, and fills each row
 * with the entry's getValDescCn() text.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.ChangeBean;

import java.util.List;

public  class ChangeAdaper extends BaseAdapter {
    List<ChangeBean.DataEntity> list;
    Activity activity;
    public  ChangeAdaper (Activity activity)
    {
        this.activity=activity;
    }
    /**
     * Stores the caller's list by reference, without copying it. A null list is allowed and shows
     * as an empty list.
     */
    public void  setList( List<ChangeBean.DataEntity> _list) {
        this.list=_list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list!=null)
        {
            return  list.size();
        }
        else
        {
            return 0;
        }


    }

    @Override
    public Object getItem(int i) {
        // Returns null and 0 for item and id, so callers that look up rows through the adapter get
        // no data back.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ComplaintHodler hodler;
        // A new row is inflated and given a holder only when no recycled view is passed in.
        // Otherwise the holder stored in the tag is reused, which saves repeated view lookups.
        if (view==null)
        {
            view=LayoutInflater.from(activity).inflate(R.layout.item_in_complaint,viewGroup,false);
            hodler=new ComplaintHodler(view);
            view.setTag(hodler);
        }
        else
        {
            hodler= (ComplaintHodler) view.getTag();
        }
        hodler.tcontent.setText(list.get(i).getValDescCn());
        return view;
    }

    /**
     * Inner, non-static holder. Binding is done by the generated
     * ChangeAdaper$ComplaintHodler_ViewBinding.
     */
    class ComplaintHodler
    {
           TextView tcontent;
               public ComplaintHodler(View view) {
                   ButterKnife.bind(this,view);
           }
    }
}
