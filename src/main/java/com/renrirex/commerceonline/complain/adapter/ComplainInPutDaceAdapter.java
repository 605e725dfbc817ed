/*
 * Shows component faults as rows with a description and up to two images loaded by Glide. An image
 * link that is missing or too short hides that image. Tapping an image opens the big image viewer
 * with the tapped URL and the list set by setImageList. The two lists are set separately, and each
 * setter refreshes the list view.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.complain.ComplaintBigImageAc;
import com.renrirex.commerceonline.complain.bean.ComplainPerformanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The component faults of a report: description and its two images; a tap on an image opens the
 * report's images (setImageList) in the big image viewer.
 */
public class ComplainInPutDaceAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so the list view shows no rows until setList is called.
     */
    private List<ComplainPerformanceBean.DataBean.FaultSituationBean.ComponentFaultBean> list = new ArrayList<>();
    /**
     * Passed whole to the viewer on every tap; it starts empty until setImageList is called.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    public ComplainInPutDaceAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ComplainPerformanceBean.DataBean.FaultSituationBean.ComponentFaultBean> list) {
        // A null list becomes an empty one, so getCount never fails.
        this.list = list == null ? new ArrayList<ComplainPerformanceBean.DataBean.FaultSituationBean.ComponentFaultBean>() : list;
        notifyDataSetChanged();
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The row layout is inflated only when there is no view to recycle.
            view = LayoutInflater.from(context).inflate(R.layout.item_complain_fault_row, parent, false);
        }
        ComplainPerformanceBean.DataBean.FaultSituationBean.ComponentFaultBean item = list.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getComponentDesc() == null ? "" : item.getComponentDesc());
        image((ImageView) view.findViewById(R.id.iv_one), item.getComponentImg1());
        image((ImageView) view.findViewById(R.id.iv_two), item.getComponentImg2());
        return view;
    }

    private void image(ImageView iv, final String url) {
        // A null link, or one of two characters or fewer, counts as no image, and the image is
        // hidden.
        if (url == null || url.length() <= 2) {
            iv.setVisibility(View.GONE);
            return;
        }
        // Set back to visible every time, because a recycled row may have hidden this image for an
        // earlier item.
        iv.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(iv);
        // The listener captures this row's URL, and it is set again on each bind so a recycled row
        // opens the right image.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ComplaintBigImageAc.class);
                // The tapped URL is sent under "url" and the full list under "list".
                intent.putExtra("url", url);
                intent.putStringArrayListExtra("list", imageList);
                // FLAG_ACTIVITY_NEW_TASK lets the viewer start when the context is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
