/*
 * Shows the material details of a complaint. findViews binds the views, builds six list adapters
 * and sends one request built from three intent extras. done parses the reply into those adapters
 * and two text views, flattening each JSON list into parallel key and value string lists for the
 * adapter of one HuyListView. Three header rows toggle the visibility of their sections, fading
 * them in when opened. The left navigation button closes the screen.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainMaterialFirstAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainMaterialFourAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainMaterialPhysicsAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainMaterialProcessAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainMaterialSecondAdapter;
import com.renrirex.commerceonline.complain.adapter.ComplainMaterialThirdAdapter;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.widget.HuyListView;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉板块的材料信息详情
 */
public class ComplainMaterialAc extends BaseNaviBarActivity implements HttpCallback{
    // views are bound by ComplainMaterialAc_ViewBinding
    ScrollView sl;
    HuyListView lv_material_first;
    HuyListView lv_material_second;
    HuyListView lv_material_;
    HuyListView lv_material_four;
    HuyListView lv_material_third;
    HuyListView lv_process_list;
    TextView tv_pack;
    TextView tv_order_number;
    TextView tv_place;
    LinearLayout lv_material;
    TextView tv_warranty;
    RelativeLayout rl_close;
    TextView tv_close;
    /**
     * Each adapter is attached to one list in findViews and fed by one JSON array in done:
     * firstAdapter gets orderInfoList, secondAdapter chemisList, thirdAdapter sealingList,
     * physicsAdapter mechanicsList (shown in lv_material_), fourAdapter userOrderInfoList and
     * processAdapter processList.
     */
    ComplainMaterialFirstAdapter firstAdapter;
    ComplainMaterialSecondAdapter secondAdapter;
    ComplainMaterialThirdAdapter thirdAdapter;
    ComplainMaterialPhysicsAdapter physicsAdapter;
    ComplainMaterialFourAdapter fourAdapter;
    ComplainMaterialProcessAdapter processAdapter;
    /**
     * Both are created in findViews. mShowAction fades from alpha 0 to 1 over 500 ms, and each
     * toggle plays it when it opens a section. mHiddenAction goes from 1 to 0 over 200 ms.
     */
    AlphaAnimation mHiddenAction, mShowAction;
    ZhqService zhqService = new ZhqService();
    /**
     * Read from the launching intent's extras in findViews and passed as they are into the query
     * of the detail request. Each stays null if the intent lacks that extra.
     */
    String firstPackUuid;
    String firstPackId;
    String packId;

