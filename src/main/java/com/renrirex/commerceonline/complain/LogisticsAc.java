/*
 * Shows tracking details for a shipment from JSON passed in the Intent's "json" extra. findViews
 * binds the views and parses the JSON with Gson into a LogisticsBean. It shows the number from
 * getData().getNu() and hands the entries in getData().getData() to a LogisticsAdapter on the
 * list. Only the back button is wired, and it closes the screen.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.complain.adapter.LogisticsAdapter;
import com.renrirex.commerceonline.complain.bean.LogisticsBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class LogisticsAc extends BaseNaviBarActivity {
    ListView lv_logistics;
    TextView tv_logistics_number;

    String json;
    LogisticsBean logisticsBean;
    Gson gson = new Gson();
    LogisticsAdapter adapter;

    @Override
    public String getWinTitle() {
        return "物流詳情";
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public void setRightButton(TextView rightButton) {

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
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void findViews() {
        // Binding must come first, because the following lines write to tv_logistics_number and
        // lv_logistics.
        ButterKnife.bind(this);
        json = getIntent().getStringExtra("json");
        // Gson returns null for a null or empty string, so the "json" extra must hold a JSON
        // object for the next line to succeed.
        logisticsBean = gson.fromJson(json, LogisticsBean.class);
        tv_logistics_number.setText(logisticsBean.getData().getNu());
        LogUtil.showLargeLog("json=" + json);
        adapter = new LogisticsAdapter(this);
        lv_logistics.setAdapter(adapter);
        // The rows come only from the nested data list of the parsed bean; the outer data object
        // supplies the tracking number shown above.
        adapter.setList(logisticsBean.getData().getData());
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_logistics_complant;
    }
}
