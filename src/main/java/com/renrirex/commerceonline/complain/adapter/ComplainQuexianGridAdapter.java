/*
 * Feeds a grid with one image cell per user-image bean. setList swaps in the list and triggers a
 * redraw, and getCount reports its size. getView reuses or inflates an item_grid_image row and has
 * Glide load the bean's image URL into it. The Holder is filled by Butter Knife and stored as the
 * row's tag, so recycled rows skip the view lookup.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.complain.bean.ComplainDetailBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.ArrayList;
import java.util.List;

public class ComplainQuexianGridAdapter extends BaseAdapter {


    List<ComplainDetailBean.DataBean.ListUserImgBean> list = new ArrayList<>();
    Activity activity;
    int width = 0;

    public ComplainQuexianGridAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * The given list is kept by reference, not copied. A null list makes getCount report zero rows
     * instead of failing.
     */
    public void setList(List<ComplainDetailBean.DataBean.ListUserImgBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        // Only a fresh row is inflated and bound; a recycled convertView already carries its
        // Holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_image, viewGroup, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Glide caches both the source and the transformed image on disk and shows the loading
        // drawable until the URL resolves. Position must be below getCount, since the list is
        // indexed directly.
        Glide.with(activity)
                .load(list.get(position).getImageUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.simple_image_loading)
                .into(holder.iv_img)
                .getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                    }
                });
        return convertView;
    }

    class Holder {
        ImageView iv_img;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
