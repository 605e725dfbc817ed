/*
 * Shows a paged, filterable list of entities fetched through ExportPreparationDataMgr, with a
 * time-range chooser and a customer chooser. findViews starts the first fetch with the default
 * range and the full customer-number string. Each chooser clears dataList, sets currentPage back
 * to 1 and calls getExportPreparationInfo, which rebuilds the adapter. Pull-up loading waits 500
 * ms, advances currentPage and limit, and appends the next page. Tapping a row stores it in the
 * shared static ExportPreparationDataMgr.currentEP and opens the detail screen for a result;
 * returning from it reloads all rows loaded so far in one request sized by limit.
 */
package com.renrirex.commerceonline.bttx.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.bttx.act.adpater.ExportPreparationAdapter;
import com.renrirex.commerceonline.bttx.dataMgr.ExportPreparationDataMgr;
import com.renrirex.commerceonline.bttx.entity.ExportPreparation;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.commerceonline.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 备妥提醒
 */

public class ExportPreparationAct extends BaseNaviBarActivity implements View.OnClickListener, XListView.IXListViewListener {
    private LinearLayout ll_selectTime;
    private TextView tv_selectTime;
    private LinearLayout ll_selectCustomer;
    private TextView tv_selectCustomer;
    private LinearLayout ll_nodata;
    private XListView lv_Exp;
    private LinearLayout ll_select;
    private ExportPreparationAdapter adapter;
    private List<ExportPreparation> dataList;
    /**
     * The initial flag "3" is the same value the third time option sets, so the first query
     * matches that choice.
     */
    String dateFlag = "3"; //时间范围
    /**
     * Starts as the full comma-separated customer-number string from the data manager.
     * selectCustomer narrows it to one entry or restores the full string, and every later fetch
     * uses it.
     */
    String userNum = ExportPreparationDataMgr.userNum;

    /**
     * Page number sent with each list or load-more fetch; both choosers reset it to 1 and only
     * onLoadMore advances it.
     */
    private int currentPage = 1;  //加载更多
    /**
     * Counts how many rows have been requested so far and grows by 10 with each page. Only
     * refreshData sends it, so a reload returns every row already shown in one call; for example,
     * after two extra pages limit is 30.
     */
    private int limit = Integer.parseInt("10");//限制加载的条数
    
    @Override
    protected int getLayoutId() {
        return R.layout.bttx_index;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    public String getWinTitle() {
        return "备妥提醒";
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    public void setRightButton(TextView btn) {

    }

    @Override
    public void setLeftButton(TextView btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void saveLog() {
        dbHelper.insertOperation("首页", "备妥提醒", "");
    }

    protected void onResume() {
        super.onResume();
        StatService.onPageStart(context, "备妥提醒");
    }

    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "备妥提醒");
    }

    @Override
    protected void findViews() {
        ll_selectTime = (LinearLayout) findViewById(R.id.ll_selectTime);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);
        ll_selectCustomer = (LinearLayout) findViewById(R.id.ll_selectCustomer);
        tv_selectCustomer = (TextView) findViewById(R.id.tv_selectCustomer);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        lv_Exp = (XListView) findViewById(R.id.lv_prepare);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);

