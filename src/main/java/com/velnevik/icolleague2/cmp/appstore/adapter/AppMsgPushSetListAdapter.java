/*
 * Lists the modules the user follows as rows with an icon, a name and a push toggle, and lets each
 * toggle send a request that turns message delivery for that module off or on. loadData pulls the
 * followed modules from the app store controller and refreshes the list, and getView binds each
 * row and wires its toggle. The toggle's icon and the request it sends both come from the same
 * receive flag on the row's ModuleVo, so a row only looks different after the data is loaded
 * again.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.appstore.R;
import com.velnevik.icolleague2.cmp.appstore.service.core.AppStoreNetWork;
import com.velnevik.icolleague2.cmp.appstore.service.request.ReceiveLightAppMessageRequest;
import com.velnevik.icolleague2.cmp.appstore.service.request.RefuseLightAppMessageRequest;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.appstore.ModuleVo;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AppMsgPushSetListAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because getView casts it to get the layout inflater.
     */
    private Context context;
    private List<ModuleVo> dataList = new ArrayList<>();

    public AppMsgPushSetListAdapter(Context context) {
        this.context = context;
    }

    public void loadData() {
        // Replaces the whole list with a new one from the controller; until the first call the
        // list is empty and getCount is 0.
        dataList = ICContext.getInstance().getAppStoreController().getAllConcernedModules();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ModuleVo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.item_app_msg_push, null);
            viewHolder = new ViewHolder();
            viewHolder.appPic = (ImageView) convertView.findViewById(R.id.app_pic_iv);
            viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name_tv);
            viewHolder.toggleButton = (ImageView) convertView.findViewById(R.id.setting_toggle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ModuleVo app = getItem(position);
        Picasso.with(context).load(app.getIconUrl())
                .placeholder(R.drawable.appstore_app_loadfail).into(viewHolder.appPic);
        viewHolder.appName.setText(app.getName());
        // The receive flag counts as on only when it is the string "true" or "1"; any other value
        // shows the off icon.
        if (app.getIsReceiveMsg().equals("true") || app.getIsReceiveMsg().equals("1")) {
            viewHolder.toggleButton.setBackgroundResource(R.drawable.push_ring_on);
        } else {
            viewHolder.toggleButton.setBackgroundResource(R.drawable.push_ring_off);
        }
        viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials are read from the cache when the toggle is clicked, not when the row
                // is bound.
                String username = CacheUtil.getInstance().getUserName();
                String token = CacheUtil.getInstance().getToken();
                DialogUtil.getInstance().showProgressDialog(context);
                if (app.getIsReceiveMsg().equals("true") || app.getIsReceiveMsg().equals("1")) {
                    // A module that currently receives messages gets a refuse request, and any
                    // other module gets a receive request; the handler changes neither the
                    // ModuleVo nor the icon, so the row keeps its old look until loadData runs
                    // again.
                    AppStoreNetWork.getInstance().sendRequest(new RefuseLightAppMessageRequest(username, app.getId(), token));
                } else {
                    AppStoreNetWork.getInstance().sendRequest(new ReceiveLightAppMessageRequest(username, app.getId(), token));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView appPic;
        TextView appName;
        ImageView toggleButton;
    }
}
