/*
 * Feeds a list view with CustomerOrgan rows. getView inflates customer_organ_item only when no
 * recycled row is passed in, and keeps the row's child views in a ViewHolder stored as its tag. On
 * each bind it writes the organisation's company name and its customer count followed by "人".
 * Count, item and row all read straight from the list handed to the constructor.
 */
package com.renrirex.commerceonline.address.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 客户机构适配器
 */
public class CustomerOrganAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference and not copied, so getCount and getView see whatever
     * it holds when they run.
     */
    private List<CustomerOrgan> customerOrgans;

    public CustomerOrganAdapter(Context context, List<CustomerOrgan> customerOrgans) {
        this.context = context;
        this.customerOrgans = customerOrgans;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return customerOrgans.size();
    }

    @Override
    public CustomerOrgan getItem(int position) {
        return customerOrgans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not stay with an organisation if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // With no view to reuse, the row is inflated and its children are looked up once; a
        // recycled row gets its holder back from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.customer_organ_item, null);
            viewHolder.image_icon = (ImageView) convertView.findViewById(R.id.image_icon);
            viewHolder.tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);
            viewHolder.tv_staff_count = (TextView) convertView.findViewById(R.id.tv_staff_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_org_name.setText(customerOrgans.get(position).getCompanyname());
        // String concatenation turns the count into text, e.g. a count of 12 shows as "12人".
        viewHolder.tv_staff_count.setText(customerOrgans.get(position).getCustomernum() + "人");

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.mx_default_icon_avatar)
                .showImageOnFail(R.drawable.mx_default_icon_avatar)
                .build();

        return convertView;
    }

    public class ViewHolder {
        ImageView image_icon;
        TextView tv_org_name;
        TextView tv_staff_count;
    }

}
