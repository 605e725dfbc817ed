/*
 * Adapter for one page of the app grid, holding the followed apps for that page and image options
 * that show the load-fail drawable while loading, on failure and for an empty URI. Counting and
 * item lookup treat a null app list as empty. ViewHolder.create collects the icon and name views
 * of an item layout by their ids.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.fragment.AppGridFragment;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AppBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 应用GRID ，单个item 控制适配器
 */
public class IndexGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    // 关注的应用
    private ArrayList<AppBean> attentionApps;

    private final Context context;

    private DisplayImageOptions options;

    /**
     * 删除按钮隐藏或显示
     */
    private boolean isCancelShow = false;

    public IndexGridAdapter(Context context, ArrayList<AppBean> mAttentionApps,
                            AppGridFragment gridFragment) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.attentionApps = mAttentionApps;

        // 定义图片显示配置
        options = new DisplayImageOptions.Builder()
                // 图片URI为空时显示的图片
                .showImageForEmptyUri(R.drawable.appstore_app_loadfail)
                // 图片加载失败后的默认图片
                .showImageOnFail(R.drawable.appstore_app_loadfail)
                // 图片下载过程中的默认图片
                .showImageOnLoading(R.drawable.appstore_app_loadfail).build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the list view does not ask for any item.
        return attentionApps != null ? attentionApps.size() : 0;
    }

    @Override
    public AppBean getItem(int position) {
        // Returns null when the list is null; with a list, a position out of range throws from
        // ArrayList.get.
        return attentionApps != null ? attentionApps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return view;
    }

    public static class ViewHolder {
        public final ImageView gridIcoBtn;
        public final TextView gridAppTv;

        private ViewHolder(ImageView imageView, TextView textView) {
            gridIcoBtn = imageView;
            gridAppTv = textView;
        }

        /**
         * Looks up the icon and name views in an already inflated item view; both fields are
         * final, so a holder stays tied to that one view.
         */
        public static ViewHolder create(View view) {
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.grid_ico_btn);
            TextView textView = (TextView) view.findViewById(R.id.grid_app_tv);
            return new ViewHolder(imageView, textView);
        }
    }
}
