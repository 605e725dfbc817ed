/*
 * Lists member beans with an avatar, a name and an optional index text, binding each row through a
 * holder kept in the view's tag. Avatars load through the shared universal image loader with one
 * options object built in the constructor. That object shows the same fallback image while
 * loading, for an empty URL and on failure, and caches in memory and on disk. setDataList swaps
 * the list and refreshes; a null list shows no rows.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMemberBean;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WCMemberChoiceAdapter extends BaseAdapter {

    private List<WCMemberBean> dataList;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public WCMemberChoiceAdapter(Context context, List<WCMemberBean> dataList) {
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
        // Replaces the inflater from LayoutInflater.from assigned above.
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once and reused for every row's image request.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_img_selfish) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.list_img_selfish)//设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .showImageOnFail(R.drawable.list_img_selfish)
                .build();
    }

    public void setDataList(List<WCMemberBean> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public WCMemberBean getItem(int position) {
        // Assumes a non-null list; it is reached only for positions below getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde holde = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wc_member_choice_item,
                    parent, false);
            holde = new ViewHolde(convertView);
        } else {
            holde = (ViewHolde) convertView.getTag();
            // A recycled view without a holder tag is replaced by a freshly inflated one.
            if (holde == null) {
                convertView = mInflater.inflate(
                        R.layout.wc_member_choice_item, parent, false);
                holde = new ViewHolde(convertView);
            }
        }
        holde.bindData(getItem(position));
        return convertView;
    }

    class ViewHolde {
        ImageView image;
        TextView index;
        TextView name;

        ViewHolde(View view) {
            image = (ImageView) view.findViewById(R.id.image_iv);
            name = (TextView) view.findViewById(R.id.name_tv);
            index = (TextView) view.findViewById(R.id.personal_index);
            view.setTag(this);
        }

        void bindData(WCMemberBean bean) {
            // A null bean returns early, so a recycled row keeps its previous text, index and
            // image.
            if (bean == null) {
                return;
            }
            // When showIndex is set, the index view shows sortKey. Otherwise it is hidden, so a
            // recycled row doesn't keep an old key.
            if (bean.showIndex) {
                index.setText(bean.sortKey);
                index.setVisibility(View.VISIBLE);
            } else {
                index.setVisibility(View.GONE);
            }
            name.setText(bean.memberName);
            name.setVisibility(View.VISIBLE);
            // The avatar URL is built from the user id as a string and loaded with the shared
            // options, so failures show the fallback image.
            String url = ConfigUtil.getInst().getDownloadContactHeadUrl(""+bean.userId);
            ImageLoader.getInstance().displayImage(url, image, options);
        }
    }

}
