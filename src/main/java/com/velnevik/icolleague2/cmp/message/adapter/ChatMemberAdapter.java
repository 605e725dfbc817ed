/*
 * Lists chat members as rows of an avatar and a user name. setData swaps the list and refreshes.
 * getView loads each member's avatar from a URL built out of the contact id, using the shared
 * universal image loader.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.service.entity.ChatMemberEntity;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChatMemberAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater inflater;
    /**
     * Empty until setData. setData may store null, which getCount and getItem treat as no members.
     */
    private ArrayList<ChatMemberEntity> contactVos = new ArrayList<ChatMemberEntity>();

    public ChatMemberAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<ChatMemberEntity> values) {
        contactVos = values;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contactVos != null ? contactVos.size() : 0;
    }

    @Override
    public ChatMemberEntity getItem(int position) {
        return contactVos != null ? contactVos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The inflated root must be a LinearLayout because the holder stores it under that
            // type and getView returns it.
            LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.item_member, parent, false);
            holder = ViewHolder.create(rootView);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMemberEntity entity = getItem(position);
        // 加载头像
        String downUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(entity.getContactId());
        // No display options are passed, so the loading, empty-URL and failure images come from
        // the loader's global configuration.
        ImageLoader.getInstance().displayImage(downUrl, holder.memberImg);
        holder.memberTv.setText(entity.getUserName());
        // The holder's root is the same view as convertView on reuse, since the holder was tagged
        // onto that root when it was inflated.
        return holder.rootView;
    }

    private static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView memberImg;
        public final TextView memberTv;

        private ViewHolder(LinearLayout rootView, ImageView memberImg,
                          TextView memberTv) {
            this.rootView = rootView;
            this.memberImg = memberImg;
            this.memberTv = memberTv;
        }

        /**
         * Looks up the two child views once per inflated row, so later binds skip findViewById.
         */
        public static ViewHolder create(LinearLayout rootView) {
            ImageView memberImg = (ImageView) rootView.findViewById(R.id.member_img);
            TextView memberTv = (TextView) rootView.findViewById(R.id.member_tv);
            return new ViewHolder(rootView, memberImg, memberTv);
        }
    }

}
