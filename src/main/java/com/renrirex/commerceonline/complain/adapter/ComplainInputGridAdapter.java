/*
 * Shows a list of image path strings as a grid of thumbnails. Each cell is inflated once and then
 * recycled through a Holder kept in the view's tag, and each path is loaded into the holder's
 * ImageView with Glide.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.ArrayList;
import java.util.List;

public class ComplainInputGridAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Starts empty, so getCount is 0 before setList is called; setList stores the given reference,
     * and a null list also gives a count of 0.
     */
    List<String> list = new ArrayList<>();
    int width = 0;


    public ComplainInputGridAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public void setWidth(int width) {
        this.width = width;
    }


    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
        View view = v;
        final Holder holder;
        // A null convertView means there is no recycled cell, so the layout is inflated and a
        // Holder is bound; otherwise the Holder saved in the tag is reused, which relies on every
        // cell being created in this branch.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_complain_input_grid, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Caches on disk, crops to fill the cell and shows the loading drawable until the path at
        // this position arrives; the size callback is empty.
        Glide.with(activity).load(list.get(position)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()

            .placeholder(R.drawable.simple_image_loading)
            .into(holder.iv_input_grid).getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {

            }
        });

        return view;
    }

    class Holder {

        @BindView(R.id.iv_input_grid) ImageView iv_input_grid;


        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
