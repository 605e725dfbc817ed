/*
 * Fills a grid of local image files for picking, with a square thumbnail, a check indicator and a
 * selection mask in each cell. Selection state is not kept in the adapter: drawing and toggling
 * both ask the hosting MessageChoseFileActivity, so the Context passed in must be that activity. A
 * click toggles the file through the activity and then redraws the whole grid, so indicators and
 * masks follow the new state. Thumbnails load through Picasso at the current cell size, which
 * starts from the screen width and can be changed with setItemSize.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnevik.icolleague2.cmp.message.activity.MessageChoseFileActivity;
import com.velnevik.icolleague2.cmp.message.service.bean.FileInfoBean;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileImageAdapter extends BaseAdapter {
    private List<FileInfoBean> mImages = new ArrayList<>();
    private LayoutInflater mInflater;
    private AbsListView.LayoutParams mItemLayoutParams;
    private int mItemSize;
    private Context mContext;

    public FileImageAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Three columns share the screen width less 9dp of spacing. On a 1080-pixel screen where
        // 9dp is 27 pixels, each cell is (1080 - 27) / 3 = 351 pixels.
        mItemSize = (DisplayUtil.getWidthPixel(context) - DisplayUtil.dip2px(context, 9)) / 3;
        mItemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
    }

    /**
     * A non-empty list is kept by reference. Null or empty clears the list now held, which after
     * an earlier call is the caller's previous list object.
     */
    public void setData(List<FileInfoBean> images) {
        if (images != null && images.size() > 0) {
            mImages = images;
        } else {
            mImages.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns early when the width is unchanged, so the grid is not redrawn for nothing.
     */
    public void setItemSize(int columnWidth) {
        if (mItemSize == columnWidth) {
            return;
        }

        mItemSize = columnWidth;
        mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public FileInfoBean getItem(int i) {
        return mImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolde holde;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.list_item_image, parent, false);
            holde = new ViewHolde(convertView);
        }else {
            holde = (ViewHolde) convertView.getTag();
            if (holde == null) {
                convertView = mInflater.inflate(R.layout.list_item_image, parent, false);
                holde = new ViewHolde(convertView);
            }
        }
        if(holde != null){
            holde.bindData(getItem(position));
            // The image must sit directly in a FrameLayout in list_item_image, or this cast fails.
            // Width and height are forced to the square cell size.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holde.image.getLayoutParams();
            layoutParams.height = mItemSize;
            layoutParams.width = mItemSize;
            // The listener is set on every bind so that a recycled cell captures its current
            // position. Passing the negation of fileHasChoice makes each click flip the file's
            // state.
            holde.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MessageChoseFileActivity)mContext).choiceFile(getItem(position),!((MessageChoseFileActivity)mContext).fileHasChoice(getItem(position)));
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    class ViewHolde{
        ImageView image;
        ImageView indicator;
        View mask;
         ViewHolde(View view){
            image = (ImageView) view.findViewById(R.id.image);
            indicator = (ImageView) view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            // Tagging the view here is what lets getView find the holder again on reuse.
            view.setTag(this);
        }

        /**
         * A null item leaves the cell as it was.
         */
        void bindData(final FileInfoBean fileInfo){
            if (fileInfo ==null){
                return;
            }
            // The indicator is always made visible. Its drawable and the mask then follow the
            // activity's answer about selection.
            indicator.setVisibility(View.VISIBLE);
            if (((MessageChoseFileActivity)mContext).fileHasChoice(fileInfo)){
                indicator.setImageResource(R.drawable.btn_selected);
                mask.setVisibility(View.VISIBLE);
            }else {
                indicator.setImageResource(R.drawable.btn_unselected);
                mask.setVisibility(View.GONE);
            }

            File imagePath = new File(fileInfo.filePath);
            // No load is requested while the cell size is not positive, because the size is passed
            // to resize. Picasso shows default_error until the file is decoded.
            if (mItemSize > 0) {
                Picasso.with(mContext)
                        .load(imagePath)
                        .placeholder(R.drawable.default_error)
                        .resize(mItemSize, mItemSize)
                        .centerCrop()
                        .into(image);
            }
        }
    }
}
