/*
 * Lists the bundle numbers under one contract number and lets the user open ProductAnti_FakeAct
 * for one of them. findViews binds the views, reads the title and orderNum extras, attaches an
 * empty OrderNumberAdapter and starts getNumber. The asynchronous response is parsed into
 * orderNumberBean, whose list both feeds the adapter and serves goOrder, so a tapped row index
 * maps straight to a list entry. done does the same parsing for results that arrive through
 * HttpCallback under tag orderNUmber.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.fwyz.adapter.OrderNumberAdapter;
import com.renrirex.commerceonline.fwyz.entity.OrderNumberBean;
import com.renrirex.commerceonline.net.HttpCallback;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 合同号获取捆包号
 */
public class Product_OrderNumAct extends BaseNaviBarActivity implements HttpCallback {
    @BindView(R.id.lv_order_number)
    ListView lv_order_number;
    @BindView(R.id.tv_order_number_title)
    TextView tv_order_number_title;

    /**
     * Set only from a parsed response, so it stays null until one arrives.
     */
    OrderNumberBean orderNumberBean;
    OrderNumberAdapter orderNumberAdapter;
    String orderNum="";
    String titile;
    /**
     * The tag that done matches to choose the bundle-list parsing branch.
     */
    private final int orderNUmber=1;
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
        return titile;
    }


    @Override
    public void setRightButton(TextView right) {

    }


    @Override
    protected void setViewsShow() {

    }


    @Override
    protected void setViews() {

    }

    @Override
    protected void saveLog() {

    }

    /**
     * 查看合同号下的捆包号
     * @param position
     */
    @OnItemClick(R.id.lv_order_number)
    void goOrder(int position){

        // The tapped bundle number is sent as both kbh and orderNum, the other query fields are
        // empty, and the title is passed on. position indexes the same list that was given to the
        // adapter.
        Intent intent = new Intent(context, ProductAnti_FakeAct.class);
        intent.putExtra("guige", "");
        intent.putExtra("ph", "");
        intent.putExtra("jz", "");
        intent.putExtra("kbh",orderNumberBean.getList().get(position));
        intent.putExtra("hth","");
        intent.putExtra("title",titile);
        intent.putExtra("orderNum",orderNumberBean.getList().get(position));
        startActivity(intent);
    }

    @Override
    public void setLeftButton(TextView left) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getParentParas() {

    }
    @Override
    protected void getShowData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_order_number;
    }
    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        // title and orderNum come from the starting intent; orderNum is shown in the header and
        // sent in the request.
        titile=getIntent().getStringExtra("title");
        orderNum=getIntent().getStringExtra("orderNum");
        tv_order_number_title.setText("合同号"+orderNum+"有以下捆包，请选择查询");

        orderNumberAdapter=new OrderNumberAdapter(this);
        lv_order_number.setAdapter(orderNumberAdapter);

        // The request starts as soon as the list is set up; rows appear only once the response
        // reaches setList.
        getNumber();
    }

    /**
     * 合同号获取捆包号
     */
    private void getNumber() {
        // The query carries the token, staff id and staff name, functionCode=getpackNums and the
        // contract number. orderNum and the staff name pass through Uri.encode so that spaces or
        // non-ASCII characters stay valid in the query string.
        String url = ConstantData.WEBURL_DYNAMIC
                + "/renrirex_mobile/productCounterfeiting.do?" + "token="
                + Utils.getToken() + "&staffId="
                + Utils.getUserId(context)
                + "&functionCode=getpackNums&orderNum="+Uri.encode(orderNum)+"&staffName="+Uri.encode(Utils.getMyName(context));
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonString = new String(responseBody);
                // A body containing DOCTYPE is an HTML page rather than JSON, so it is dropped
                // before Gson parses it and the list stays empty.
                if(jsonString.contains("DOCTYPE")){
                    return;
                }
                LogUtil.showLargeLog("合同号换捆包号="+jsonString);
                Gson gson = new Gson();
                orderNumberBean  = gson.fromJson(jsonString,
                        OrderNumberBean.class);
                // Only status "200" updates the screen; any other status leaves the header and
                // list as they were. An empty list still reaches the adapter, but the header is
                // replaced with a no-bundle message.
                if(orderNumberBean.getStatus().equals("200")){
                    if(orderNumberBean.getList().size()==0){
                        tv_order_number_title.setText("该合同号"+orderNum+"没有捆包");
                    }
                    orderNumberAdapter.setList(orderNumberBean.getList());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are only printed: the header keeps its prompt and the list stays empty.
                error.printStackTrace();
            }

        });
    }

    @Override
    public void done(String result, int tag) {
        // Tags other than orderNUmber are ignored.
        switch (tag){
            case  orderNUmber:
                LogUtil.showLargeLog("合同号换捆包号="+result);
                Gson gson = new Gson();
                orderNumberBean  = gson.fromJson(result,
                        OrderNumberBean.class);
                if(orderNumberBean.getStatus().equals("200")){
                    if(orderNumberBean.getList().size()==0){
                        tv_order_number_title.setText("该合同号"+orderNum+"没有捆包");
                    }
                    orderNumberAdapter.setList(orderNumberBean.getList());
                }
                break;
        }
    }

    @Override
    public void error(String errorType) {

    }
}
