/*
 * Shows a list of contacts, each row with a head image and a name. The list is filled either from
 * ready ContactVo objects or from chat members turned into ContactVo. Both setData overloads feed
 * the same contactVos list, which getCount, getItem and getView read. getView loads each head
 * image through ImageLoader, using a URL built from the contact id.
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

import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.mycontacts.ContactVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChoseeMemberAdapter extends BaseAdapter {
    /**
     * Starts empty. The ArrayList overload can replace it with the caller's list or with null, and
     * getCount reports null as zero rows.
     */
    private ArrayList<ContactVo> contactVos = new ArrayList<>();
    private final LayoutInflater inflater;
    private Context mContext;
    private List<IcolleagueProtocol.ChatMember> member;

    public ChoseeMemberAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Keeps the caller's own list object, so later changes to that list appear after the next
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<ContactVo> files) {
        this.contactVos = files;
        notifyDataSetChanged();
    }

    /**
     * Appends one ContactVo per member, carrying only id and name, to whatever is already held. It
     * never clears, so calling it twice with the same two members gives four rows. A null list
     * changes nothing and triggers no refresh.
     */
    public void setData(List<IcolleagueProtocol.ChatMember> list) {
        if (list == null) {
            return;
        }
        // Recreates the list if the other overload set it to null.
        if (contactVos == null) {
            contactVos = new ArrayList<>();
        }
        for (IcolleagueProtocol.ChatMember me : list) {
            String userId = me.getUserId();
            String userName = me.getUserName();
            ContactVo vo = new ContactVo();
            vo.setContactId(userId);
            vo.setContactName(userName);
            contactVos.add(vo);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return contactVos != null ? contactVos.size() : 0;
    }

    @Override
    public ContactVo getItem(int position) {
        return contactVos != null ? contactVos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            View rootView = inflater.inflate(R.layout.item_member,viewGroup,false);
              holder = ViewHolder.create((LinearLayout) rootView);
              rootView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ContactVo messageVo = getItem(i);
        String contactId = messageVo.getContactId();
        String contactName = messageVo.getContactName();
        // The URL comes from the contact id alone, so rows built from chat members still get
        // pictures although only id and name were copied.
        String downloadContactHeadUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(contactId);


        ImageLoader.getInstance().displayImage(downloadContactHeadUrl, holder.memberImg);


        holder.memberTv.setText(contactName);


        // For a recycled row, rootView is the same view that was passed in.
        return holder.rootView;
    }


    /**
     * Caches the two child views of an item_member row so reuse skips findViewById. The row root
     * must be a LinearLayout, or the cast in getView fails.
     */
    private static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView memberImg;
      public final  TextView memberTv ;

        private ViewHolder(LinearLayout rootView, ImageView memberImg, TextView memberTv) {
            this.rootView = rootView;
            this.memberImg = memberImg;
            this.memberTv = memberTv;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView memberImg = (ImageView) rootView.findViewById(R.id.member_img);
            TextView memberTv = (TextView) rootView.findViewById(R.id.member_tv);
            return new ViewHolder(rootView, memberImg, memberTv);
        }
    }
}
