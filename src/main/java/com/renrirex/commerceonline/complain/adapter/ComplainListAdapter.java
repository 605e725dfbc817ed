/*
 * Lists complaint records as rows wrapped in a SliderView. Each row shows the company name, the
 * complaint type, the proposer with the proposal time on the next line, and a mail address. Rows
 * are recycled through a ViewHolder kept in the SliderView's tag. Tapping a row's delete area
 * passes the row position and the value 2 to ComplainListAc.index.delete.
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

public class ComplainListAdapter extends BaseAdapter {

    Activity activity;
    /**
     * setList replaces this list as a whole and triggers a redraw; a null list gives a count of 0.
     */
    List<ComplainBean.DataBean.ListDoingBean> doingBean = new ArrayList<>();

    public ComplainListAdapter(Activity activity) {
        this.activity = activity;
    }
    public void setList(List<ComplainBean.DataBean.ListDoingBean> doingBean) {
        this.doingBean = doingBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return  doingBean != null ?  doingBean.size() : 0;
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
    public View getView(final int position, View v, ViewGroup parent) {
        // The cast requires every recycled view to be the SliderView built below, with its
        // ViewHolder in the tag.
        SliderView sliderView = (SliderView) v;

        ViewHolder holder;
        if (sliderView == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_complain_new_list, parent, false);
            sliderView = new SliderView(activity);
            sliderView.setContentView(view);
            holder = new ViewHolder(sliderView);
            sliderView.setTag(holder);
        } else {
            holder = (ViewHolder) sliderView.getTag();
        }
        // The listener is set again on each bind, so it captures this position rather than the one
        // the recycled view showed before.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ComplainListAc.index.delete(position, 2);
            }
        });
        holder.tv_item_company.setText(doingBean.get(position).getProposeCompanyName());
        holder.tv_item_type.setText(doingBean.get(position).getComplaintTypeName());
        // Puts the proposer name on the first line and the proposal time on the second.
        holder.tv_item_date.setText(doingBean.get(position).getProposerName()+"\n"+doingBean.get(position).getProposeTime());
        // An empty mail string shows a fixed placeholder text instead; getSendMail must not return
        // null, since equals is called on its result.
        if (doingBean.get(position).getSendMail().equals("")) {
            holder.tv_item_email.setText("暂无邮箱");
        } else {
            holder.tv_item_email.setText(doingBean.get(position).getSendMail());
        }

        return sliderView;
    }

    class ViewHolder {

        @BindView(R.id.tv_item_company) TextView tv_item_company;
        @BindView(R.id.tv_item_type) TextView tv_item_type;
        @BindView(R.id.tv_item_date) TextView tv_item_date;
        @BindView(R.id.tv_item_email) TextView tv_item_email;
        @BindView(R.id.holder) ViewGroup deleteHolder;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
