/*
 * Shows search results as SearchBean rows, all using one person-row layout. setData copies the
 * given results into the adapter's own list. getView binds each row, and when a row's isfrist flag
 * is set it shows a group header whose title comes from the row's searchType (1 to 4). The avatar
 * URL source also depends on searchType: types 1 and 2 use the contact avatar URL, all others the
 * chat avatar URL. The call button appears only when the row has a phone number. setData does not
 * notify the view, so callers refresh the list after changing data.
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
import com.velnevik.icolleague2.cmp.mycontacts.bean.SearchBean;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchPersonAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private ArrayList<SearchBean> dataList;
    private final Context context;
    private DisplayImageOptions options;
    /**
     * Overwritten on every getView call with the current row's type. It is only read within that
     * same call.
     */
    private int searchType;

    public SearchPersonAdapter(Context context) {

        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mine_default_man)
                .showImageForEmptyUri(R.drawable.mine_default_man)
                .showImageOnFail(R.drawable.mine_default_man)
                .cacheInMemory(true).cacheOnDisk(true).build();

    }

    /**
     * The adapter keeps its own list and refills it, so the caller's list can change afterwards
     * without affecting the rows. A null argument makes addAll throw a NullPointerException.
     */
    public void setData(ArrayList<SearchBean> dataList) {

        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.dataList.clear();
        this.dataList.addAll(dataList);

    }

    @Override
    public int getCount() {

        // Returns 0 before the first setData call.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public SearchBean getItem(int position) {

        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Returns the live list, so edits through it change what the rows show.
     */
    public ArrayList<SearchBean> getDataList() {
        return dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PersonViewHolder personViewHolder = null;

        // There is only one layout, so every recycled view carries a PersonViewHolder and the cast
        // is safe.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact_person, null);
            personViewHolder = PersonViewHolder.create(convertView);
            convertView.setTag(personViewHolder);
        } else {
            personViewHolder = (PersonViewHolder) convertView.getTag();
        }

        SearchBean bean = dataList.get(position);
        String depNameTv = bean.deptName;
        String personNameTv = bean.userName;
        final String phoneTv = bean.cellphone;
        searchType = bean.searchType;
        // Example: for results typed [1, 1, 2] with isfrist set on rows 0 and 2, headers appear
        // above rows 0 and 2. A searchType outside 1 to 4 matches no case, so the header keeps
        // whatever text it already had.
        if (bean.isfrist) {

            personViewHolder.itemDepGroupLl.setVisibility(View.VISIBLE);
            switch (bean.searchType) {
                case 1:
                    personViewHolder.itemDepGroupTv.setText("常用联系人");
                    break;
                case 2:
                    personViewHolder.itemDepGroupTv.setText("企业通讯录");
                    break;
                case 3:
                    personViewHolder.itemDepGroupTv.setText("同事群");
                    break;
                case 4:
                    personViewHolder.itemDepGroupTv.setText("讨论组");
                    break;
            }
            personViewHolder.itemDepGroupLl.setVisibility(View.VISIBLE);
        } else {
            // Rows without the flag hide the header, because the view may have been recycled from
            // a header row.
            personViewHolder.itemDepGroupLl.setVisibility(View.GONE);
        }

        //显示头像
        String downloadHeadUrl;
        if (searchType == 1 || searchType == 2) {// 联系人用通讯录头像，群和讨论组用聊天头像
            downloadHeadUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(bean.userId);
        } else {
            // The same userId field is passed to the chat avatar URL for types other than 1 and 2.
            downloadHeadUrl = ConfigUtil.getInst().getDownloadChatHeadUrl(bean.userId);
        }
        ImageLoader.getInstance().displayImage(downloadHeadUrl, personViewHolder.itemContactHeadImg, options);

        personViewHolder.itemContactDep.setText(depNameTv);
        personViewHolder.itemContactName.setText(personNameTv);
        // Cleared every time, because search results carry no position and the shared layout has
        // that field.
        personViewHolder.itemContactPosition.setText("");
        // The button's visibility follows the number, so a recycled row does not keep a button for
        // a contact without a phone.
        if (TextUtils.isEmpty(phoneTv)) {

            personViewHolder.itemContactPhone.setVisibility(View.GONE);
        } else
            personViewHolder.itemContactPhone.setVisibility(View.VISIBLE);

        // A new listener is attached on each bind and captures this row's number. An empty number
        // still shows a toast instead of dialing.
        personViewHolder.itemContactPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(phoneTv)) {

                    DialogUtil.showToast(context, context.getString(R.string.phone_call_tips));
                } else {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:" + phoneTv));
                    context.startActivity(i);
                }

            }
        });

        return convertView;
    }

    /**
     * Static holder with final view fields. It is built only through create, which does the view
     * lookups.
     */
    public static class PersonViewHolder {


        public final TextView itemDepGroupTv;
        public final LinearLayout itemDepGroupLl;
        public final TextView personalIndex;
        public final ImageView itemContactHeadImg;
        public final TextView itemContactName;
        public final TextView itemContactDep;
        public final TextView itemContactPosition;
        public final ImageButton itemContactPhone;
        private final LinearLayout itemSortLl;

        private PersonViewHolder(TextView personalIndex, ImageView itemContactHeadImg, TextView itemContactName,
                                 TextView itemContactDep, TextView itemContactPosition, ImageButton itemContactPhone,
                                 TextView itemDepGroupTv, LinearLayout itemDepGroupLl, LinearLayout itemSortLl) {

            this.itemDepGroupTv = itemDepGroupTv;
            this.itemDepGroupLl = itemDepGroupLl;
            this.personalIndex = personalIndex;
            this.itemContactHeadImg = itemContactHeadImg;
            this.itemContactName = itemContactName;
            this.itemContactDep = itemContactDep;
            this.itemContactPosition = itemContactPosition;
            this.itemContactPhone = itemContactPhone;
            this.itemSortLl = itemSortLl;
        }

        /**
         * Finds every child view of the row once. The private constructor only stores the results.
         */
        public static PersonViewHolder create(View itemParent) {

            TextView personalIndex = (TextView) itemParent
                    .findViewById(R.id.personal_index);
            ImageView itemContactHeadImg = (ImageView) itemParent
                    .findViewById(R.id.item_contact_head_img);
            TextView itemContactName = (TextView) itemParent
                    .findViewById(R.id.item_contact_name);
            TextView itemContactDep = (TextView) itemParent
                    .findViewById(R.id.item_contact_dep);
            TextView itemContactPosition = (TextView) itemParent
                    .findViewById(R.id.item_contact_position);
            ImageButton itemContactPhone = (ImageButton) itemParent
                    .findViewById(R.id.item_contact_phone);
            TextView itemDepGroupTv = (TextView) itemParent
                    .findViewById(R.id.item_contact_dep_group_tv);
            LinearLayout itemDepGroupLl = (LinearLayout) itemParent
                    .findViewById(R.id.item_contact_dep_group_ll);
            LinearLayout itemSortLl = (LinearLayout) itemParent
                    .findViewById(R.id.item_contact_sort_ll);
            return new PersonViewHolder(personalIndex, itemContactHeadImg, itemContactName, itemContactDep, itemContactPosition, itemContactPhone, itemDepGroupTv, itemDepGroupLl, itemSortLl);
        }

    }

}
