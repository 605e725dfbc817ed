/*
 * Binds a list of file paths to rows of a list view. setData swaps in the list and triggers a
 * refresh. getView reuses recycled rows through a tag-held holder, then fills the name from the
 * path and the size from the file on disk, which is read each time a row is bound.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists file paths, one row per path, showing each file's name and size. The list starts empty, so
 * getCount is 0 until setData gives the paths.
 */
public class AppFileAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Starts as an empty list so getCount works before setData. After setData it is the caller's
     * list itself, so later changes the caller makes to that list are read by getCount and
     * getView.
     */
    private List<String> mData = new ArrayList<String>();

    public AppFileAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The given paths are kept by reference, not copied.
     */
    public void setData(List<String> paths) {
        mData = paths;
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not identify which path sits in that row after
        // setData.
        return position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        // A row is inflated and its views looked up only once; later binds reuse the holder stored
        // in the view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_file_list_child_item, null);
            holder = new HolderView();
            holder.imageView = (ImageView) convertView.findViewById(R.id.fileimage_iv);
            holder.mFileNameTv = (TextView) convertView.findViewById(R.id.filename_tv);
            holder.mFileSizeTv = (TextView) convertView.findViewById(R.id.filesize_tv);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        String path = getItem(position);
        holder.mFileNameTv.setText(FileUtil.getFileName(path));
        File file = new File(path);
        // The size is read from the file on every bind, then turned into display text by
        // FileUtil.getFolderSize.
        long size = FileUtil.getFileSize(file);
        String folderSize = FileUtil.getFolderSize(size);
        holder.mFileSizeTv.setText(folderSize);
        return convertView;
    }

    class HolderView {

        public ImageView imageView;
        public TextView mFileNameTv;
        public TextView mFileSizeTv;
    }
}