    /**
     * Click handler for rl_place, wired in the binding class. It toggles lv_material_first,
     * setting tv_place's background to next_up when hiding and next_down when showing. Only
     * showing is animated.
     */
    void place(View view){
        if (lv_material_first.getVisibility()==View.VISIBLE){
            tv_place.setBackgroundResource(R.drawable.next_up);
            lv_material_first.setVisibility(View.GONE);
        }else{
            tv_place.setBackgroundResource(R.drawable.next_down);
            lv_material_first.startAnimation(mShowAction);
            lv_material_first.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same toggle as place, clicked through rl_warranty. The section here is the LinearLayout
     * lv_material, not a list.
     */
    void warranty(View view){
        if (lv_material.getVisibility()==View.VISIBLE){
            tv_warranty.setBackgroundResource(R.drawable.next_up);
            lv_material.setVisibility(View.GONE);
        }else{
            tv_warranty.setBackgroundResource(R.drawable.next_down);
            lv_material.startAnimation(mShowAction);
            lv_material.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same toggle, clicked through rl_close, for lv_material_third, the list fed from sealingList.
     */
    void close(View view){
        if (lv_material_third.getVisibility()==View.VISIBLE){
            tv_close.setBackgroundResource(R.drawable.next_up);
            lv_material_third.setVisibility(View.GONE);
        }else{
            tv_close.setBackgroundResource(R.drawable.next_down);
            lv_material_third.startAnimation(mShowAction);
            lv_material_third.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLeftButton(TextView leftButton) {
        // Finishes the activity, so the left navigation button returns to the previous screen.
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
    public boolean onlyTitle() {
        return false;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public String getWinTitle() {
        return "材料详情信息";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_material;
    }

    @Override
    protected void findViews() {
        // Must run first: it fills the view fields that the setAdapter calls below use, and they
        // would throw a NullPointerException on null fields.
        ButterKnife.bind(this);
        mHiddenAction = new AlphaAnimation(1, 0);
        mHiddenAction.setDuration(200);
        mShowAction = new AlphaAnimation(0, 1);
        mShowAction.setDuration(500);
        // The extras must be read before getData, which builds the request URL from them.
        if (getIntent()!=null){
            firstPackUuid = getIntent().getStringExtra("firstPackUuid");
            firstPackId = getIntent().getStringExtra("firstPackId");
            packId = getIntent().getStringExtra("packId");
        }
        firstAdapter = new ComplainMaterialFirstAdapter(this);
        secondAdapter = new ComplainMaterialSecondAdapter(this);
        thirdAdapter = new ComplainMaterialThirdAdapter(this);
        physicsAdapter = new ComplainMaterialPhysicsAdapter(this);
        fourAdapter = new ComplainMaterialFourAdapter(this);
        processAdapter = new ComplainMaterialProcessAdapter(this);
        lv_material_first.setAdapter(firstAdapter);
        lv_material_second.setAdapter(secondAdapter);
        lv_material_third.setAdapter(thirdAdapter);
        lv_material_.setAdapter(physicsAdapter);
        lv_material_four.setAdapter(fourAdapter);
        lv_process_list.setAdapter(processAdapter);
        // Sent last, once every adapter exists and is attached, so done finds all six adapters to
        // fill.
        getData();
    }
    private void getData(){
        // The token from Utils and the three pack identifiers are appended as query parameters
        // exactly as stored.
        String requestUrl = ConstantData.WEBURL_DYNAMIC+"/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryPackDetailInfo.action"
                +"?token="+ Utils.getToken()
                +"&firstPackUuid="+firstPackUuid
                +"&firstPackId="+firstPackId
                +"&packId="+packId;
        // Passes this activity as the HttpCallback and 1 as the request type, which done checks
        // for.
        zhqService.getMaterialData(this,1,requestUrl);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void getParentParas() {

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
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    public void error(String errorMsg) {

    }

    @Override
    public void done(String successMsg, int type) {
        // Only replies of type 1, the type getData sends, are parsed. Any other type is ignored.
        if (type==1){
            LogUtil.showLargeLog("获取材料信息="+successMsg);
            try {
                // A missing key or a non-object element under data throws JSONException, which is
                // printed and ends parsing. Adapters filled before that point keep their new
                // lists, and later ones keep their old ones.
                JSONObject jsonObject = new JSONObject(successMsg);
                String pack = jsonObject.getJSONObject("data").getString("packId");
                tv_pack.setText(pack);
                String orderNumber = jsonObject.getJSONObject("data").getString("orderNum");
                tv_order_number.setText(orderNumber);
                JSONArray jsonArray1 = jsonObject.getJSONObject("data").getJSONArray("mechanicsList");
                List<String>list = new ArrayList<>();
                List<String>list2 = new ArrayList<>();
                String key="";
                // Flattens mechanicsList into two parallel lists: every key of every element goes
                // to list, and its value as a string goes to list2 at the same index. For example,
                // [{"a":1},{"b":2,"c":3}] gives list [a, b, c] and list2 [1, 2, 3], with the keys
                // of one object in the iterator's order. An empty array gives empty lists.
                for(int i=0;i<jsonArray1.length();i++){
                    // Each element is re-parsed from its string form, so every element must itself
                    // be a JSON object.
                    JSONObject jb = new JSONObject(String.valueOf(jsonArray1.get(i)));
                    Iterator<String> ite=jb.keys();
                    while (ite.hasNext()){
                        key=ite.next()+"";
                        list.add(key);
                        list2.add(jb.get(key).toString());
                    }
                }
                physicsAdapter.setList(list);
                physicsAdapter.setContent(list2);
                // Same flattening for orderInfoList, shown by lv_material_first.
                JSONArray jsonArray2 = jsonObject.getJSONObject("data").getJSONArray("orderInfoList");
                List<String>list3 = new ArrayList<>();
                List<String>list4 = new ArrayList<>();
                String key2="";
                for(int i=0;i<jsonArray2.length();i++){
                    JSONObject jb = new JSONObject(String.valueOf(jsonArray2.get(i)));
                    Iterator<String> ite=jb.keys();
                    while (ite.hasNext()){
                        key2=ite.next()+"";
                        list3.add(key2);
                        list4.add(jb.get(key2).toString());
                    }
                }
                firstAdapter.setList(list3);
                firstAdapter.setContent(list4);
                // Same flattening for chemisList, shown by lv_material_second.
                JSONArray jsonArray3 = jsonObject.getJSONObject("data").getJSONArray("chemisList");
                List<String>list5 = new ArrayList<>();
                List<String>list6 = new ArrayList<>();
                String key3="";
                for(int i=0;i<jsonArray3.length();i++){
                    JSONObject jb = new JSONObject(String.valueOf(jsonArray3.get(i)));
                    Iterator<String> ite=jb.keys();
                    while (ite.hasNext()){
                        key3=ite.next()+"";
                        list5.add(key3);
                        list6.add(jb.get(key3).toString());
                    }
                }
                secondAdapter.setList(list5);
                secondAdapter.setContent(list6);
                // Same flattening for sealingList, shown by lv_material_third.
                JSONArray jsonArray4 = jsonObject.getJSONObject("data").getJSONArray("sealingList");
                List<String>list7 = new ArrayList<>();
                List<String>list8 = new ArrayList<>();
                String key4="";
                for(int i=0;i<jsonArray4.length();i++){
                    JSONObject jb = new JSONObject(String.valueOf(jsonArray4.get(i)));
                    Iterator<String> ite=jb.keys();
                    while (ite.hasNext()){
                        key4=ite.next()+"";
                        list7.add(key4);
                        list8.add(jb.get(key4).toString());
                    }
                }
                thirdAdapter.setList(list7);
                thirdAdapter.setContent(list8);
                // Same flattening for userOrderInfoList, shown by lv_material_four.
                JSONArray jsonArray5 = jsonObject.getJSONObject("data").getJSONArray("userOrderInfoList");
                List<String>list9 = new ArrayList<>();
                List<String>list10 = new ArrayList<>();
                String key5="";
                for(int i=0;i<jsonArray5.length();i++){
                    JSONObject jb = new JSONObject(String.valueOf(jsonArray5.get(i)));
                    Iterator<String> ite=jb.keys();
                    while (ite.hasNext()){
                        key5=ite.next()+"";
                        list9.add(key5);
                        list10.add(jb.get(key5).toString());
                    }
                }
                fourAdapter.setList(list9);
                fourAdapter.setContent(list10);
                // Same flattening for processList, shown by lv_process_list.
                JSONArray jsonArray6 = jsonObject.getJSONObject("data").getJSONArray("processList");
                List<String>list11 = new ArrayList<>();
                List<String>list12 = new ArrayList<>();
                String key6="";
                for(int i=0;i<jsonArray6.length();i++){
                    JSONObject jb = new JSONObject(String.valueOf(jsonArray6.get(i)));
                    Iterator<String> ite=jb.keys();
                    while (ite.hasNext()){
                        key6=ite.next()+"";
                        list11.add(key6);
                        list12.add(jb.get(key6).toString());
                    }
                }
                processAdapter.setList(list11);
                processAdapter.setContent(list12);
                // Returns the ScrollView to its top once all six lists have been refilled.
                sl.smoothScrollTo(0, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Scrolls sl to the top when run. It locks on the thread object itself, so it only excludes
     * other code synchronized on that same SlThread instance.
     */
    public class SlThread extends Thread{
        @Override
        public void run() {
            synchronized (this){
                sl.smoothScrollTo(0, 0);
            }
        }
    }
}
