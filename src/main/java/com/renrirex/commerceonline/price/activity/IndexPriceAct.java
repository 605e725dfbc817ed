/*
 * Menu screen with two navigation buttons, built on the bottom-navigation base activity. The left
 * button opens price-policy content. For users whose leader flag is "1" and whose overseas flag is
 * "en" it shows a popup list, and a picked item is either downloaded as a named PDF through
 * PdfReadingManager or started as an activity, depending on the item intent's "flag" extra. Every
 * other user goes straight to Notice_indexActivity. The right button shows the product-price entry
 * only when Utils.getCJG returns a non-empty value. The base class's mLeftNaviList and
 * mRightNaviList are cleared and refilled each time the data getters run.
 */
package com.renrirex.commerceonline.price.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.com.PdfReadingManager;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseBottomNaviActivity;
import com.renrirex.commerceonline.main.entity.PopupwindowItem;
import com.renrirex.commerceonline.price.Notice_indexActivity;
import com.renrirex.commerceonline.utils.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * 价格菜单界面
 */
public class IndexPriceAct extends BaseBottomNaviActivity {

    /**
     * Value of the "flag" extra that selects the 00101PriceTable.pdf download in the left popup
     * handler.
     */
    private static final String GGJGB_00101 = "ggjgb_00101"; // 钢管价格本00101
    /**
     * Value of the "flag" extra that selects the 00101PricePolicy.pdf download in the left popup
     * handler.
     */
    private static final String GGJGZC_00101 = "ggjgzc_00101"; // 钢管价格政策00101
    @Override
    public boolean isHideShowPic() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "宝钢价格";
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
    public void setLeftButton(TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the directory at FileManage.getPdfFileDir() before closing, so any files
                // left in it do not outlast this screen.
                FileManage.deleteDir(new File(FileManage.getPdfFileDir()));
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView btn) {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_f_baosteelprice;
    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("助手", "宝钢价格查询", "");
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "助手_宝钢价格");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "助手_宝钢价格");
    }

    @Override
    public String getLeftNaviName() {
        return "价格政策";
    }

    @Override
    public void setLeftNaviStyle(LinearLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same two user flags are checked in isHideLeftNaviImg, so the popup and the
                // left image's visibility depend on the same condition.
                String isLeader = Utils.getIsLeader();
                String isOverseasEmployees = Utils.getIsOverseasEmployees();// 是否是海外人员
                // Both checks call equals on the literal, so a null flag simply fails the test and
                // the user goes to Notice_indexActivity.
                if ("1".equals(isLeader) && "en".equals(isOverseasEmployees)) {
                    showPopupWindow(v, getLeftNaviData(), new ListOnItemClickListener() {

                        @Override
                        public void onItemClickListene(AdapterView<?> parent,
                                                       View view, int position, long id) {
                            // getLeftNaviData rebuilds the list here, so the position refers to
                            // the freshly built list rather than to the one the popup was created
                            // from.
                            Intent intent = getLeftNaviData().get(position).getIntent();
                            // The single item built by getLeftNaviData carries no extras, so flag
                            // is null for it, every branch below fails, and its
                            // Notice_indexActivity intent is started.
                            String flag = intent.getStringExtra("flag");
                            if ("1".equals(flag)) {//不锈钢
                                // Each flag value maps to a file name under the price_pdf_url base
                                // string, plus a name and a title passed to downloadPdf.
                                PdfReadingManager.getInstance(IndexPriceAct.this).downloadPdf(
                                        getString(R.string.price_pdf_url) + "201410Data.pdf",
                                        "ZSMJPDF_ios", "不锈钢价格政策");

                            } else if ("2".equals(flag)) {//运费

                                PdfReadingManager.getInstance(IndexPriceAct.this).downloadPdf(
                                        getString(R.string.price_pdf_url) + "Freight.pdf",
                                        "Freight", "运费报价");

                            } else if ("3".equals(flag)) {//加工
                                PdfReadingManager.getInstance(IndexPriceAct.this).downloadPdf(
                                        getString(R.string.price_pdf_url) + "ProcessPackage.pdf",
                                        "ProcessPackage", "加工包装报价");

                            } else if (GGJGB_00101.equals(flag)) {// 钢管价格本00101

                                PdfReadingManager.getInstance(IndexPriceAct.this).downloadPdf(
                                        getString(R.string.price_pdf_url) + "00101PriceTable.pdf",
                                        "00101PriceTable", "钢管价格本");

                            } else if (GGJGZC_00101.equals(flag)) {// 钢管价格政策00101

                                PdfReadingManager.getInstance(IndexPriceAct.this).downloadPdf(
                                        getString(R.string.price_pdf_url) + "00101PricePolicy.pdf",
                                        "00101PricePolicy", "钢管价格政策");

                            } else if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // Non-matching users skip the popup and open the policy page directly.
                    Intent intent = new Intent(context, Notice_indexActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean isHideLeftNaviImg() {
        // The left image is shown either for one fixed user id or for the leader plus "en"
        // combination. A user who matches only the id still sees the image, but tapping it goes
        // straight to Notice_indexActivity.
        String isLeader = Utils.getIsLeader();
        String isOverseasEmployees = Utils.getIsOverseasEmployees();// 是否是海外人员
        if ("081059".equals(Utils.getUserId(this))) {
            return false;
        }
        if ("1".equals(isLeader) && "en".equals(isOverseasEmployees)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public List<PopupwindowItem> getLeftNaviData() {
        // Clearing first keeps the base class's list from growing by one entry on each call.
        mLeftNaviList.clear();
        // Created without a "flag" extra, so the popup handler falls through to startActivity for
        // this item.
        PopupwindowItem item = new PopupwindowItem("碳钢价格政策", new Intent(context, Notice_indexActivity.class));
        mLeftNaviList.add(item);
        return mLeftNaviList;
    }

    @Override
    public void addChildView2ParentView() {

    }

    @Override
    public boolean isHideRightNaviImg() {
        return false;
    }

    @Override
    public String getRightNaviName() {
        return "产品价格";
    }

    @Override
    public void setRightNaviStyle(LinearLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getRightNaviData is called here for the popup and again inside the item handler;
                // each call clears and refills the same list, and each can show the no-permission
                // toast.
                showPopupWindow(v, getRightNaviData(), new ListOnItemClickListener() {

                    @Override
                    public void onItemClickListene(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        Intent intent = getRightNaviData().get(position).getIntent();
                        // Every item in the right list is built with an intent, so this check only
                        // guards against a null intent.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    @Override
    public List<PopupwindowItem> getRightNaviData() {
        // Cleared first so repeated calls give one entry, not a growing list.
        mRightNaviList.clear();
        // An empty Utils.getCJG value means no permission; the list is then returned empty and a
        // toast explains why.
        if (!"".equals(Utils.getCJG(context))) {
            PopupwindowItem item = new PopupwindowItem("查价格",
                    new Intent(context, ProductPriceAct.class));
            mRightNaviList.add(item);
        } else {
            ToastUtil.showShort(getApplicationContext(), "您没有权限查看");
        }
        return mRightNaviList;
    }

}
