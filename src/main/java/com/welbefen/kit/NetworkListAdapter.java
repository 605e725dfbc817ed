/*
 * Shows external networks in the kit's list rows: bind puts each network's name in the title and
 * its owner name through setSubtitle, and hides the row icon.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.ExternalNetworkPO;
import java.util.List;

/**
 * The external networks.
 */
public class NetworkListAdapter extends KitListAdapter<ExternalNetworkPO> {

    public NetworkListAdapter(Context context, List<ExternalNetworkPO> items) {
        super(context, items);
    }

    @Override
    protected void bind(int position, ExternalNetworkPO item, Holder h, View row) {
        h.title.setText(item.getName());
        setSubtitle(h, item.getOwner_name());
        h.icon.setVisibility(View.GONE);
    }
}
