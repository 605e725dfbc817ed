/*
 * Supplies list rows that pair the entry of the time list with the entry of the content list at
 * the same index, showing the time entry reformatted with 年, 月 and 日 markers. Row views are reused
 * through a Holder kept as the view's tag. Replacing either list through its setter refreshes the
 * widget.
 */
package com.renrirex.commerceonline.check.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;

import java.util.ArrayList;
import java.util.List;

public class HcCheckAdapter extends BaseAdapter {
    Activity activity;
    List<String> time = new ArrayList<>();
    List<String> content = new ArrayList<>();

    public HcCheckAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setTime(List<String> time) {
        this.time = time;
        notifyDataSetChanged();
    }

    public void setContent(List<String> content) {
        this.content = content;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows time alone, so content must hold at least as many entries as time
        // or getView throws; a null time gives zero rows.
        return time != null ? time.size() : 0;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_check, viewGroup, false);
            holder = new Holder(view);
            // Storing the holder as the tag lets recycled views skip binding again.
            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }
        String t = time.get(position);
        // Splits the entry by position: "12345678" gives year "1234", month "56" and day "78",
        // while an entry shorter than six characters throws.
        String year = t.substring(0, 4);
        String month = t.substring(4, 6);
        String day = t.substring(6, t.length());
        holder.tv_content.setText(content.get(position));
        holder.tv_title.setText(year + "年" + month + "月" + day + "日");
        return view;
    }

    class Holder {
        TextView tv_title;
        TextView tv_content;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
