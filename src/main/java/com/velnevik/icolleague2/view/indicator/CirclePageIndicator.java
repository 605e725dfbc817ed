/*
 * Draws one dot per page of the ViewPager passed to setViewPager and fills the dot of the current
 * page. setViewPager registers this view as the pager's page-change listener. onPageSelected then
 * updates currentPage and redraws, and every page event is passed on to the listener set with
 * setOnPageChangeListener. The page count is read from the pager's adapter on each measure and
 * draw, so it is zero until a pager with an adapter is set. Radius and gap start from screen
 * density; for example, density 2 gives radius 6 px and gap 18 px.
 */
package com.velnevik.icolleague2.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one per page, the current page's filled. It follows the pager it
 * is set on and hands the page changes on to its own listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Fills every dot; its default grey has partial alpha, so whatever lies under the view shows
     * through.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outlines every dot; it is only used while its stroke width is above zero.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paints the current page's dot, drawn last so it covers that dot's fill and outline.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float radius;
    private float gap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        // Gap is the distance between dot centres and is fixed here. A later setRadius leaves it
        // unchanged, so a larger radius can make dots touch.
        gap = 3 * radius;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(Color.argb(0x66, 0x80, 0x80, 0x80));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Clears the listener on the previously set pager so it stops driving this indicator
            // before the new one is hooked up.
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = pager;
        viewPager.setOnPageChangeListener(this);
        // Takes the pager's current item so the filled dot is right before any page is selected.
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Distance between the centres of two dots.
     */
    public void setmGap(float gap) {
        this.gap = gap;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    private int pageCount() {
        // Zero when no pager or adapter is set, which makes onDraw draw nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Width is the span from the first dot's left edge to the last dot's right edge: 2r +
        // (count-1)*gap. The +1 rounds up before the int cast. With r=6, gap=18 and 5 pages that
        // is 12 + 72 + 1 = 85 px plus padding. max(0, ...) keeps an empty pager at one dot's
        // width.
        int width = (int) (getPaddingLeft() + getPaddingRight() + 2 * radius + Math.max(0, count - 1) * gap + 1);
        // Adds the stroke width so the outline drawn around the radius is not clipped at the top
        // and bottom.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float total = 2 * radius + (count - 1) * gap;
        // Centres the row in the view and moves to the first dot's centre. For example, a width of
        // 100 with total 84 gives left = 8 + 6 = 14.
        float left = (getWidth() - total) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * gap;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
        canvas.drawCircle(left + currentPage * gap, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the page before passing the event on, so the forwarded listener sees
        // getCurrentPage() already updated.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