        // The list is created before the first fetch so the success callback has somewhere to
        // append, and the choosers and paging reuse this same instance.
        dataList = new ArrayList<ExportPreparation>();
        // Uses the static value directly, which is the same string the userNum field was
        // initialized with.
        getExportPreparationInfo(dateFlag, ExportPreparationDataMgr.userNum);
    }

    @Override
    protected void setViews() {
        ll_selectTime.setOnClickListener(this);
        ll_selectCustomer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_selectTime) {
            selectTime();
        } else if (id == R.id.ll_selectCustomer) {
            selectCustomer();
        }
    }

    public void selectTime() {
        // The chosen index maps to dateFlag below: 0 gives "0", 1 gives "1" and 2 gives "3".
        final List<String> list = Arrays.asList("一周内", "一个月内", "三个月内");
        PopupWindowUtils.showSimpleChooserPopupWindow(context, ll_select, list, new PopupWindowUtils.SimpleChooserListener() {
            @Override
            public void onSimpleChoosed(int index) {
                tv_selectTime.setText(list.get(index));
                // Resetting page, limit and rows before the new query keeps rows from the previous
                // filter out of the new list. Both views are hidden until the callback decides
                // which one to show.
                currentPage = 1;
                limit = Integer.parseInt("10");
                dataList.clear();
                lv_Exp.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.GONE);
                switch (index) {
                    case 0:
                        dateFlag = "0";
                        break;
                    case 1:
                        dateFlag = "1";
                        break;
                    case 2:
                        dateFlag = "3";
                        break;
                }
                getExportPreparationInfo(dateFlag, userNum);
            }
        });
    }

    public void selectCustomer() {
        // Customer numbers and names are paired by position in the two comma-separated strings, so
        // the Nth name selects the Nth number.
        final String[] userNums = ExportPreparationDataMgr.userNum.split(",");
        String[] customName = ExportPreparationDataMgr.customerName.split(",");
        // 第一项为“全部客户”
        String[] str = new String[customName.length + 1];
        // Builds an array one entry longer than the names; for example, names "X,Y" become
        // [all-customers label, "X", "Y"].
        for (int i = 0; i <= customName.length; i++) {
            if (i == 0) {
                str[i] = "全部客户";
            } else {
                str[i] = customName[i - 1];
            }
        }
        final List<String> list = Arrays.asList(str);
        PopupWindowUtils.showSimpleChooserPopupWindow(context, ll_select, list, new PopupWindowUtils.SimpleChooserListener() {
            @Override
            public void onSimpleChoosed(int index) {
                tv_selectCustomer.setText(list.get(index));
                currentPage = 1;
                limit = Integer.parseInt("10");
                dataList.clear();
                lv_Exp.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.GONE);
                // Index 0 is the all-customers entry and restores the full number list. Any other
                // index shifts by one, so picking "Y" at index 2 selects userNums[1].
                if (0 != index) {
                    userNum = userNums[index - 1];
                } else {
                    userNum = ExportPreparationDataMgr.userNum;
                }
                getExportPreparationInfo(dateFlag, userNum);
            }
        });
    }

    /**
     * Fetches the page named by currentPage for the given range flag and customer numbers, then
     * rebuilds the list view from dataList.
     */
    public void getExportPreparationInfo(String flag, String userNum) {
        // An empty customer-number string shows the no-data view without a network request or a
        // loading dialog.
        if ("".equals(userNum)) {
            lv_Exp.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
            return;
        }
        // The dialog is dismissed in both the success and the failure callback.
        final LoadingDialog dialog = LoadingDialog.getInstance(context);
        ExportPreparationDataMgr.getExportPreparationInfo("1", currentPage + "", flag, userNum, new NetCallBack() {
            @Override
            public void onSucess(Object data) {
                dialog.dismiss();
                List<ExportPreparation> list = (List<ExportPreparation>) data;
                // Callers clear dataList before calling, so an empty reply means the filter has no
                // rows and the no-data view is shown.
                if (list != null && list.size() == 0) {
                    lv_Exp.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    return;
                }
                dataList.addAll(list);
                lv_Exp.setXListViewListener(ExportPreparationAct.this);
                // Pull-up loading is enabled only when at least 10 rows are held; a first page of
                // 7 rows disables it, while 10 rows enable it.
                if (dataList != null && dataList.size() < Integer.parseInt("10")) {
                    lv_Exp.setPullLoadEnable(false);
                } else {
                    lv_Exp.setPullLoadEnable(true);
                }
                // A new adapter is built on each successful fetch. loadDataForMore and refreshData
                // later call notifyDataSetChanged on it, so they rely on this having run first.
                adapter = new ExportPreparationAdapter(context, dataList);
                lv_Exp.setAdapter(adapter);
                lv_Exp.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                lv_Exp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The detail screen reads this static field when it is created, so it must
                        // be set before the Intent is started.
                        ExportPreparationDataMgr.currentEP = dataList.get(position);
                        Intent intent = new Intent(ExportPreparationAct.this, ExportPreparationDetailAct.class);
                        // Started for a result so that onActivityResult can reload the list when
                        // the user comes back.
                        startActivityForResult(intent, 0);
                    }
                });
            }

            @Override
            public void onFail(AppErr error) {
                dialog.dismiss();
                MyToast.showToast(context, error.getErrMsg());
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // After the 500 ms delay on mHandler, each call moves one page forward; for example, page
        // 1 becomes page 2 and limit 10 becomes 20.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = currentPage + 1;
                limit = limit + Integer.parseInt("10");
                loadDataForMore();
            }
        }, 500);
    }

    /**
     * Ends both the refresh and the load-more animations of the list and sets its refresh-time
     * label.
     */
    private void onLoad() {
        lv_Exp.stopRefresh();
        lv_Exp.stopLoadMore();
        lv_Exp.setRefreshTime("刚刚");
    }

    /**
     * Appends the page named by currentPage, using the current range and customer filter, without
     * a loading dialog.
     */
    private void loadDataForMore() {
        ExportPreparationDataMgr.getExportPreparationInfo("1", currentPage + "", dateFlag, userNum, new NetCallBack() {
            @Override
            public void onSucess(Object data) {
                List<ExportPreparation> list = (List<ExportPreparation>) data;
                // An empty page ends loading with finishLoadMore and skips onLoad, so the list
                // stays as it was.
                if (list != null && list.size() == 0) {
                    lv_Exp.finishLoadMore();
                    return;
                }
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
                onLoad();
            }

            @Override
            public void onFail(AppErr error) {
                MyToast.showToast(context, error.getErrMsg());
                onLoad();
            }
        });
    }

    /**
     * Reloads from page "1" with limit as the page size, so the list is replaced by everything
     * loaded so far in a single request. It reuses the existing adapter.
     */
    public void refreshData() {
        final LoadingDialog dialog = LoadingDialog.getInstance(context);
        ExportPreparationDataMgr.getExportPreparationInfo("1", "1", "" + limit, dateFlag, userNum, new NetCallBack() {
            @Override
            public void onSucess(Object data) {
                dialog.dismiss();
                // Rows are cleared only once the reply arrives, so a failed reload leaves the
                // current list on screen.
                dataList.clear();
                List<ExportPreparation> list = (List<ExportPreparation>) data;
                if (list != null && list.size() == 0) {
                    adapter.notifyDataSetChanged();
                    lv_Exp.finishLoadMore();
                    lv_Exp.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    return;
                }
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(AppErr error) {
                dialog.dismiss();
                MyToast.showToast(context, error.getErrMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is the value returned when no result is set. Coming back from the detail
        // screen without a result therefore reloads the list.
        if (resultCode == RESULT_CANCELED) {
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
