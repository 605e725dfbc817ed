/*
 * Shows one page of app tiles in a grid and opens the matching screen on a tap. newInstance packs
 * the app list and page index into the fragment arguments. onCreate reads the index, and
 * onCreateView reads the list, binds it to an IndexGridAdapter and triggers an attention-list
 * refresh through ConfigUtil. A tap on a tile picks one of three targets by the app's name:
 * AllAppActivity, an implicit mail action, or WebActivity loaded with the app's install URL.
 */
package com.velnevik.icolleague2.cmp.appstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.browser.activity.WebActivity;
import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.activity.AllAppActivity;
import com.velnevik.icolleague2.cmp.appstore.adapter.IndexGridAdapter;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AppBean;
import com.velnevik.icolleague2.utils.ConfigUtil;

import java.util.ArrayList;

public class AppGridFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private FragmentActivity context;
    private ArrayList<AppBean> list;
    private GridView indexGridView;
    private IndexGridAdapter indexGridAdapter;

    private int current;

    /**
     * The list goes into the Bundle as a Serializable, so its AppBean elements must be
     * serializable for the arguments to be saved and restored.
     */
    public static AppGridFragment newInstance(int current, ArrayList<AppBean> list) {
        AppGridFragment appGridFragment = new AppGridFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putInt("position", current);
        appGridFragment.setArguments(bundle);
        return appGridFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The page index is read here in onCreate, while the list is read later in onCreateView.
        current = getArguments().getInt("position");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the layout root's layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.item_index_gridview, null);

        // findView must run before initView, which attaches the listener and adapter to
        // indexGridView.
        findView(view);

        if (getArguments() != null) {
            list = (ArrayList<AppBean>) getArguments().getSerializable("list");
        }

        initView();

        // Each time the view is created, another attention-list request is issued.
        sendRequest();
        return view;
    }

    private void sendRequest() {
        ConfigUtil.getInst().getAttentionAppList();
    }

    private void initView() {
        indexGridView.setOnItemClickListener(this);
        indexGridAdapter = new IndexGridAdapter(context, list, this);
        indexGridView.setAdapter(indexGridAdapter);
    }


    private void findView(View view) {
        indexGridView = (GridView) view.findViewById(R.id.index_app_gridview);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only item views tagged with the adapter's ViewHolder are handled. The position indexes
        // list directly, so the adapter must keep list order.
        if (view.getTag() instanceof IndexGridAdapter.ViewHolder) {
            AppBean appInfo = list.get(position);
            // The tile name is compared with two fixed literals. The first opens AllAppActivity,
            // and the second fires an implicit intent with only an action set.
            if ("应用管理".equals(appInfo.name)) {
                startActivity(new Intent(context, AllAppActivity.class));
            } else if ("邮件".equals(appInfo.name)) {
                Intent it = new Intent();
                it.setAction("com.velnevik.icolleague2.mail");
                startActivity(it);
            } else {
                // Every other tile opens WebActivity with the app's name and installUrl under the
                // OA_NAME and OA_URL keys.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("OA_NAME", appInfo.name);
                intent.putExtra("OA_URL", appInfo.installUrl);
                startActivity(intent);
            }
        }
    }


    /**
     * Returns null until onCreateView has run initView.
     */
    public IndexGridAdapter getIndexGridAdapter() {
        return indexGridAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
