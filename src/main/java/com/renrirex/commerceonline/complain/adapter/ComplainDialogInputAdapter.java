/*
 * Lists shape names as text rows, each with an icon picked by matching the exact name against four
 * fixed strings. setList swaps the backing list and redraws. getView recycles rows through a
 * Holder stored in the view's tag.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;

import java.util.ArrayList;
import java.util.List;

public class ComplainDialogInputAdapter extends BaseAdapter {
    List<String> list = new ArrayList<>();
    Activity activity;

    public ComplainDialogInputAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<String> list) {
        this.list = list;
        // Keeps the caller's list reference instead of copying it, then redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return list != null ? list.size()  :0;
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
    public View getView(int position , View convertView , ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_complain_input, parent,
                    false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        // The displayed text is the exact string that the switch below matches, so spacing or
        // punctuation that differs leaves the icon unchanged.
        holder.tv_item_shape.setText(list.get(position));

        // Icon by shape name; other shapes keep the current background
        switch (list.get(position)) {
            case "激光拼焊-TWB":
                holder.iv_shape_shape.setBackgroundResource(R.drawable.twb);
                break;
            case "矩形":
                holder.iv_shape_shape.setBackgroundResource(R.drawable.image_fang_);
                break;
            case "落料件":
                holder.iv_shape_shape.setBackgroundResource(R.drawable.polygon_);
                break;
            case "摆剪":
                holder.iv_shape_shape.setBackgroundResource(R.drawable.trapezoid_);
                break;
        }
        return convertView;
    }

    /**
     * Holds the text and icon views of one row; ButterKnife.bind fills the annotated fields.
     */
    class Holder {
        @BindView(R.id.tv_item_shape)
        TextView tv_item_shape;
        @BindView(R.id.iv_shape_shape)
        ImageView iv_shape_shape;
        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
