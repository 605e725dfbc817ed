/*
 * Feeds a customer list and answers SectionIndexer lookups for it, using the character code of
 * each customer's first sort letter as the section. getView asks getSectionForPosition for the
 * row's code and shows the letter header only when getPositionForSection returns this same row,
 * the first row with that letter. Each row also shows the name, the company (except for two fixed
 * entries), a Glide-loaded avatar and a selection mark driven by getXuan_yes_f. Tapping the
 * contact area first calls the close-key listener if one is set, then opens a contact popup or a
 * toast.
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
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * @desc 客户sort列表适配器
 */
public class CustomerSortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Replaced wholesale by updateListView; every method indexes into it by row position.
     */
    private List<Customer> list = null;
    private Activity mContext;
    /**
     * Optional; when null, a contact tap goes straight to the toast or popup.
     */
    private OnCloseKeyInputListener onCloseKeyInputListener;
    private OnHeadImageViewClickListener onHeadImageViewClickListener;
    private CharacterParser characterParser;

    public CustomerSortAdapter(Activity mContext, List<Customer> list) {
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
     * Swaps in the new list and notifies the view so it re-reads the count and rebinds visible
     * rows.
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
        // Only a fresh row is inflated and has its views looked up, with the icon id taken from
        // the com.velnevik.email R class; recycled rows carry their ViewHolder in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.contacts_contact_item, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            viewHolder.iv_icon = (ImageView) view.findViewById(com.velnevik.email.R.id.iv_icon);
            viewHolder.iv_xuan = (ImageView) view.findViewById(R.id.iv_xuan);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.iv_contact = (ImageView) view.findViewById(R.id.iv_contact);
            viewHolder.ll_contact = (LinearLayout) view.findViewById(R.id.ll_contact);
            viewHolder.ll_catalog = (LinearLayout) view.findViewById(R.id.ll_catalog);
            viewHolder.cc = (LinearLayout) view.findViewById(R.id.cc);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Example: with sort letters A, A, B, rows 0 and 2 are the first for codes 65 and 66 and
        // show a header, while row 1 hides it. Both the letter and the cc layout are toggled on
        // each bind because recycled rows keep their last visibility.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.cc.setVisibility(View.VISIBLE);
            // The header text is the upper-cased first character of characterParser.getSelling on
            // the name, not the sort letter; a "1" there is shown as ☆.
            String catalog = characterParser.getSelling(customer.getName()).substring(0, 1).toUpperCase();
            if ("1".equals(catalog)) {
                catalog = "☆";
            }
            viewHolder.tvLetter.setText(catalog);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.cc.setVisibility(View.GONE);
        }

        // Selection flag: "0" shows the radio drawable and "1" shows radio_press, while empty,
        // null or any other value hides the mark. Visibility is set on every branch, so a recycled
        // row never keeps an old mark.
        if ("".equals(list.get(position).getXuan_yes_f())) {
            viewHolder.iv_xuan.setVisibility(View.GONE);
        } else {
            if ("0".equals(list.get(position).getXuan_yes_f()) && null != list.get(position).getXuan_yes_f()
                    && !"".equals(list.get(position).getXuan_yes_f())) {
                viewHolder.iv_xuan.setBackground(mContext.getResources().getDrawable(R.drawable.radio));
                viewHolder.iv_xuan.setVisibility(View.VISIBLE);
            } else if ("1".equals(list.get(position).getXuan_yes_f()) && null != list.get(position).getXuan_yes_f()
                    && !"".equals(list.get(position).getXuan_yes_f())) {
                viewHolder.iv_xuan.setBackground(mContext.getResources().getDrawable(R.drawable.radio_press));
                viewHolder.iv_xuan.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_xuan.setVisibility(View.GONE);
            }
        }
        // A leading "1" is dropped only for comparing with the two fixed names "我的资料" and "我的收藏",
        // whose rows hide the company line; the shown name keeps the "1". A null or empty name
        // throws at substring, so every customer needs a non-empty name.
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

        // Glide loads getPicinfo into the icon with centre crop and keeps both source and resized
        // images in its disk cache, showing the default avatar while loading. Calling into on a
        // recycled ImageView replaces its earlier request.
        Glide.with(mContext).load(list.get(position).getPicinfo()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.mx_default_icon_avatar).into(viewHolder.iv_icon).getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int i, int i1) {

            }
        });

        final LinearLayout iv_contact = viewHolder.ll_contact;

        // The listener is set on every bind so it reads the row's current position, not the one
        // the view was first built for.
        viewHolder.ll_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (onCloseKeyInputListener != null) {
                    onCloseKeyInputListener.onCloseKeyInput();
                }
                // TextUtils.isEmpty counts null as empty, so the toast appears only when mobile,
                // phone and email are all null or empty.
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
     * For example, a sort string starting with "B" gives 66; an empty sort string throws.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans from the top and returns the first row whose upper-cased sort letter has this code, or
     * -1 if none does. This linear scan runs on every getView call.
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
     * Takes the first character after trimming and upper-cases it. For example, " zhang" gives
     * "Z", while a digit or a Chinese character gives "#"; a blank string throws.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    static final class ViewHolder {
        TextView tv_name;
        TextView tv_company;
        TextView tvLetter;
        ImageView iv_xuan;
        ImageView iv_icon, iv_contact;
        LinearLayout cc, ll_contact, ll_catalog;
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
         * Called at the start of each contact-area tap, before the toast or popup.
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
