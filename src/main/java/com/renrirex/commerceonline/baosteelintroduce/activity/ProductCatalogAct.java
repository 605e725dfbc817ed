/*
 * Shows the product catalog screen inside the shared navigation-bar activity frame. The screen has
 * a title and only a left button, which closes it. The base class drives setup through the
 * overridden hooks: findViews looks up the catalog ListView, and initViewDataMgr fetches the
 * shared ProductDatMgr and takes its product list. Each visit is written to the local operation
 * table through saveLog and timed with Baidu Mobile Stats page start and end calls.
 */
package com.renrirex.commerceonline.baosteelintroduce.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.baosteelintroduce.dataMgr.ProductDatMgr;
import com.renrirex.commerceonline.baosteelintroduce.entity.ProductInfo;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

import java.util.List;

/**
 * 产品目录
 *
 */
public class ProductCatalogAct extends BaseNaviBarActivity {
    private ListView lv_productcatalog;
    /**
     * Filled from ProductDatMgr.getProductList, which returns a new empty list, so this holds zero
     * items.
     */
    private List<ProductInfo> productList;

    @Override
    public String getWinTitle() {
        return "产品目录";
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setLeftButton(TextView leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }


    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("助手", "关于宝钢", "产品目录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so that the start and
        // end of a visit are recorded under the same page.
        StatService.onPageStart(this, "关于宝钢_产品目录");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "关于宝钢_产品目录");
    }

    @Override
    protected void getParentParas() {
    }

    @Override
    protected void findViews() {
        lv_productcatalog = (ListView) findViewById(R.id.lv_productcatalog);
    }

    @Override
    protected void initViewDataMgr() {
        // Stores the manager in the inherited viewDataMgr field, which is why the next line needs
        // a cast back to ProductDatMgr.
        viewDataMgr = ProductDatMgr.getInstance(context);
        productList = ((ProductDatMgr) viewDataMgr).getProductList();
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_e_productcatalog;
    }
}
