/*
 * Base fragment that re-applies the header text color from cached app data once the host activity
 * exists. Before doing so, it runs ParseXmlFile when the cached top background color is empty.
 * Subclasses may override initController and changeRefreshData, which do nothing here.
 */
package com.velnevik.icolleague2.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;

/**
 * @ClassName: BaseFragment
 */
public class BaseFragment extends Fragment {

    /**
     * Captured in onCreate and later passed to ParseXmlFile.parseXml.
     */
    private FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty cached background color triggers an XML parse with the stored activity before
        // the style is applied. This lets the text-color lookup below see the parsed data, if the
        // parse fills the cache.
        if (TextUtils.isEmpty(CacheUtil.getInstance().getAppData("top-backgroud-color"))) {
            ParseXmlFile parseXmlFile = new ParseXmlFile();
            parseXmlFile.parseXml(activity);
        }
        // getView() is only non-null when onCreateView returned a view, so this relies on the
        // subclass having created one.
        initTopLayoutStyle(getView());
    }

    public void initTopLayoutStyle(View view) {
        view.findViewById(R.id.header_bar_root);
        // Any non-empty "top-text-color" value turns the header texts white, whatever the value
        // is. Each view is looked up in the given root and skipped when absent.
        if (!TextUtils.isEmpty(CacheUtil.getInstance().getAppData("top-text-color"))) {
            TextView tv_back = (TextView) view.findViewById(R.id.header_bar_tv_back);
            if (tv_back != null) {
                tv_back.setTextColor(Color.WHITE);
            }
            TextView tv_close = (TextView) view.findViewById(R.id.header_bar_tv_close);
            if (tv_close != null) {
                tv_close.setTextColor(Color.WHITE);
            }
            TextView tv_titlebar = (TextView) view.findViewById(R.id.header_bar_tv_title);
            if (tv_titlebar != null) {
                tv_titlebar.setTextColor(Color.WHITE);
            }
            TextView tv_edit = (TextView) view.findViewById(R.id.header_bar_tv_more);
            if (tv_edit != null) {
                tv_edit.setTextColor(Color.WHITE);
            }
            TextView header_bar_tv_more2 = (TextView) view.findViewById(R.id.header_bar_tv_more2);
            if (header_bar_tv_more2 != null) {
                header_bar_tv_more2.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * 初始化控制器，去重写
     */
    public void initController() {
    }

    /**
     * 改变刷新的数据，去重写
     */
    public void changeRefreshData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
