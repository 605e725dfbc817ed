/*
 * Shows one resource's image, name, plate number and capacity for the uuid passed in the launching
 * Intent. findViews binds the views, reads the uuid and sends the details request through
 * ZhqService. The response comes back in done(), which fills the views unless the status is "500".
 */
package com.renrirex.commerceonline.car;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.car.bean.CarDetailBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class CarChangeAc extends BaseNaviBarActivity implements HttpCallback {

    @BindView(R.id.iv_car_image)
    ImageView iv_car_image;
    @BindView(R.id.tv_car_name)
    TextView tv_car_name;
    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.tv_car_type)
    TextView tv_car_type;
    CarDetailBean carDetailBean;
    Gson gson = new Gson();
    /**
     * Tags the details request so done() can recognise its response.
     */
    private final int carMessage = 0x0001;
    private String uuid;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_car_change;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    public String getWinTitle() {
        return "调整预约";
    }

    @Override
    protected void setViewsShow() {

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
    public void setLeftButton(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView textView) {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void saveLog() {
        // Records this screen visit as three labels through the base class's dbHelper.
        dbHelper.insertOperation("首页", "用车预约", "调整预约");
    }

    @Override
    protected void setViews() {


    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void findViews() {
        // Views are bound before the request is sent, since the response writes into them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        uuid = intent.getStringExtra("uuid");
        getData(uuid);
    }

    private void getData(String uuid) {
        String url = ConstantData.WEBURL_DYNAMIC +
                "/baosteelOnlineMobile/carReservation/carReservationInterface!queryCarInformation.action?token=" + Utils.getToken()
                + "&staffId=" + Utils.getUserId(context) + "&carUuid=" + uuid;
        new ZhqService().getCarMessage(this, carMessage, url);
    }

    @Override
    public void error(String errorMsg) {

    }

    @Override
    public void done(String result, int flag) {
        switch (flag) {
            case carMessage:
                LogUtil.showLargeLog("车辆信息=" + result);
                carDetailBean = gson.fromJson(result, CarDetailBean.class);
                // A "500" status returns before any data field is read, leaving the views empty.
                if (carDetailBean.getStatus().equals("500")) {
                    return;
                }
                // The picture is center-cropped and cached on disk; the size callback does
                // nothing.
                Glide.with(this.context)
                        .load(carDetailBean.getData().getCarPicture())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_car_image).getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                    }
                });
                tv_car_name.setText(carDetailBean.getData().getCarName());
                // Unlike CarAdministrationAc, the number here is always labelled as a plate;
                // orderType is not checked.
                tv_car_number.setText("车牌号: " + carDetailBean.getData().getCarNum());
                tv_car_type.setText("容纳人数: " + carDetailBean.getData().getCarType());
                break;
        }
    }

}
