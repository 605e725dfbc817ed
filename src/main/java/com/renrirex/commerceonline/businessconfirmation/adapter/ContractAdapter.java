/*
 * Renders Contract entries as rows of the ywqr_contract_item layout. ViewHolder.getViewHolder
 * supplies a new or recycled row, and six text fields are filled from the contract.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.entity.Contract;
import com.renrirex.commerceonline.entity.ViewHolder;

import java.util.List;

public class ContractAdapter extends BaseBusinessAdapter {
    public ContractAdapter(Context context, List<?> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list is untyped, so every element must be a Contract, or this cast throws at draw
        // time.
        Contract contract = (Contract) dataList.get(position);
        ViewHolder holder = ViewHolder.getViewHolder(context, convertView,
                R.layout.ywqr_contract_item);
        holder.setText(R.id.tv_contractNum, contract.getContractNum());
        holder.setText(R.id.tv_salesCompanyName, contract.getSalesCompanyName());
        holder.setText(R.id.tv_prodName, contract.getProdName());
        holder.setText(R.id.tv_contractStatus, contract.getContractStatus());
        // The weight gets the 吨 unit suffix through string concatenation. A weight of 12.5 shows
        // as "12.5吨", and a null weight shows as "null吨".
        holder.setText(R.id.tv_totalWeight, contract.getTotalWeight() + "吨");
        holder.setText(R.id.tv_cargoReadyDate, contract.getCargoReadyDate());
        return holder.getConvertView();
    }

}
