/*
 * Shows each downloaded circle file as a row, with its name as title and its size, as formatted by
 * FileUtils, as subtitle.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.FilePO;
import java.util.List;

/**
 * The downloaded files.
 */
public class DownloadedFileAdapter extends KitListAdapter<FilePO> {

    public DownloadedFileAdapter(Context context, List<FilePO> items) {
        super(context, items);
    }

    @Override
    protected void bind(int position, FilePO item, Holder h, View row) {
        h.title.setText(item.getName());
        setSubtitle(h, FileUtils.formatSize(item.getSize()));
    }
}
