/*
 * Shows a circle message's attachments as list rows: each row gets its name and, when it has a
 * thumbnail URL, that picture through the universal image loader. The list starts empty, and
 * setAttachments swaps in a new list and redraws; the false passed to KitListAdapter is the one
 * difference from AttachmentGridAdapter.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.mx.nostra13.universalimageloader.core.ImageLoader;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;

import java.util.ArrayList;

/**
 * The attachments of a circle message.
 */
public class AttachmentAdapter extends KitListAdapter<WBNormalMessageAttachmentPO> {

    public AttachmentAdapter(Context context) {
        super(context, new ArrayList<WBNormalMessageAttachmentPO>(), false);
    }

    public void setAttachments(ArrayList<WBNormalMessageAttachmentPO> attachments) {
        // Null becomes an empty list, so bind and the count never meet null. The caller's list is
        // used as it is, not copied, so the caller's later changes show at the next redraw.
        items = attachments != null ? attachments : new ArrayList<WBNormalMessageAttachmentPO>();
        notifyDataSetChanged();
    }

    @Override
    protected void bind(int position, WBNormalMessageAttachmentPO item, Holder h, View row) {
        h.title.setText(item.getName());
        // A relative thumbnail URL is made absolute by RequestTask.absoluteUrl; without a URL the
        // icon is not touched here.
        if (item.getThumbnail_url() != null) {
            ImageLoader.getInstance().displayImage(RequestTask.absoluteUrl(item.getThumbnail_url()), h.icon,
                    ImageDefaults.DISPLAY_OPTIONS);
        }
    }
}
