/*
 * Lets the user pick a complaint type from one of two tabs and writes the choice into static state
 * on ComplainListAc. setViews builds two adapters from ComplainListAc.complainTypeBean: the first
 * lists every entry, and the second lists only entries whose getType() is "1". The tab handlers
 * suface and performance swap the list's adapter and record the active tab in type. onType uses
 * that tab to index the matching list, stores the chosen code and name in
 * ComplainListAc.myTypeBean, then closes the screen. complainTypeBean must be non-null with its
 * data set before setViews runs.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.complain.adapter.ComplainTypeNewAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainTypeSecondAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainTypeBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 投诉分类的功能选择
 */
public class ComplainTypeAc extends BaseNaviBarActivity {

    /**
     * "1" while the full-list tab is active and "2" for the filtered tab; onType reads it to
     * decide which list a row position refers to.
     */
    private String type = "1";

    TextView tv_surface_logo;
    TextView tv_surface_text;
    TextView tv_performance_logo;
    TextView tv_performance_text;
    ListView lv_complain_type;
    ComplainTypeNewAdapter typeAdapter;
    ComplainTypeSecondAdapter secondAdapter;
    private List<ComplainTypeBean.DataBean> list;

    ComplainTypeBean complainTypeBean = ComplainListAc.complainTypeBean;
    ComplainTypeBean complainTypeBean1 = ComplainListAc.complainTypeBean;

    /**
     * Called through the binding when rl_suface is clicked; it highlights the first tab's icon and
     * text, dims the second tab and shows the full list.
     */
    void suface(View view) {
        type = "1";
        tv_surface_logo.setBackgroundResource(R.drawable.complain_one);
        tv_performance_logo.setBackgroundResource(R.drawable.complain_two_);
        tv_surface_text.setTextColor(getResources().getColor(com.velnevik.email.R.color.mine_text_black));
        tv_performance_text.setTextColor(getResources().getColor(R.color.dark_gray));
        lv_complain_type.setAdapter(typeAdapter);


    }

   /**
    * Mirror of suface for rl_performance: it highlights the second tab and shows only the entries
    * of type "1".
    */
   void performance(View view){
        type = "2";
        tv_surface_logo.setBackgroundResource(R.drawable.complain_one_);
        tv_performance_logo.setBackgroundResource(R.drawable.complain_two);
        tv_surface_text.setTextColor(getResources().getColor(R.color.dark_gray));
        tv_performance_text.setTextColor(getResources().getColor(com.velnevik.email.R.color.mine_text_black));
        lv_complain_type.setAdapter(secondAdapter);

    }

    /**
     * Example: data with types ["1","2","1"] gives list [data[0], data[2]]; a tap on row 1 picks
     * data[2] in tab "2" but data[1] in tab "1".
     */
    void onType(int position) {
        if (type.equals("1")) {
            ComplainListAc.myTypeBean.setComplaintTypeCode(ComplainListAc.complainTypeBean.getData().get(position).getComplaintTypeCode());
            ComplainListAc.myTypeBean.setComplaintTypeName(ComplainListAc.complainTypeBean.getData().get(position).getComplaintTypeName());

        } else {
            ComplainListAc.myTypeBean.setComplaintTypeCode(list.get(position).getComplaintTypeCode());
            ComplainListAc.myTypeBean.setComplaintTypeName(list.get(position).getComplaintTypeName());
        }
        // The choice is handed back only through the static myTypeBean; no result Intent is set.
        this.finish();
    }

    @Override
    public String getWinTitle() {
        return "抱怨类型";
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
        // Fills lv_complain_type and the tab views through ComplainTypeAc_ViewBinding; setViews
        // dereferences them, so it depends on this having run first.
        ButterKnife.bind(this);
    }

    @Override
    protected void setViews() {
        typeAdapter = new ComplainTypeNewAdapter(this);
        secondAdapter = new ComplainTypeSecondAdapter(this);
        // The full-list adapter is shown first, matching the initial type "1".
        lv_complain_type.setAdapter(typeAdapter);
        typeAdapter.setList(ComplainListAc.complainTypeBean.getData());
        list = new ArrayList<>();
        for (int i = 0; i < ComplainListAc.complainTypeBean.getData().size(); i++) {
            if (ComplainListAc.complainTypeBean.getData().get(i).getType().equals("1")) {
                list.add(ComplainListAc.complainTypeBean.getData().get(i));
            }
        }
        secondAdapter.setList(list);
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
        return R.layout.ac_complain_type;
    }
}
