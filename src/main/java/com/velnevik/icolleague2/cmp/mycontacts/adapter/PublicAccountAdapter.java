/*
 * Lists PublicAccountBean items, showing each one's name, description, avatar and an optional
 * index header. setDataList swaps in a new list (a null becomes an empty list) and notifies the
 * view, so getCount and getItem never see null. getView reuses rows through a ViewHolder kept in
 * the view tag. It rewrites every field on each call, so a recycled row never keeps the previous
 * item's text or header.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.bean.PublicAccountBean;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountAdapter extends BaseAdapter {


    /**
     * Never null after the constructor, because setDataList replaces null with an empty list.
     */
    private List<PublicAccountBean> dataList;

    private Context context;
    private LayoutInflater inflater;

    private DisplayImageOptions options;

    public PublicAccountAdapter(Context context,
                                List<PublicAccountBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setDataList(dataList);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mine_default_man)
                .showImageForEmptyUri(R.drawable.mine_default_man)
                .showImageOnFail(R.drawable.mine_default_man)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * The caller's list is kept by reference, not copied. Later changes to it show up after the
     * next notify.
     */
    public void setDataList(List<PublicAccountBean> dataList) {
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder sHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.fragment_public_account_item, null);
            sHolder = new ViewHolder();
            sHolder.personalIndex = (TextView) convertView
                    .findViewById(R.id.personal_index);
            sHolder.itemSortLl = (LinearLayout) convertView
                    .findViewById(R.id.item_contact_sort_ll);
            sHolder.headPicIv = (ImageView) convertView
                    .findViewById(R.id.item_contact_head_img);
            sHolder.contentTv = (TextView) convertView
                    .findViewById(R.id.message_fragment_content_tv);
            sHolder.titleTv = (TextView) convertView
                    .findViewById(R.id.message_fragment_title_tv);
            convertView.setTag(sHolder);
        } else {
            sHolder = (ViewHolder) convertView.getTag();
        }
        PublicAccountBean bean = dataList.get(position);
        // An empty name is written as "" instead of being skipped, which clears a title left over
        // from a recycled row.
        if (!TextUtils.isEmpty(bean.name)) {
            sHolder.titleTv.setText(bean.name);
        } else {
            sHolder.titleTv.setText("");
        }
        // When showIndex is true, the bean's sortKey appears in the header above the row.
        // Otherwise the header is hidden, because a recycled view may still show one.
        if (bean.showIndex) {
            sHolder.personalIndex.setText(bean.sortKey);
            sHolder.itemSortLl.setVisibility(View.VISIBLE);
        } else {
            sHolder.itemSortLl.setVisibility(View.GONE);
        }
        //显示头像
        String downloadContactHeadUrl = ConfigUtil.getInst().getDownloadPublicNumHeadUrl(bean.id);
        ImageLoader.getInstance().displayImage(downloadContactHeadUrl, sHolder.headPicIv, options);

        // The description is cleared in the same way as the title, for the same reason: recycled
        // rows.
        if (!TextUtils.isEmpty(bean.des)) {
            sHolder.contentTv.setText(bean.des);
        }else{
            sHolder.contentTv.setText("");
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        TextView personalIndex;
        TextView titleTv;
        TextView contentTv;
        ImageView headPicIv;
        LinearLayout itemSortLl;
    }

}
