/*
 * Shows members to choose from as rows of an avatar and a name. The avatar URL is built from each
 * member's id and shown by the universal image loader, using one set of display options made when
 * the adapter is created.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.vo.MemberListVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChoiceMemberAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<MemberListVo> list;
    private DisplayImageOptions options;

    public ChoiceMemberAdapter(Context context, List<MemberListVo> data) {
        inflater = LayoutInflater.from(context);
        // The list is kept by reference and may be null, which getCount and getItem treat as
        // empty.
        list = data;
        int showHeadRes = R.drawable.list_img_selfish;
        // One options object serves every row. The self avatar icon stands in while loading, for
        // an empty URL and on failure, and images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(showHeadRes)
                .showImageForEmptyUri(showHeadRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(showHeadRes)
                .build();
    }

    public void setData(List<MemberListVo> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public MemberListVo getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated with no parent only when there is no recycled view; the holder built
        // by create is kept in the tag for later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choice_member_item, null);
            holder = ViewHolder.create(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberListVo vo = getItem(position);
        // The name and avatar are both set on every bind so a recycled row shows only the current
        // member.
        holder.memberListName.setText(vo.getMemberName());
        String downUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(vo.getMemberId());
        ImageLoader.getInstance().displayImage(downUrl, holder.memberListHeadimg, options);
        return convertView;
    }

    public static class ViewHolder {
        public final ImageView memberListHeadimg;
        public final TextView memberListName;

        private ViewHolder(ImageView memberListHeadimg, TextView memberListName) {
            this.memberListHeadimg = memberListHeadimg;
            this.memberListName = memberListName;
        }

        /**
         * Finds the avatar and name views under the given root once; the holder's final fields
         * keep them for the row's lifetime.
         */
        public static ViewHolder create(View rootView) {
            ImageView headimg = (ImageView) rootView.findViewById(R.id.member_list_headimg);
            TextView name = (TextView) rootView.findViewById(R.id.member_list_name);
            return new ViewHolder(headimg, name);
        }
    }
}
