/*
 * Builds a 150 dp tall ViewPager whose adapter makes one ImageView per entry in items.
 * setImageResources fills items, refreshes the adapter and reschedules the turn runnable on a
 * main-thread handler. The runnable moves one page every INTERVAL and posts itself again while
 * there are at least two items. pushImageCycle removes the pending turn, and the listener both
 * loads each picture and hears taps.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrirex.commerceonline.navigation.entity.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel of the old home page: one picture per banner entry, turning every few seconds;
 * the listener loads each picture and hears taps.
 */
public class ImageCycleViewManager {

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);

        void displayImage(String imageURL, ImageView imageView);
    }

    private static final long INTERVAL = 4000;

    private final Context context;
    private final ViewPager pager;
    private final List<BannerBean.ListAllEntity> items = new ArrayList<BannerBean.ListAllEntity>();
    private ImageCycleViewListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stops posting itself once fewer than two items remain; the modulo wraps the last page back
     * to the first, so with 3 items page 2 goes to 0.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public ImageCycleViewManager(Context context) {
        this.context = context;
        pager = new ViewPager(context);
        // 150 dp in pixels: at density 2.0 this is 300 px.
        int height = (int) (150 * context.getResources().getDisplayMetrics().density);
        pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a new
                // banner list shows new pictures rather than old views.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView iv = new ImageView(ImageCycleViewManager.this.context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position was captured when the page was built and indexes items as
                            // they stood then.
                            listener.onImageClick(position, iv);
                        }
                    }
                });
                if (listener != null) {
                    listener.displayImage(items.get(position).getImageUrl(), iv);
                }
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public View getCircleView() {
        return pager;
    }

    public void setImageResources(List<BannerBean.ListAllEntity> list, ImageCycleViewListener listener) {
        this.listener = listener;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        pager.getAdapter().notifyDataSetChanged();
        // Removing first keeps a single pending turn; without it, each call would add another
        // runnable and the pages would turn faster.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, INTERVAL);
    }

    /** Stops the turning. */
    public void pushImageCycle() {
        handler.removeCallbacks(turn);
    }
}
