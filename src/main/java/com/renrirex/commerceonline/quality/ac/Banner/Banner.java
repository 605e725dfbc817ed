/*
 * Builds an endless, auto-advancing carousel: a pager fills the frame and a row of dot views sits
 * over it. Callers set sizes, margins, gravity and drawables first, then call setAdapter, which
 * takes the data count and runs onCreate to build both children from those values. A Handler
 * reposts mAutoPlayTask to step one page forward each interval. The focused dot follows the pager
 * index modulo the data count, and page selections go to an optional listener.
 */
package com.renrirex.commerceonline.quality.ac.Banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renrirex.baoxiaodi.R;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private JazzyViewPager mJazzy = null;
    private CommonPagerAdapter<?> pageViewAdapter = null;
    /**
     * Number of data items. One dot is built per item, and the pager index is reduced modulo this
     * value to pick the focused dot.
     */
    private int viewCount = 0;

    private Handler mPagerHandler;
    private boolean mIsAutoPlaying = false;
    /**
     * Delay in milliseconds between automatic steps, so 10000 is ten seconds. A change takes
     * effect at the task's next repost.
     */
    private long mAutoPlayInterval = 10000;

    private LinearLayout linearLayout;

    /**
     * These pixel sizes and the gravity, margin and orientation fields below are read only in
     * onCreate, so setters called after setAdapter do not change the built views.
     */
    private int DOT_WIDTH = 30;
    private int DOT_HEIGHT = 30;
    private int BANNER_HEIGHT = LayoutParams.MATCH_PARENT;
    private int BANNER_WIDTH = LayoutParams.MATCH_PARENT;

    private int DotLayoutGravity = 17;
    private int DotLayoutMarginLeft = 20;
    private int DotLayoutMarginRight = 20;
    private int DotLayoutMarginTop = 20;
    private int DotLayoutMarginBottom = 20;
    private int DotMargin = 10;
    private int DotLayoutOrientation = 0;
    private int BannerGravity = 80;

    /**
     * Both drawables are read again on every initDotView pass, so replacing them takes effect at
     * the next scroll-state change.
     */
    private Drawable DefaultDotDrawable = getResources().getDrawable(R.drawable.ted_banner_dot_normol);
    private Drawable FocusedDotDrawable = getResources().getDrawable(R.drawable.ted_banner_dot_focused);

    private OnChangeViewPageListener onChangeViewPageListener;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDotWidth(int dOT_WIDTH) {
        DOT_WIDTH = dOT_WIDTH;
    }

    public void setDotHeight(int dOT_HEIGHT) {
        DOT_HEIGHT = dOT_HEIGHT;
    }

    public void setBannerHeight(int bANNER_HEIGHT) {
        BANNER_HEIGHT = bANNER_HEIGHT;
    }

    public void setBannerWidth(int bANNER_WIDTH) {
        BANNER_WIDTH = bANNER_WIDTH;
    }

    public void setDotLayoutGravity(int dotLayoutGravity) {
        DotLayoutGravity = dotLayoutGravity;
    }

    public void setDotLayoutMarginLeft(int dotLayoutMarginLeft) {
        DotLayoutMarginLeft = dotLayoutMarginLeft;
    }

    public void setDotLayoutMarginRight(int dotLayoutMarginRight) {
        DotLayoutMarginRight = dotLayoutMarginRight;
    }

    public void setDotLayoutMarginTop(int dotLayoutMarginTop) {
        DotLayoutMarginTop = dotLayoutMarginTop;
    }

    public void setDotLayoutMarginBottom(int dotLayoutMarginBottom) {
        DotLayoutMarginBottom = dotLayoutMarginBottom;
    }

    public void setDotMargin(int dotMargin) {
        DotMargin = dotMargin;
    }

    public void setDotLayoutOrientation(int dotLayoutOrientation) {
        DotLayoutOrientation = dotLayoutOrientation;
    }

    public void setBannerGravity(int bannerGravity) {
        BannerGravity = bannerGravity;
    }

    public void setDefaultDotDrawable(Drawable defaultDotDrawable) {
        DefaultDotDrawable = defaultDotDrawable;
    }

    public void setFocusedDotDrawable(Drawable focusedDotDrawable) {
        FocusedDotDrawable = focusedDotDrawable;
    }
    /**
     * 定时
     */

    // 开始循环(已经开始就不再重新开始)
    public void startAutoPlay() {
        // The flag stops a second call from posting a duplicate task, which would double the
        // stepping rate. mPagerHandler exists only after setAdapter has run.
        if (!mIsAutoPlaying) {
            mIsAutoPlaying = true;
            mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    // 结束循环(已经结束就不再重新结束)
    public void stopAutoPlay() {
        if (mIsAutoPlaying) {
            mIsAutoPlaying = false;
            mPagerHandler.removeCallbacks(mAutoPlayTask);
        }
    }

    // 设置循环时间（默认10秒）
    public void setRunTime(long autoPlayInterval) {
        mAutoPlayInterval = autoPlayInterval;
    }

    // 轮播切换特效
    public void setStyle(JazzyViewPager.TransitionEffect effect) {
        mJazzy.setTransitionEffect(effect);
    }

    // 定义轮播Runnable
    private Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Steps one page forward. Starting from 1073741823, about 1073741824 steps remain
            // before the Integer.MAX_VALUE count is reached.
            mJazzy.setCurrentItem(mJazzy.getCurrentItem() + 1);
            // Reposting itself keeps the loop alive from a single startAutoPlay post until
            // stopAutoPlay removes the pending task.
            mPagerHandler.postDelayed(this, mAutoPlayInterval);
        }
    };

    /**
     * 监听
     */
    public void setOnChangeViewPageListener(OnChangeViewPageListener onChangeViewPageListener) {
        this.onChangeViewPageListener = onChangeViewPageListener;
    }

    public interface OnChangeViewPageListener {
        void onPageScrollStateChanged(int position);
    }

    public void setOnClickViewPageListener(OnClickViewPageListener l) {
        // The listener is stored on the adapter, so a call made before setAdapter is dropped.
        if (pageViewAdapter != null) {
            pageViewAdapter.setOnClickViewPageListener(l);
        }
    }

    public interface OnClickViewPageListener {
        void onClick(int arg0);
    }

    public void setAdapter(CommonPagerAdapter<?> adapter) {
        this.pageViewAdapter = adapter;
        this.viewCount = adapter.getNum();
        onCreate(getContext());
    }

    /**
     * 初始化控件
     */
    public void onCreate(Context context) {
        mJazzy = new JazzyViewPager(context);
        mJazzy.setLayoutParams(new LayoutParams(BANNER_WIDTH, BANNER_HEIGHT));

        mPagerHandler = new Handler();

        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(DotLayoutGravity);
        linearLayout.setOrientation(DotLayoutOrientation);

        // One plain View per data item acts as a dot, with DotMargin on all four sides and the
        // unfocused drawable.
        for (int index = 0; index < viewCount; index++) {
            View view = new View(context);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(DOT_WIDTH, DOT_HEIGHT);
            mLayoutParams.setMargins(DotMargin, DotMargin, DotMargin, DotMargin);
            view.setLayoutParams(mLayoutParams);
            view.setBackground(DefaultDotDrawable);
            linearLayout.addView(view);
        }

        addView(mJazzy);

        // The dot row is added after the pager, so it is drawn over it, and it is placed by
        // BannerGravity and the four margins.
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(DotLayoutMarginLeft, DotLayoutMarginTop, DotLayoutMarginRight, DotLayoutMarginBottom);
        mLayoutParams.gravity = BannerGravity;
        addView(linearLayout, mLayoutParams);

        setLayoutParams(new LinearLayout.LayoutParams(BANNER_WIDTH, BANNER_HEIGHT));

        setupJazziness(context);
    }

    private void setupJazziness(Context context) {
        mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        mJazzy.setAdapter(pageViewAdapter);
        mJazzy.setPageMargin(30);
        // Every setAdapter call starts auto-play, so a static banner needs stopAutoPlay
        // afterwards.
        startAutoPlay();

        mJazzy.setOnPageChangeListener(this);

        // This pass runs while the current item is still 0, so it focuses dot 0.
        initDotView();

        // 初始设定开始显示位置（尽量设定为一个非常大的正整数）
        mJazzy.setCurrentItem(1073741823);
    }

    private void initDotView() {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            // For example, index 1073741825 with 4 items gives 1. When there are no dots the loop
            // never runs, so the modulo never divides by zero.
            if (i == mJazzy.getCurrentItem() % viewCount) {
                view.setBackground(FocusedDotDrawable);
            } else {
                view.setBackground(DefaultDotDrawable);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        initDotView();
    }

    @Override
    public void onPageSelected(int arg0) {
        if (onChangeViewPageListener != null) {
            // The raw pager index near 1073741823 is passed on, not a data position.
            onChangeViewPageListener.onPageScrollStateChanged(arg0);
        }
    }
}
