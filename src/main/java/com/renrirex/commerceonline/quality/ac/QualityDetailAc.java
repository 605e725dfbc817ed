/*
 * Shows a quality-objection case detail screen with two list views, one of field labels and one of
 * discussion entries, plus a link that opens ImageWatchAc. setViews creates both adapters and
 * attaches them. It then fills the label list, the discussion list and the image list with fixed
 * sample values. goImage runs as a click handler wired by the binding and sends the current
 * imageList to ImageWatchAc under the "imageList" key; that screen removes duplicates before
 * showing the images.
 */
package com.renrirex.commerceonline.quality.ac;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.quality.ac.adapter.QualityAdapter;
import com.renrirex.commerceonline.quality.ac.adapter.QualityChatAdapter;
import com.renrirex.commerceonline.widget.HuyListView;

import java.util.ArrayList;

/**
 * Function描述: 质量异议案例详情
 */

public class QualityDetailAc extends BaseNaviBarActivity {


    HuyListView lv_content;
    RelativeLayout rl_discuss_complementary;
    HuyListView lv_discuss_complementary;

    /**
     * Filled by setImageList inside setViews; goImage passes whatever the list holds at click
     * time.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> chatList = new ArrayList<>();

    private QualityAdapter adapter;
    private QualityChatAdapter chatAdapter;

    /**
     * Package-private, so the binding class in the same package can call it on click.
     */
    void goImage(View view) {
        Intent intent = new Intent(this, ImageWatchAc.class);
        // The key must match the one ImageWatchAc reads in getIntentData.
        intent.putStringArrayListExtra("imageList", imageList);
        startActivity(intent);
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
    public void setLeftButton(TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView tv) {

    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public String getWinTitle() {
        return "质量异议详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_quality_detail;
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void setViews() {
        adapter = new QualityAdapter(this);
        chatAdapter = new QualityChatAdapter(this);
        // Both adapters are attached before the set* helpers run, so their setList calls go to
        // adapters already shown by the list views.
        lv_discuss_complementary.setAdapter(chatAdapter);
        lv_content.setAdapter(adapter);
        setQualityList();
        // Adds three identical sample entries to the discussion list.
        setChatListTest();
        setImageList();
    }

    private void setImageList() {
        imageList.add("http://pic1.win4000.com/mobile/5/5785e63a261b8.jpg");
        imageList.add("http://2t.5068.com/uploads/allimg/151112/48-1511121GU9.jpg");
        imageList.add("http://img4.duitang.com/uploads/item/201503/09/20150309175034_ahkNW.jpeg");
        imageList.add("http://2t.5068.com/uploads/allimg/151107/48-15110G43551-50.jpg");
    }

    private void setChatListTest() {
        chatList.add("“绿”动示例 环保有我");
        chatList.add("“绿”动示例 环保有我");
        chatList.add("“绿”动示例 环保有我");
        chatAdapter.setList(chatList);
        // Hides the whole discussion section when there are no entries; with the three entries
        // added above, it stays visible.
        if (chatList.size() < 1) {
            rl_discuss_complementary.setVisibility(View.GONE);
        }
    }

    private void setQualityList() {
        // Ten labels, in the order the detail rows are shown; the adapter receives this same list
        // object.
        nameList.add("异议单号");
        nameList.add("合同号");
        nameList.add("最终用户");
        nameList.add("问题类型");
        nameList.add("缺陷分类");
        nameList.add("缺陷位置");
        nameList.add("客户提出时间");
        nameList.add("货物存放地");
        nameList.add("提出抱怨量");
        nameList.add("要求理赔金额");
        adapter.setList(nameList);
    }

    @Override
    protected void saveLog() {

    }
}
