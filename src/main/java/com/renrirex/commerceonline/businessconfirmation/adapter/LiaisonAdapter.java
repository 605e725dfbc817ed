/*
 * Renders Liaison entries as rows of the ywqr_liaison_item layout. It fills the number, cause,
 * sender, status and weight. The delivery date, given as text with a time of day, is reformatted
 * to year/month/day.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.Liaison;
import com.renrirex.commerceonline.entity.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiaisonAdapter extends BaseBusinessAdapter {

    public LiaisonAdapter(Activity context, List<?> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Liaison liaison = (Liaison) dataList.get(position);
        ViewHolder holder = ViewHolder.getViewHolder(context, convertView, R.layout.ywqr_liaison_item);
        holder.setText(R.id.tv_liaisonNum, liaison.getLiaisonNum());
        holder.setText(R.id.tv_causeDesc, liaison.getCauseDesc());
        holder.setText(R.id.tv_senderName, liaison.getSenderName());
        // Parses the incoming "year-month-day hour:minute:second" text. Only the date part reaches
        // the screen, so the time fields affect nothing shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String date = "";
        try {
            // parse(String) reads from the start of the text and may ignore trailing characters. A
            // value whose date part matches therefore still formats.
            Date parsed = sdf.parse(liaison.getDeliveryDate());
            date = new SimpleDateFormat("yyyy/MM/dd").format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.setText(R.id.tv_status, liaison.getStatus());
        holder.setText(R.id.tv_weightOrder, liaison.getWeightOrder() + "吨");
        holder.setText(R.id.tv_deliveryDate, date);
        return holder.getConvertView();
    }

}
