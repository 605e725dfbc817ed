package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.util.FileStatus;

import java.util.ArrayList;

/** Circle files: name, size and state; "open" sends what 0 (obj = position). */
public class FileListAdapter extends KitListAdapter<FilePO> {

    private final ArrayList<FilePO> selected;
    private boolean selectable;

    public FileListAdapter(Context context, ArrayList<FilePO> items) {
        this(context, items, null);
    }

    public FileListAdapter(Context context, ArrayList<FilePO> items, ArrayList<FilePO> selected) {
        super(context, items);
        this.selected = selected;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected void bind(int position, FilePO item, Holder h, View row) {
        h.title.setText(item.getName());
        setSubtitle(h, FileUtils.formatSize(item.getSize()) + (item.getStatus() == FileStatus.DOWNLOADED ? "  已下载" : ""));
        action(h, "打开", 0, String.valueOf(position));
        if (selected != null) {
            // the file picker shows / hides the row's mark (file_ischeck) itself as a file is tapped
            h.check.setId(R.id.file_ischeck);
            h.check.setChecked(true);
            h.check.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
        } else if (selectable) {
            h.check.setVisibility(View.VISIBLE);
            h.check.setChecked(false);
        }
    }
}
