/*
 * Shows each export preparation record as one row of the bttx_exportpreparation_item layout.
 * getView takes the record at the given position from the inherited data list, gets a ViewHolder
 * for that layout and fills its text views from the record's getters. It reformats the stocking
 * date and adds a ton unit to the tonnages.
 */
package com.renrirex.commerceonline.bttx.act.adpater;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.bttx.entity.ExportPreparation;
import com.renrirex.commerceonline.core.BaseListAdapter;
import com.renrirex.commerceonline.entity.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExportPreparationAdapter extends BaseListAdapter{

	public ExportPreparationAdapter(Activity context, List<?> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Every list element must be an ExportPreparation, or this cast throws ClassCastException.
		ExportPreparation bean=(ExportPreparation) dataList.get(position);
		ViewHolder holder=ViewHolder.getViewHolder(context, view, R.layout.bttx_exportpreparation_item);
		
		// Contract id, lot, lot sequence and company code share one view, so C1, L2, 3 and X read
		// as C1/L2/3(X).
		holder.setText(R.id.tv_contractId, bean.getContractId()+"/"+bean.getLotNum()+
				"/"+bean.getLotSeqNum()+"("+bean.getCompanyCode()+")");
		holder.setText(R.id.tv_spec, bean.getSpec());
		holder.setText(R.id.tv_shopsign, bean.getShopsign());
		holder.setText(R.id.tv_productName, bean.getProductName());
		SimpleDateFormat sdif=new SimpleDateFormat("yyyyMMdd");
		// Stays empty when the stored date does not parse as yyyyMMdd, so the view is blank and
		// never shows the raw text.
		String finStockingDate="";
		try {
			Date date=sdif.parse(bean.getFinStockingDate());
			SimpleDateFormat sdif1=new SimpleDateFormat("yyyy-MM-dd");
			finStockingDate=sdif1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		holder.setText(R.id.tv_factoryId, bean.getFactoryProductId());
		holder.setText(R.id.tv_finStockingDate, finStockingDate);
		holder.setText(R.id.tv_processStatusName, bean.getProcessStatusName());
		// This view is filled from the contract status, not from productBaseCn.
		holder.setText(R.id.tv_productBaseCn, bean.getContractStatus());
		holder.setText(R.id.tv_finUserName, bean.getFinUserName());
		// Tonnages are strings, shown as they are with the ton unit added.
		holder.setText(R.id.tv_weight, bean.getWeight()+"吨");
		holder.setText(R.id.tv_stockAmt, bean.getStockAmt()+"吨");
		holder.setText(R.id.tv_transportWt, bean.getTransportWt()+"吨");
		holder.setText(R.id.tv_settleUserName, bean.getSettleUserName());
		
		return holder.getConvertView();
	}
	

}
