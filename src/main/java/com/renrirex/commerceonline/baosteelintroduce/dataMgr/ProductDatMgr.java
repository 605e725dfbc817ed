/*
 * Keeps one shared product catalog manager, created on the first request.
 */
package com.renrirex.commerceonline.baosteelintroduce.dataMgr;

import android.content.Context;

import com.renrirex.commerceonline.baosteelintroduce.entity.ProductInfo;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品目录
 * 
 *
 */
public class ProductDatMgr extends BaseViewDataMgr {
	public static ProductDatMgr self;
	
    public ProductDatMgr(Context context) {
    	this.context = context;
    }
    
    /**
     * The first caller's context is kept for the life of the instance; contexts passed in on later
     * calls are ignored.
     */
    public static ProductDatMgr getInstance(Context context) {
        if (self == null) {
            self = new ProductDatMgr(context);
        }
        return self;
    }

    public List<ProductInfo> getProductList() {
        // Builds a fresh list on each call, and as written the list stays empty, so callers always
        // receive zero items.
        List<ProductInfo> itemList = new ArrayList<ProductInfo>();
		
        return itemList;
    }

	@Override
	public void reSetParentAct(BaseActivity rootActivity) {
		
	}
}
