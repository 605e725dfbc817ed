/*
 * Feeds a contacts list from a ContactsListNewBean, showing only people, only departments, or the
 * bean's mixed contactList. setData copies contactList into dataList and keeps the bean.
 * currentType then decides which source getCount, getItem and getView read: the bean's userList
 * for PERSON (1), its deptList for DEPT (2), and dataList for any other value. getView picks the
 * row layout and holder from currentType, then binds name, department, title, avatar and call
 * button for a person, or name and member count for a department. Neither setData nor
 * setCurrentType calls notifyDataSetChanged, so the list redraws only when notified by other code.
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
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.ContactsListNewBean;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DataUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapter extends BaseAdapter {

    /**
     * The bean from the last setData call. It is null until then, so getCount returns 0 and
     * getItem returns null.
     */
    public ContactsListNewBean bean;
    private LayoutInflater inflater;
    /**
     * A copy of bean.data.contactList in its original mixed order. Each entry is checked against
     * the UserListEntity and DeptListEntity subtypes.
     */
    private List<ContactsListNewBean.ContactEntity.ContactList> dataList;
    private final Context context;
    /**
     * Every avatar request shows mine_default_man while loading, when the URL is empty and when
     * loading fails. Results are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    /**
     * 是否由搜索而来
     */
    private boolean isSearch;

    /**
     * 当前显示的类型：人员、部门或全部
     */
    private int currentType;
    /**
     * PERSON and DEPT are used both as currentType modes and as view types. Any other currentType,
     * including the default 0, means the mixed mode.
     */
    private static final int PERSON = 1;
    private static final int DEPT = 2;

    public PersonAdapter(Context context) {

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
     * dataList is created once and then cleared and refilled, so the list returned by
     * getContactsItemList stays the same object across calls. A null contactList makes addAll
     * throw a NullPointerException.
     */
    public void setData(ContactsListNewBean bean) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(bean.data.contactList);
        this.bean = bean;
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Changes which list the count, item and view methods read. Callers must refresh the list
     * themselves.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    /**
     * 返回不同的item
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Always reads dataList, whatever currentType is. An entry of neither known subtype is
        // treated as a person.
        ContactsListNewBean.ContactEntity.ContactList contactList = dataList.get(position);
        if (contactList instanceof ContactsListNewBean.ContactEntity.UserListEntity) {
            return PERSON;
        } else if (contactList instanceof ContactsListNewBean.ContactEntity.DeptListEntity) {
            return DEPT;
        }
        return PERSON;
    }

    /**
     * @return 返回数据源
     */
    public List<ContactsListNewBean.ContactEntity.ContactList> getContactsItemList() {
        // Returns the live list rather than a copy, so changes made through it reach getView in
        // mixed mode.
        return dataList;
    }

    @Override
    public int getCount() {
        if (bean == null) {
            return 0;
        }
        // Example: with currentType PERSON, a userList of 5 and a contactList of 8, the count is
        // 5. A missing list counts as 0 rather than throwing.
        switch (currentType) {
            case PERSON:
                return bean.data.userList == null ? 0 : bean.data.userList.size();
            case DEPT:
                return bean.data.deptList == null ? 0 : bean.data.deptList.size();
            default:
                return dataList == null ? 0 : dataList.size();
        }
    }

    @Override
    public ContactsListNewBean.ContactEntity.ContactList getItem(int position) {
        if (bean == null) {
            return null;
        }
        switch (currentType) {
            case PERSON:
                return bean.data.userList.get(position);
            case DEPT:
                return bean.data.deptList.get(position);
            default:
                return dataList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it is not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both holders stay null in mixed mode. The bind switch below then falls to its default
        // case.
        PersonViewHolder personViewHolder = null;
        DeptViewHolder deptViewHolder = null;
        // The holder type follows currentType, not the item. A recycled row that does not carry
        // the holder for the current mode is not reused.
        if (convertView != null && ((currentType == PERSON && !(convertView.getTag() instanceof PersonViewHolder))
                || (currentType == DEPT && !(convertView.getTag() instanceof DeptViewHolder)))) {
            convertView = null;
        }
        if (convertView == null) {
            if (currentType == PERSON) {
                convertView = inflater.inflate(R.layout.item_contact_person,
                        null);
                personViewHolder = new PersonViewHolder(convertView);
                convertView.setTag(personViewHolder);
            } else if (currentType == DEPT) {
                convertView = inflater.inflate(R.layout.item_contact_dep, null);
                deptViewHolder = new DeptViewHolder(convertView);
                convertView.setTag(deptViewHolder);
            } else {
                // In mixed mode the layout follows the item's own type, but no holder or tag is
                // set, so the row is returned as inflated.
                convertView = inflater.inflate(getItemViewType(position) == DEPT
                        ? R.layout.item_contact_dep : R.layout.item_contact_person, null);
            }
        } else {
            if (currentType == PERSON) {
                personViewHolder = (PersonViewHolder) convertView.getTag();
            } else if (currentType == DEPT) {
                deptViewHolder = (DeptViewHolder) convertView.getTag();
            }
        }

        // Starts from the mixed list. In single-type modes the entry is replaced by the bean's own
        // list entry at the same position.
        ContactsListNewBean.ContactEntity.ContactList contactList = dataList.get(position);
        if (currentType == PERSON) {
            contactList = bean.data.userList.get(position);
        } else if (currentType == DEPT) {
            contactList = bean.data.deptList.get(position);
        }
        String depNameTv;
        String personNameTv;
        String phoneTv;

        switch (currentType) {
            case PERSON:
                // If the entry does not match the row type, the row is returned without binding.
                if (!(contactList instanceof ContactsListNewBean.ContactEntity.UserListEntity)) {
                    return convertView;
                }

                if (personViewHolder == null) return convertView;
                // myId is the userId of the first entry in userList. It is read from the adapter
                // field before the local variable below shadows that name.
                String myId = bean.data.userList.get(0).userId;

                // From here until the break, bean is this row's UserListEntity, not the adapter's
                // field.
                ContactsListNewBean.ContactEntity.UserListEntity bean = (ContactsListNewBean.ContactEntity.UserListEntity) contactList;
                depNameTv = bean.deptName;
                String userTitle = bean.position;
                personNameTv = bean.userName;
                phoneTv = bean.cellphone;
                // Holds whichever person getView bound most recently, not a user selection.
                userListEntity = bean;
                // The group title text is set only for the first row of a search result.
                if (position == 0 && isSearch) {
                    // 搜索时分组标题设为企业通讯录
                    personViewHolder.itemDepGroupLl.setVisibility(View.GONE);
                    personViewHolder.itemDepGroupTv.setText("企业通讯录");
                } else {
                    personViewHolder.itemDepGroupLl.setVisibility(View.GONE);
                }

                if (myId.equals(bean.userId)) {
                    personViewHolder.itemDepGroupLl.setVisibility(View.GONE);
                } else {
                    personViewHolder.itemDepGroupLl.setVisibility(View.GONE);
                }
                //显示头像
                String downloadContactHeadUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(bean.userId);
                ImageLoader.getInstance().displayImage(downloadContactHeadUrl, personViewHolder.itemContactHeadImg, options);

                personViewHolder.itemContactDep.setText(depNameTv);
                personViewHolder.itemContactName.setText(personNameTv);
                personViewHolder.itemContactPosition.setText(userTitle);

                // The bound item is stored under the tag_first key next to the holder tag, so
                // other code can read the contact back from the row view.
                convertView.setTag(R.id.tag_first, contactList);
                DataUtil.getNumFromString(phoneTv);
                // The number is captured as final for the listener. A new listener replaces the
                // old one on each bind, so a recycled row dials its current contact.
                final String phone = phoneTv;
                personViewHolder.itemContactPhone.setVisibility(View.GONE);
                personViewHolder.itemContactPhone
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // An empty number only shows a toast. Otherwise ACTION_CALL dials
                                // a tel: URI directly, which needs the CALL_PHONE permission.
                                if (TextUtils.isEmpty(phone)) {
                                    DialogUtil
                                            .showToast(
                                                    context,
                                                    context.getString(R.string.phone_call_tips));
                                } else {
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_CALL);
                                    i.setData(Uri.parse("tel:" + phone));
                                    context.startActivity(i);
                                }
                            }
                        });

                break;
            case DEPT:
                if (!(contactList instanceof ContactsListNewBean.ContactEntity.DeptListEntity)) {
                    return convertView;
                }
                if (deptViewHolder == null) return convertView;
                ContactsListNewBean.ContactEntity.DeptListEntity deptListEntity = (ContactsListNewBean.ContactEntity.DeptListEntity) contactList;
                deptViewHolder.itemContactDep.setText(deptListEntity.deptName);
                // Appending "" turns the count into text. setText with an int would be read as a
                // string resource id.
                deptViewHolder.itemContactNum
                        .setText(deptListEntity.memberSize + "");
                break;
            default:
        }
        return convertView;
    }

    /**
     * 是否由搜索而来
     *
     * @param isSearch
     */
    public void setIsSearch(boolean isSearch) {
        // Only the first row in PERSON mode reads this flag.
        this.isSearch = isSearch;
    }


    /**
     * Set by getView to the person bound last. It is null until a person row is drawn.
     */
    public ContactsListNewBean.ContactEntity.UserListEntity userListEntity;

    /**
     * Looks up the person row's child views once, when the row is inflated, and keeps them on the
     * row's tag.
     */
    public class PersonViewHolder {

        public TextView itemDepGroupTv;
        public LinearLayout itemDepGroupLl;
        public TextView personalIndex;
        public ImageView itemContactHeadImg;
        public TextView itemContactName;
        public TextView itemContactDep;
        public TextView itemContactPosition;
        public ImageButton itemContactPhone;
        private LinearLayout itemSortLl;

        public PersonViewHolder(View itemParent) {
            personalIndex = (TextView) itemParent
                    .findViewById(R.id.personal_index);
            itemContactHeadImg = (ImageView) itemParent
                    .findViewById(R.id.item_contact_head_img);
            itemContactName = (TextView) itemParent
                    .findViewById(R.id.item_contact_name);
            itemContactDep = (TextView) itemParent
                    .findViewById(R.id.item_contact_dep);
            itemContactPosition = (TextView) itemParent
                    .findViewById(R.id.item_contact_position);
            itemContactPhone = (ImageButton) itemParent
                    .findViewById(R.id.item_contact_phone);
            itemDepGroupTv = (TextView) itemParent
                    .findViewById(R.id.item_contact_dep_group_tv);
            itemDepGroupLl = (LinearLayout) itemParent
                    .findViewById(R.id.item_contact_dep_group_ll);
            itemSortLl = (LinearLayout) itemParent
                    .findViewById(R.id.item_contact_sort_ll);
        }
    }

    /**
     * Holds the name and member-count views of a department row.
     */
    public class DeptViewHolder {

        public TextView itemContactDep;
        public TextView itemContactNum;

        public DeptViewHolder(View itemParent) {
            itemContactDep = (TextView) itemParent
                    .findViewById(R.id.item_contact_dep);
            itemContactNum = (TextView) itemParent
                    .findViewById(R.id.item_contact_num);
        }
    }

}
