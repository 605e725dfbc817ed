/*
 * Renders Inquiry entries as rows of the ywqr_inquiry_item layout. It fills the seller number,
 * client name, product, status and weight text. The cargo-ready date arrives as a string of epoch
 * milliseconds and is shown as year/month/day.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.Inquiry;
import com.renrirex.commerceonline.entity.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InquiryAdapter extends BaseBusinessAdapter {

    public InquiryAdapter(Activity context, List<?> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Every list element must be an Inquiry, or this cast throws when the row is drawn.
        Inquiry inquiry = (Inquiry) dataList.get(position);
        holder = ViewHolder.getViewHolder(context, convertView, R.layout.ywqr_inquiry_item);
        holder.setText(R.id.tv_inquirySellerNum, inquiry.getInquirySellerNum());
        holder.setText(R.id.tv_directClientName, inquiry.getDirectClientName());
        holder.setText(R.id.tv_prodName, inquiry.getProdName());
        // The formatter is built per row and used only here, so no instance is shared between
        // calls. The output uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String date = "";
        try {
            // The stored value is read as milliseconds since the epoch. A null, empty or
            // non-numeric string throws, and the catch leaves date as "", so the row shows a blank
            // date instead of failing.
            long dates = Long.parseLong(inquiry.getCargoReadyDate());
            date = sdf.format(new Date(dates));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.setText(R.id.tv_inquiryStatus, inquiry.getInquiryStatus());
        // Same unit suffix as the contract rows: a weight of 3 shows as "3吨".
        holder.setText(R.id.tv_totalWeight, inquiry.getTotalWeight() + "吨");
        holder.setText(R.id.tv_cargoReadyDate, date);
        return holder.getConvertView();
    }

}
