/*
 * Subclasses supply the data list, an item layout and a convert override that fills each item's
 * views, and every view is built once in the constructor. The pager can ask for positions up to
 * Integer.MAX_VALUE. instantiateItem maps each position to a prebuilt view, detaches it from any
 * earlier parent and reports clicks as data indices.
 */
package com.renrirex.commerceonline.quality.ac.Banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless pager adapter. Item views are built up front (repeated when there are fewer than three items)
 * and reused for every position that maps to them by modulo.
 */
public abstract class CommonPagerAdapter<T> extends PagerAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<T> mDatas;

    protected final int mItemLayoutId;

    private Banner.OnClickViewPageListener onClickViewPageListener = null;

    private List<View> listViews;

    public CommonPagerAdapter(List<T> mDatas, int itemLayoutId, Context ctx) {
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        // initData calls convert from this constructor, so a subclass override runs before the
        // subclass's own field initializers and constructor body.
        initData();
    }

    /**
     * 初始化
     */
    private void initData() {
        listViews = new ArrayList<View>();
        // (size + 2) / size gives 3 copies for one item, 2 for two and 1 for three or more, so a
        // non-empty list always yields at least three views. A view has only one parent, and the
        // pager holds neighbouring pages at once. An empty list yields no views.
        int copies = mDatas.isEmpty() ? 0 : (mDatas.size() + 2) / mDatas.size();
        for (int c = 0; c < copies; c++) {
            for (int i = 0; i < mDatas.size(); i++) {
                // The freshly inflated view has no tag, so ViewHolder.get builds a holder with its
                // own root. Whatever convert returns is the view stored.
                View view = convert(getViewHolder(i, mInflater.inflate(mItemLayoutId, null)), getItem(i), i);
                listViews.add(view);
            }
        }
    }

    /**
     * 设置监听
     *
     * @param onClickViewPageListener
     */
    public void setOnClickViewPageListener(Banner.OnClickViewPageListener onClickViewPageListener) {
        this.onClickViewPageListener = onClickViewPageListener;
    }

    /**
     * @return 获得数据条数
     */
    public int getNum() {
        return mDatas.size();
    }

    /**
     * @param index
     * @return 获得指定位置数据
     */
    public T getItem(int index) {
        return mDatas.get(index);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        if (arg0 instanceof OutlineContainer) {
            return ((OutlineContainer) arg0).getChildAt(0) == arg1;
        } else {
            return arg0 == arg1;
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The data list must not be empty, because this divides by listViews.size(). With two
        // items (four views), position 7 maps to view 3, and a click then reports 3 % 2 = 1.
        final int newPosition = position % listViews.size();
        View view = listViews.get(newPosition);
        ViewParent parent = view.getParent();
        // A reused view may still be attached from an earlier position, and adding a view that
        // already has a parent would throw.
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickViewPageListener != null) {
                    onClickViewPageListener.onClick(newPosition % mDatas.size());
                }
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * @param holder
     * @param data
     * @return 重写这个函数自定义控件操作
     */
    public View convert(ViewHolder holder, T data, int position) {
        return holder.getConvertView();
    }

    /**
     * 获得ViewHolder
     *
     * @param position
     * @param convertView
     * @return
     */
    private ViewHolder getViewHolder(int position, View convertView) {
        return ViewHolder.get(mInflater, convertView, mItemLayoutId, position);
    }
}
