/*
 * Shows a menu list with one label and opens the list screen when that label is tapped. findViews
 * binds lv_process through ButterKnife. setViews then fills the label list, sets a ProcessAdapter
 * and registers this activity as the click listener, so lv_process must already be bound when
 * setViews runs. Clicks are dispatched by the label text at the tapped position.
 */
package com.renrirex.commerceonline.bttx.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.businessconfirmation.adapter.ProcessAdapter;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

import java.util.ArrayList;

public class ExprotListAc extends BaseNaviBarActivity implements AdapterView.OnItemClickListener {
    ListView lv_process;

    ProcessAdapter processAdapter;
    /**
     * Labels that decide what a tap opens; setList appends to this list, so calling setViews twice
     * would add a duplicate label.
     */
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ac_process;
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
        return "业务提醒";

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
    public void setRightButton(TextView btn) {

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

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void findViews() {
        // Assigns lv_process through the generated binding; a layout without that id makes the
        // binding throw.
        ButterKnife.bind(this);
    }

    @Override
    protected void setViews() {
        processAdapter = new ProcessAdapter(this);
        setList();
        lv_process.setAdapter(processAdapter);
        lv_process.setOnItemClickListener(this);
    }

    private void setList() {
        list.add("备妥提醒");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because the match is on the label string, a reworded label would fall through to default
        // and open nothing.
        switch (list.get(position)) {
            case "备妥提醒":
                startActivity(new Intent(this, ExportPreparationAct.class));
                break;
            default:
                break;
        }
    }
}
