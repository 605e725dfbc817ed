/*
 * Binds circle files to rows and, outside selectable mode, downloads and opens a file when its
 * action button is tapped. Selectable mode labels the button delete and passes code 0 and the row
 * position to the base action helper. With a selected list, a row's mark shows only for files in
 * that list. open uses a copy already in the download folder when DownloadManager reports one.
 * Otherwise it downloads through DownloadManager, records the file in FileDatabase under the
 * current identity and then opens it.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.util.FileStatus;

import java.util.ArrayList;

/**
 * Circle files: name, size and state. In "my files" (selectable) the row's "delete" sends what 0 (obj =
 * position) to the screen; elsewhere "open" downloads the file into the download folder (kept in the
 * user's downloaded files) and opens it.
 */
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
        // "已下载" is appended only when the file's own status is DOWNLOADED, which open sets after a
        // download.
        setSubtitle(h, FileUtils.formatSize(item.getSize()) + (item.getStatus() == FileStatus.DOWNLOADED ? "  已下载" : ""));
        action(h, selectable ? "删除" : "打开", 0, String.valueOf(position));
        if (!selectable) {
            final FilePO file = item;
            // Non-selectable rows get this handler on every bind, so a recycled row always opens
            // its current file.
            h.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(file);
                }
            });
        }
        if (selected != null) {
            // the file picker shows / hides the row's mark (file_ischeck) itself as a file is tapped
            h.check.setId(R.id.file_ischeck);
            // The mark is always checked; only its visibility tells whether the file is selected.
            h.check.setChecked(true);
            // contains uses FilePO.equals to find the file in the selected list.
            h.check.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
        } else if (selectable) {
            // Reset on each bind so a recycled row does not keep an earlier row's check.
            h.check.setVisibility(View.VISIBLE);
            h.check.setChecked(false);
        }
    }

    private void open(final FilePO file) {
        final String dir = MXKit.getInstance().getKitConfiguration().getDownloadFileRoot();
        if (DownloadManager.getInstance(context).getFileStatus(file) == FileStatus.DOWNLOADED) {
            // The path is the folder plus the name with no separator added, so the configured root
            // must end with one.
            new FileOpener(context).openFile(dir + file.getName(), file.getName(), file.getContent_type(), context);
            return;
        }
        // The status is set on the shared FilePO, and notifyDataSetChanged rebinds the rows to
        // show it.
        file.setStatus(FileStatus.DOWNLOADING);
        notifyDataSetChanged();
        DownloadManager.getInstance(context).download(file.getDownload_url(), file.getName(), dir, new DownloadListener() {
            @Override
            public void onComplete(DownloadTask task) {
                UserAccount me = AccountManager.getInstance().getCurrentUser();
                if (me != null && me.getCurrentIdentity() != null) {
                    // The identity id is the key FileDatabase stores this user's list under; with
                    // no identity the file is not recorded but still opens.
                    new FileDatabase(context).save(me.getCurrentIdentity().getId(), file);
                }
                file.setStatus(FileStatus.DOWNLOADED);
                notifyDataSetChanged();
                new FileOpener(context).openFile(dir + file.getName(), file.getName(), file.getContent_type(), context);
            }

            @Override
            public void onError(DownloadTask task, Throwable t) {
                file.setStatus(FileStatus.UNDOWNLOAD);
                notifyDataSetChanged();
                CommonUtils.showToast(context, "下载失败", android.widget.Toast.LENGTH_SHORT);
            }
        });
    }
}
