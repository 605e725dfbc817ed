/*
 * Wraps one inflated item layout and caches lookups of its child views. The root is tagged with
 * its holder, so get can return the same holder for a root it has seen and only update the
 * position. getView, setData and the image setters all resolve ids through the SparseArray cache,
 * falling back to findViewById on a miss.
 */
package com.renrirex.commerceonline.quality.ac.Banner;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    // 用来找到各个控件
    private final SparseArray<View> mViews;
    // 于GetView中的Position一起用来改变GetView中的convertView
    private int mPosition;
    // 指的是setContentView(R.layout.layout_id)中间的这个view
    private View mConvertView;

    private ViewHolder(LayoutInflater layoutInflater , int layoutId, int position) {

        mPosition = position;
        mViews = new SparseArray<View>(); // 一个SparseArray比HashMap更有效率

        mConvertView = layoutInflater.inflate(layoutId, null);// 这句使mConvertView代表了R.layout.layout_id中的整个layout

        // get treats any non-null tag as a ViewHolder, so a root tagged with something else would
        // fail its cast.
        mConvertView.setTag(this);
    }

    /**
     *
     * 唯一获得ViewHolder的方法
     *
     * 1.convertView为重复使用的view,当使用过的ListView Item重新显示时,convertView不为空
     *
     * 2.mTag是ViewHolder，为了方便复用各个控件而获取
     *
     * @param layoutInflater
     * @param convertView
     * @param layoutId
     * @param position
     * @return
     */
    public static ViewHolder get(LayoutInflater layoutInflater, View convertView,
                                 int layoutId, int position) {
        // A null or untagged view gets a new holder with a newly inflated layout, and the view
        // passed in is not used.
        if (convertView == null || convertView.getTag() == null) {// 判断mTag是否是ViewHolder
            return new ViewHolder(layoutInflater , layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // On reuse only the position changes; the cached children stay valid because they belong
        // to the same root.
        holder.setPosition(position);
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     *
     * 通过viewId获取控件
     *
     * 如果该控件在SparseArray中,则已经与资源产生关联，取出即可，不在,则重新建立关联,关联后保存在SparseArray中
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A miss searches the root once and stores the result, so later calls for the same id skip
        // findViewById.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's declared type must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) view;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     *
     * 方便通用性的set数据方法，根据情况自行调整
     *
     * 有了 外部调用方法：adapter.getView(R.id.tv_name).setText()
     *
     * @param viewId
     *            将要设置数据的控件ID
     * @param data
     *            数据
     * @param <T>
     * @return
     */
    public <T extends View> T setData(int viewId, Object data) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Null data leaves the view unchanged. Otherwise viewId must exist in the layout, since
        // getClass is called on the view below.
        if (data == null) {
            return (T) view;
        }
        // Any data is shown through toString, so 5 becomes "5".
        if (TextView.class.isAssignableFrom(view.getClass())) {
            ((TextView) view).setText(data.toString());
        }
        if (ImageView.class.isAssignableFrom(view.getClass())) {
            Class<?> cls = data.getClass();
            // Only boxed Integer data is used as an image resource id; other types leave an
            // ImageView unchanged.
            if (Integer.class == cls || int.class == data.getClass()) {
                ((ImageView) view).setImageResource(Integer.valueOf(data
                        .toString()));
            }
        }
        return (T) view;
    }

    /**
     * 为ImageView设置ImageBitmap
     *
     * @param viewId
     * @param bm
     * @return
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bm);
        // Returning the holder lets setter calls be chained.
        return this;
    }

    /**
     * 为ImageView设置ImageResource
     *
     * @param viewId
     * @param resId
     * @return
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
