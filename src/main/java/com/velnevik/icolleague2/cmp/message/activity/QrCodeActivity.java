/*
 * Shows a QR code image, loaded with Universal Image Loader from the URL passed under
 * EXTRA_IMAGE_URLS, in an ImageView sized from the screen dimensions. initView runs first so the
 * view exists and has its size before the image is loaded.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示二维码的页面
 */

public class QrCodeActivity extends BaseActivity {
    private ImageView qrcodeIv;
    private TextView mTitleTv;
    private RelativeLayout mHeaderRoot;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * QrCodeActivity intent 传递的二维码地址参数key
     */
    public final static String EXTRA_IMAGE_URLS = "image_urls";

    // 网络地址
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        initView();
        // If the extra is missing, url is null and is passed to the loader as it is.
        url = getIntent().getStringExtra(EXTRA_IMAGE_URLS);
        ImageLoader.getInstance().displayImage(url, qrcodeIv);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        qrcodeIv = (ImageView) findViewById(R.id.qrcode_iv);
        // 计算屏幕尺寸，然后更改显示大小为屏幕的1/4
        int screenWidth = DisplayUtil.getWidthPixel(this);
        int screenHeight = DisplayUtil.getHeightPixel(this);
        layoutParams = qrcodeIv.getLayoutParams();
        // Each side becomes half of the matching screen dimension. For example, a 1080x1920 px
        // screen gives a 540x960 view.
        layoutParams.height = screenHeight / 2;
        layoutParams.width = screenWidth / 2;
        qrcodeIv.setLayoutParams(layoutParams);
    }

}
