/*
 * Feeds a customer list through the pswd row layout, binding only the name, the company line, a
 * Glide-loaded avatar and a contact area. It also answers SectionIndexer lookups from each
 * customer's first sort letter, though getView itself draws no letter headers. A contact tap first
 * calls the close-key listener if one is set. It then opens a contact popup, or a toast when the
 * customer has no mobile, phone or email.
 */
package com.renrirex.commerceonline.address.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.contacts.widget.CharacterParser;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * @desc 客户sort列表适配器
 */
public class CustomerSortAdapters extends BaseAdapter implements SectionIndexer {
    /**
     * Replaced by updateListView; all lookups index into it by row position.
     */
    private List<Customer> list = null;
    private Activity mContext;
    private OnCloseKeyInputListener onCloseKeyInputListener;
    private OnHeadImageViewClickListener onHeadImageViewClickListener;
    private CharacterParser characterParser;

    public CustomerSortAdapters(Activity mContext, List<Customer> list) {
        this.mContext = mContext;
        this.list = list;
        characterParser = CharacterParser.getInstance();
    }

    public void setOnHeadImageViewClickListener(OnHeadImageViewClickListener onHeadImageViewClickListener) {
        this.onHeadImageViewClickListener = onHeadImageViewClickListener;
    }

    public void setOnCloseKeyInputListener(OnCloseKeyInputListener onCloseKeyInputListener) {
        this.onCloseKeyInputListener = onCloseKeyInputListener;
    }

    /**
     * Swaps the list reference and notifies the view to re-read the count and rows.
     */
    public void updateListView(List<Customer> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final Customer customer = list.get(position);
        // Fresh rows are inflated with no parent and their four views are looked up once, with the
        // icon id taken from the com.velnevik.email R class. Recycled rows reuse the holder in
        // their tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.pswd, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            viewHolder.iv_icon = (ImageView) view.findViewById(com.velnevik.email.R.id.iv_icon);
            viewHolder.ll_contact = (LinearLayout) view.findViewById(R.id.ll_contact);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The leading "1" is stripped only for matching "我的资料" or "我的收藏", which hide the company;
        // the label still shows the full name. A null or empty name throws at substring.
        String subString = list.get(position).getName();
        String subStrings = subString.substring(0, 1);
        if ("1".equals(subStrings)) {
            subString = subString.substring(1);
        }
        viewHolder.tv_name.setText(list.get(position).getName());
        if ("我的资料".equals(subString)) {

            viewHolder.tv_company.setVisibility(View.GONE);
        } else {
            if ("我的收藏".equals(subString)) {

                viewHolder.tv_company.setVisibility(View.GONE);
            } else {
                viewHolder.tv_company.setVisibility(View.VISIBLE);
                viewHolder.tv_company.setText(list.get(position).getCompanyname());
            }
        }
        // No placeholder is set for this load. Calling into on a recycled ImageView replaces its
        // earlier request, and DiskCacheStrategy.ALL keeps both source and resized images on disk.
        Glide.with(mContext).load(list.get(position).getPicinfo()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int i, int i1) {

            }
        });

        DisplayImageOptions optionsNoDefaultIcons = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.mx_default_icon_avatar).showImageOnFail(R.drawable.mx_default_icon_avatar).build();

        // Final copy so the click listener can use this layout as the popup anchor.
        final LinearLayout iv_contact = viewHolder.ll_contact;

        // Re-attached on each bind so the listener reads this row's position.
        viewHolder.ll_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (onCloseKeyInputListener != null) {
                    onCloseKeyInputListener.onCloseKeyInput();
                }
                // Null counts as empty for TextUtils.isEmpty, so the toast needs all three fields
                // to be missing or empty.
                if (TextUtils.isEmpty(list.get(position).getMobile()) && TextUtils.isEmpty(list.get(position).getPhone())
                        && TextUtils.isEmpty(list.get(position).getEmail())) {

                    Toast.makeText(mContext, "该联系人没有联系方式！", Toast.LENGTH_LONG).show();
                } else {
                    PopupWindowUtils.showPopupWindow_customs(mContext, iv_contact, list.get(position));
                }
            }
        });
        return view;

    }

    /**
     * The section is the char code of the first sort letter as stored, e.g. "C" gives 67; an empty
     * sort string throws.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Linear scan for the first row whose upper-cased sort letter matches, returning -1 if none
     * does.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Trims, takes the first character and upper-cases it: "li" gives "L", anything outside A–Z
     * gives "#", and a blank string throws.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Holds just the four views that this layout's rows use.
     */
    static final class ViewHolder {
        TextView tv_name;
        TextView tv_company;
        ImageView iv_icon;
        LinearLayout ll_contact;
    }

    public class MyImageDownLoader extends BaseImageDownloader {

        public MyImageDownLoader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            return super.getStreamFromOtherSource(imageUri, extra);
        }


    }


    /**
     * 监听关闭输入框事件
     */
    public interface OnCloseKeyInputListener {
        /**
         * Runs at the start of every contact tap, before the toast or popup.
         */
        public void onCloseKeyInput();
    }

    /**
     * 监听头像点击事件
     */
    public interface OnHeadImageViewClickListener {
        public void onClick(int position);
    }

}
