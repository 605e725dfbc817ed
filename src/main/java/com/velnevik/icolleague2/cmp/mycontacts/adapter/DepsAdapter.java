/*
 * Binds a list of department contact entries to list rows, one row per entry, each with a head
 * image, name, department, position and an optional sort-letter header. setData replaces the
 * backing list and refreshes the view, and setIsSearch decides whether the first row also carries
 * a group header. getView reuses inflated rows through CommonViewHolder, loads the head image by
 * user id through the shared image loader, and sets the phone button to start a call or show a
 * toast. The list and the search flag are shared state that every bind reads.
 */
package com.velnevik.icolleague2.cmp.mycontacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.DepsContactBean;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DepsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private final Context context;

    /**
     * Every head image uses this option set: one default drawable shows while loading, for an
     * empty URL and on failure, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    public DepsAdapter(Context context) {
        this.context = context;
        inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mine_default_man)
                .showImageForEmptyUri(R.drawable.mine_default_man)
                .showImageOnFail(R.drawable.mine_default_man)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    /**
     * Kept by reference, not copied. It stays null until setData is called, and getCount treats
     * null as an empty list.
     */
    private List<DepsContactBean.DataEntity.UserListEntity> commmonData;

    /**
     * Notifying here makes the list view rebind its visible rows. Later changes the caller makes
     * to the same list show only after another notify.
     */
    public void setData(List<DepsContactBean.DataEntity.UserListEntity> commmonData){
        this.commmonData = commmonData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commmonData == null ? 0 : commmonData.size();
    }

    @Override
    public DepsContactBean.DataEntity.UserListEntity getItem(int position) {
        return commmonData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CommonViewHolder holder = null;
        if(convertView == null){
            convertView  = inflater.inflate(R.layout.item_contact_person,null);
            holder = CommonViewHolder.create(convertView);
            convertView.setTag(holder);
        }else {
            holder = (CommonViewHolder) convertView.getTag();
        }
        // The group header appears only on position 0 while isSearch is true. Every other bind
        // hides it, because a recycled row may still show it from an earlier position.
        if (position == 0 && isSearch) {
            holder.itemDepGroupLl.setVisibility(View.VISIBLE);
            holder.itemDepGroupTv.setText("我的同事");
        } else {
            holder.itemDepGroupLl.setVisibility(View.GONE);
        }
        final DepsContactBean.DataEntity.UserListEntity entity = commmonData.get(position);
        final String uid = entity.userId;
        String depName = entity.deptName;
        String name = entity.userName;
        final String mphone = entity.cellphone;
        String position1 = entity.position;
        String url = ConfigUtil.getInst().getDownloadContactHeadUrl(uid);
        ImageLoader.getInstance().displayImage(url,holder.itemContactHeadImg,options);

        holder.itemContactPosition.setText(position1);
        holder.itemContactDep.setText(depName);
        holder.itemContactName.setText(name);
        holder.personalIndex.setText(entity.sortKey);
        holder.itemSortLl.setVisibility(View.VISIBLE);


        // showIndex sets the final state of the sort row and overrides the visible state set just
        // above. For example, an entry with showIndex false ends with the row gone.
        if (entity.showIndex){
            holder.personalIndex.setText(entity.sortKey);
            holder.itemSortLl.setVisibility(View.VISIBLE);
        }else {
            holder.itemSortLl.setVisibility(View.GONE);
        }
        if (position < getCount() - 1) {
            String lastStartChar = commmonData.get(position+1).sortKey;

        }


        // The keyed tag keeps the bound entry on the row view, apart from the holder in the plain
        // tag. Code that holds only the row view can then recover the entry it shows.
        convertView.setTag(R.id.tag_first,entity);

        // A new listener is set on each bind so that it captures this row's number. An old
        // listener on a recycled row would dial the number of the entry that row showed before.
        holder.itemContactPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty number shows a toast with the phone_call_tips text instead of
                // starting a call.
                if(TextUtils.isEmpty(mphone)){
                    DialogUtil.showToast(context,context.getString(R.string.phone_call_tips));
                }else{
                    // Otherwise an ACTION_CALL intent is started from the adapter's context, with
                    // the number after the tel: scheme as its data.
                    Intent i =new Intent();
                    i.setAction(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:" + mphone));
                    context.startActivity(i);
                }
            }
        });
        return convertView;
    }

    public List<DepsContactBean.DataEntity.UserListEntity> getCommmonData() {
        return commmonData;
    }

    private boolean isSearch;
    /**
     * The flag is only stored and no notify follows, so it takes effect on rows as they are next
     * bound.
     */
    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    /**
     * Holds the nine child views of one row, found once in create and stored as final fields, so
     * binding only sets their contents.
     */
    public static class CommonViewHolder {
        public final LinearLayout itemSortLl;
        public final TextView personalIndex;
        public final ImageView itemContactHeadImg;
        public final TextView itemContactName;
        public final TextView itemContactDep;
        public final TextView itemContactPosition;
        public final ImageButton itemContactPhone;
        public final TextView itemDepGroupTv;
        public final LinearLayout itemDepGroupLl;

        private CommonViewHolder(TextView personalIndex, ImageView itemContactHeadImg, TextView itemContactName, TextView itemContactDep, TextView itemContactPosition, ImageButton itemContactPhone, TextView itemDepGroupTv, LinearLayout itemSortLl, LinearLayout itemDepGroupLl) {
            this.itemDepGroupTv = itemDepGroupTv;
            this.itemSortLl = itemSortLl;
            this.personalIndex = personalIndex;
            this.itemContactHeadImg = itemContactHeadImg;
            this.itemContactName = itemContactName;
            this.itemContactDep = itemContactDep;
            this.itemContactPosition = itemContactPosition;
            this.itemContactPhone = itemContactPhone;
            this.itemDepGroupLl = itemDepGroupLl;
        }

        /**
         * Finds each child by its id in an inflated item_contact_person row. The constructor is
         * private, so this is the only way to build a holder.
         */
        public static CommonViewHolder create(View convertView){
            TextView personalIndex = (TextView) convertView.findViewById(R.id.personal_index);
            ImageView itemContactHeadImg = (ImageView) convertView.findViewById(R.id.item_contact_head_img);
            TextView itemContactName = (TextView) convertView.findViewById(R.id.item_contact_name);
            TextView itemContactDep = (TextView) convertView.findViewById(R.id.item_contact_dep);
            TextView itemContactPosition = (TextView) convertView.findViewById(R.id.item_contact_position);
            ImageButton itemContactPhone = (ImageButton) convertView.findViewById(R.id.item_contact_phone);
            TextView itemDepGroupTv = (TextView) convertView.findViewById(R.id.item_contact_dep_group_tv);
            LinearLayout itemSortLl = (LinearLayout) convertView.findViewById(R.id.item_contact_sort_ll);
            LinearLayout itemDepGroupLl = (LinearLayout) convertView.findViewById(R.id.item_contact_dep_group_ll);

            return new CommonViewHolder(personalIndex, itemContactHeadImg, itemContactName, itemContactDep, itemContactPosition, itemContactPhone, itemDepGroupTv,itemSortLl,itemDepGroupLl);
        }
    }

}
