/*
 * One TextView per adapter page is built inside a horizontal LinearLayout, and onDraw paints the
 * underline and the indicator itself. setViewPager must come first: it registers a PageListener
 * and builds the tabs, and notifyDataSetChanged reads the pager's adapter. Page changes flow from
 * the pager through PageListener, which moves currentPosition, recolors the tabs, scrolls the
 * strip and redraws, then passes each callback on to the optional delegate. Style setters either
 * restyle the existing tabs or just redraw; only setShouldExpand rebuilds them.
 */
package com.velnevik.icolleague2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager: one tab per page title, an indicator under the selected tab and a thin underline.
 * A tap on a tab shows its page (unless setScanScroll(false)).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; it holds the tabs in page order, so a child's index equals its
     * page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Index of the selected page; it picks the selected text color and the tab the indicator is
     * drawn under.
     */
    private int currentPosition;
    /**
     * true: the tabs share the strip's width equally; false: each tab is as wide as its text plus
     * padding. It is read only when the tabs are built.
     */
    private boolean shouldExpand;
    private boolean scanScroll = true;
    private int textSize;
    private int textColor = Color.parseColor("#FF666666");
    private int selectedTextColor = Color.parseColor("#FF1976D2");
    private int indicatorColor = Color.parseColor("#FF1976D2");
    private int underlineColor = Color.parseColor("#1A000000");
    private int indicatorHeight;
    private int underlineHeight;
    private int tabBackgroundResId;
    /**
     * Side padding of each tab, and also the margin kept before the selected tab when the strip
     * scrolls to it.
     */
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to the strip's width when the tabs are narrower, which
        // equal-weight tabs need in order to fill it.
        setFillViewport(true);
        // As a ViewGroup, a HorizontalScrollView skips onDraw by default, and the underline and
        // indicator are drawn there.
        setWillNotDraw(false);
        // dp and sp sizes become pixels here; for example, at density 3 the indicator is 9 px, the
        // underline 3 px and the tab padding 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        tabPadding = (int) (16 * density);
        textSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        // The pager's current page is read before the tabs are built, so the right tab is colored
        // from the start.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * The delegate receives every pager callback after the strip has handled it; a later call
     * replaces the earlier delegate.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Reads the pager, so setViewPager must have run first. All tabs are rebuilt from scratch, so
     * call this after the adapter's count or titles change.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab rather than a missing one, so child index still
            // equals page position.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per tab; with scanScroll false the tap is ignored and
                    // the page stays.
                    if (scanScroll) {
                        pager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally; for example, three tabs on a 900 px
            // strip get 300 px each.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, i, lp);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // 0 means no background was set, so the tab keeps its default.
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            // textSize is held in pixels (set from 14sp in the constructor), hence
            // COMPLEX_UNIT_PX.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw in the layout editor or before any tab exists, and this check
        // also keeps getChildAt below from getting a bad index.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole tab row, which can be wider than the visible strip, along
        // the bottom edge.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        // Clamped to the last tab in case currentPosition lies past the end after the tabs were
        // rebuilt with fewer pages.
        View tab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        paint.setColor(indicatorColor);
        // The indicator jumps from tab to tab when a page is selected; onPageScrolled does not
        // move it.
        canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Rebuilds the tabs when a pager is already attached; otherwise the value waits for the first
     * build.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * false: taps on the tabs don't change the page.
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    /**
     * Pixels, not sp.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        setSelectedTextColor(getResources().getColor(resId));
    }

    /**
     * The indicator and underline setters only redraw, because both are painted in onDraw and are
     * not part of the tabs.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // currentPosition must change before updateTabStyles and invalidate, since both read
            // it.
            currentPosition = position;
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so the selected tab starts one tab padding from the left edge, never
                // below 0. For example, a tab left of 320 with padding 48 scrolls to 272, and the
                // first tab gives max(0, -48) = 0.
                smoothScrollTo(Math.max(0, tab.getLeft() - tabPadding), 0);
            }
            invalidate();
            // The delegate is told last, when the strip already shows the new page.
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
