/*
 * Feeds a sticky-header list of customers split into followed and not-followed groups, with one
 * row view per customer and a toggle icon to follow or unfollow. A tap on the icon checks the
 * network, sends the new status through HomePageDataMgr, and on success updates the local database
 * through HomePageDBService, flips the item's flag, re-sorts so followed customers come first and
 * refreshes the list. Header ids come from the first character of the group label, which matches
 * up the rows only because sortList keeps each group together.
 */
package com.renrirex.commerceonline.navigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDBService;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDataMgr;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are grouped by follow status, and the section lookups are answered from the sections list.
 */
public class CustomerFilterAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Starts as the caller's list, but sortList swaps in a new list, so later changes affect only
     * the adapter's own copy.
     */
    public List<HomePageItem> customersList;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> sections = new ArrayList<>();
    HomePageDBService dbService;

    public CustomerFilterAdapter(Context maincontext, List<HomePageItem> customersList) {
        inflater = LayoutInflater.from(maincontext);
        this.context = maincontext;
        this.customersList = customersList;
         dbService = HomePageDBService.getInstance(context);
    }

    @Override
    public int getCount() {
        return customersList.size();
    }

    @Override
    public Object getItem(int position) {
        return customersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row through the holder stored in its tag, then fills it again from the
     * item at this position.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.khgz_cust_item_caredcustomer, null);
            viewHolder.iv_icon = (ImageView) view.findViewById(com.velnevik.email.R.id.iv_icon);
            viewHolder.tv_itemName = (TextView) view.findViewById(R.id.tv_itemName);
            viewHolder.tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
            viewHolder.btn_attation = (ImageView) view.findViewById(R.id.btn_attation);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final HomePageItem c = customersList.get(position);
        // This changes the item itself: a non-empty country value selects the Chinese name when it
        // equals "CHN-中国" and the English name otherwise, while an empty value keeps the existing
        // item name.
        if (!"".equals(c.getCountryNameAbbr())) {
            if ("CHN-中国".equals(c.getCountryNameAbbr()))
                c.setItemName(c.getChineseUserName());
            else
                c.setItemName(c.getEnglishUserName());
        }
        viewHolder.tv_itemName.setText(c.getItemName());
        viewHolder.tv_introduce.setVisibility(View.VISIBLE);
        // The user number and the abbreviation are joined with no separator between them.
        viewHolder.tv_introduce.setText(c.getUserNum() + (c.getChineseUsnmAbbr()));
        viewHolder.iv_icon.setBackgroundResource(R.drawable.customer);
        // A followed customer's icon is set to the "decode" drawable and hidden, and a customer
        // not yet followed shows the visible "increment" icon.
        if (c.isAddAttention()) {
            viewHolder.btn_attation.setBackgroundResource(R.drawable.decode);
            viewHolder.btn_attation.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.btn_attation.setBackgroundResource(R.drawable.increment);
            viewHolder.btn_attation.setVisibility(View.VISIBLE);
        }
        // Copied into a final local so the callbacks below can update this row's icon.
        final ViewHolder viewHolder1 = viewHolder;
        viewHolder.btn_attation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap only shows a toast, and no status or flag changes.
                if (!BaseTools.checkNetWork(context)) {
                    MyToast.showToast(context, "当前网络不可用,请稍后再试");
                    return;
                }
                // The dialog may be null, so each callback checks before dismissing it.
                final LoadingDialog dialog = LoadingDialog.getInstance(context);
                // The tap sets the opposite state: status "0" unfollows a followed customer and
                // status "1" follows one that is not.
                if (c.isAddAttention()) {
                    c.setStatus("0");
                    HomePageDataMgr.getInstance(context, null)
                            .setCustomerFollow(c, new IViewDataMgr() {
                                @Override
                                public void onDataOK() {
                                    viewHolder1.btn_attation.setBackgroundResource(R.drawable.increment);
                                    // single quotes are doubled so values stay inside the SQL string literals
                                    dbService.deleteCustomer(c,
                                            " where userNum='" + String.valueOf(c.getUserNum()).replace("'", "''")
                                                    + "' and userid='" + String.valueOf(Utils.getUserId(context)).replace("'", "''") +
                                                    "'");
                                    // The flag flips only after the server confirms; on failure it
                                    // stays as it was, although the status field has already been
                                    // changed.
                                    c.setAddAttention(false);
                                    // Re-sorting before notifyDataSetChanged moves the customer
                                    // into its new group before the list is drawn again.
                                    sortList();
                                    notifyDataSetChanged();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFail(AppErr err) {
                                    MyToast.showToast(context, err.getErrMsg());
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }

                                }
                            });
                } else {
                    c.setStatus("1");
                    HomePageDataMgr.getInstance(context, null)
                            .setCustomerFollow(c, new IViewDataMgr() {
                                @Override
                                public void onDataOK() {
                                    viewHolder1.btn_attation.setBackgroundResource(R.drawable.decode);
                                    c.setAddAttention(true);
                                    // The database is written only after success, so a failed
                                    // request leaves the local record as it was.
                                    dbService.insertCustomer(c);
                                    sortList();
                                    notifyDataSetChanged();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFail(AppErr err) {
                                    MyToast.showToast(context, err.getErrMsg());
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }


                                }
                            });
                }

            }
        });

        return view;
    }
    /**
     * Splits the customers into two groups and keeps the original order inside each. For example,
     * [A not followed, B followed, C not followed] becomes [B, A, C].
     */
    public void sortList() {
        int len = customersList.size();
        List<HomePageItem> follow = new ArrayList<>();
        List<HomePageItem> cares = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            HomePageItem item = customersList.get(i);
            if (item.isAddAttention()) {
                follow.add(item);
            } else {
                cares.add(item);
            }
        }
        // A fresh list replaces the old reference, so the list passed to the constructor is left
        // unsorted.
        customersList = new ArrayList<>();
        customersList.addAll(follow);
        customersList.addAll(cares);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(zwh.com.lib.R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The label is worked out again from the current flag on every call, so it changes as soon
        // as the item is re-sorted.
        String headerText = customersList.get(position).isAddAttention() ? "已关注" : "未关注";
        holder.text.setText(headerText);


        return convertView;
    }

    /**
     * header对应item的id，用分组文字的首字符作为id
     */
    @Override
    public long getHeaderId(int position) {
        // The two labels begin with different characters, so followed and not-followed rows get
        // different ids and each consecutive run of one group shares a header.
        String headerText = customersList.get(position).isAddAttention() ? "已关注" : "未关注";
        return headerText.charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex >= sections.size()) {
            sectionIndex = sections.size() - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        char letter = sections.get(sectionIndex).charAt(0);
        int len = customersList.size();

        for (int i = 0; i < len; i++) {
            String isAttant = customersList.get(0).isAddAttention() ? "已关注" : "未关注";
            if (letter == isAttant.charAt(0)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // An out-of-range position is clamped into the list; indexOf returns -1 when the label's
        // first character is not in sections.
        if (i >= customersList.size()) {
            i = customersList.size() - 1;
        } else if (i < 0) {
            i = 0;
        }
        String custom = customersList.get(i).isAddAttention() ? "已关注" : "未关注";
        return sections.indexOf("" + custom.charAt(0));
    }

    @Override
    public Object[] getSections() {
        // Returns a new array, so callers cannot change the sections list through it.
        return sections.toArray(new String[sections.size()]);
    }

    /**
     * Holds the row's child views so a recycled row does not have to look them up again.
     */
    class ViewHolder {
        ImageView iv_icon;
        TextView tv_itemName;
        TextView tv_introduce;
        ImageView btn_attation;


    }
    /**
     * Empties the current customer list in place, which is the caller's list only until sortList
     * first runs.
     */
    public void clearAll() {
        customersList.clear();
        sections.clear();
    }

    class HeaderViewHolder {
        TextView text;
    }
}
