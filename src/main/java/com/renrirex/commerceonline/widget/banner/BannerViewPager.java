/*
 * Shows a ViewPager with one ImageView page per address; the pages' images are loaded through
 * Universal Image Loader. setImages replaces the list and restarts a self-reposting runnable on
 * the main looper, which advances one page every 4 seconds, wraps from the last page to the first,
 * and stops re-posting when there is at most one image. stopTurning cancels the runnable. Taps
 * report the tapped page's position to the listener passed with the images.
 */
package com.renrirex.commerceonline.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Home banner: pages of images loaded from their addresses, turning on their own every few
 * seconds; a tap reports the page.
 */
public class BannerViewPager extends FrameLayout {

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /**
     * The delay between page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;

    private final ViewPager pager;
    private final List<String> images = new ArrayList<String>();
    private OnBannerClickListener listener;
    /**
     * The handler is bound to the main looper, so page turns run on the UI thread whichever thread
     * calls setImages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // With 3 images, page 2 wraps to page 0. Each run schedules the next one, which
                // forms a chain that ends once there are one or no images.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so
                // a new image list replaces the old pages.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Each page reports the position it was built for.
                            listener.onBannerClick(position);
                        }
                    }
                });
                ImageLoader.getInstance().displayImage(images.get(position), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** Shows the images (addresses) and starts turning the pages. */
    public void setImages(List<String> urls, OnBannerClickListener listener) {
        this.listener = listener;
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        pager.getAdapter().notifyDataSetChanged();
        // Removing any pending turn before posting keeps a single chain running when setImages is
        // called repeatedly.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, INTERVAL);
    }

    public int getCount() {
        return images.size();
    }

    public void stopTurning() {
        handler.removeCallbacks(turn);
    }
}
