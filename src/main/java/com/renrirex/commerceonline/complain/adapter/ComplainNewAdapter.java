/*
 * Feeds a list of new complaint records into an AdapterView and wraps each inflated row in a
 * SliderView so a delete area can sit beside the row content. setList swaps in a new list and
 * redraws. getView reuses a passed-in SliderView and the ViewHolder tagged on it. Taps on the
 * delete area go to the static ComplainListAc.index, together with the row position.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.complain.ComplainListAc;
import com.renrirex.commerceonline.complain.bean.ComplainBean;
import com.renrirex.commerceonline.widget.SliderView;

import java.util.ArrayList;
import java.util.List;

public class ComplainNewAdapter extends BaseAdapter {

    Activity activity;

    /**
     * Starts empty. setList replaces the reference with the caller's list instead of copying it.
     */
    List<ComplainBean.DataBean.ListNewBean> listNewBeen = new ArrayList<>();

    public ComplainNewAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<ComplainBean.DataBean.ListNewBean> list) {
        listNewBeen = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setList counts as zero rows instead of throwing.
        if (listNewBeen != null) {
            return listNewBeen.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The cast assumes the recycled view came from this method, and this method only returns
        // SliderViews.
        SliderView sliderView = (SliderView) view;
        ViewHolder holder = null;
        if (sliderView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_complain_new_list, viewGroup, false);

            // The inflated row becomes the SliderView's content, and the ViewHolder binds against
            // the SliderView, so the row's ids must be reachable through it.
            sliderView = new SliderView(activity);
            sliderView.setContentView(view);
            holder = new ViewHolder(sliderView);
            sliderView.setTag(holder);
        } else {
            holder = (ViewHolder) sliderView.getTag();
        }

        // The listener is replaced on every bind so a recycled row acts on the position it now
        // shows, not the one it was created for; delete receives that position and 1.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ComplainListAc.index.delete(position,1);
            }
        });


        holder.tv_item_company.setText(listNewBeen.get(position).getProposeCompanyName());
        holder.tv_item_type.setText(listNewBeen.get(position).getComplaintTypeName());
        holder.tv_item_date.setText(listNewBeen.get(position).getProposeTime());
        // equals is called on the returned mail value, so it must not be null. An empty string
        // shows a fixed placeholder text instead of the address.
        if (listNewBeen.get(position).getSendMail().equals("")) {
            holder.tv_item_email.setText("暂无邮箱");
        } else {
            holder.tv_item_email.setText(listNewBeen.get(position).getSendMail());
        }


        return sliderView;
    }

    /**
     * Caches the row's views. The fields stay null until ButterKnife.bind runs in the constructor.
     */
    class ViewHolder {

        @BindView(R.id.tv_item_company)
        TextView tv_item_company;

        @BindView(R.id.tv_item_type)
        TextView tv_item_type;

        @BindView(R.id.tv_item_date)
        TextView tv_item_date;

        @BindView(R.id.tv_item_email)
        TextView tv_item_email;

        @BindView(R.id.holder)
        ViewGroup deleteHolder;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
