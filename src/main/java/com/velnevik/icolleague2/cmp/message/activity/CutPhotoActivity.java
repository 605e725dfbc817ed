/*
 * Shows one image file so the user can move, rotate and crop it, then returns the saved result.
 * The caller passes the source path as the "path" extra. The image is decoded, cut down with
 * ImageUtil to the screen's pixel size and handed to CropImage together with mHandler. Save crops
 * and compresses the image, writes it locally and returns the new path as "path" with RESULT_OK.
 * Cancel just finishes, so the caller gets the default cancelled result.
 */
package com.velnevik.icolleague2.cmp.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.message.view.zoom.CropImage;
import com.velnevik.icolleague2.cmp.message.view.zoom.CropImageView;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.ImageUtil;

/**
 * 裁剪图片
 *
 */
public class CutPhotoActivity extends BaseActivity implements OnClickListener {
    private TextView mTitle;
    private TextView mTitleLeftBtn;
    private ImageButton mHeaderBackHomeTv;
    private ProgressBar mProgressBar;

    private Button mCancel;
    private Button mSave;

    private Button rotateLeft;
    private Button rotateRight;

    /**
     * Replaced in init by the "path" extra of the launching intent.
     */
    private String mPath = "CropImageActivity";
    private Bitmap mBitmap;
    private CropImageView mImageView;
    private CropImage mCrop;
    /**
     * Filled from the display metrics before the image is decoded. Both bound the decoded bitmap,
     * and the width is also passed to cropAndSave.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    /**
     * Message codes for mHandler, which is given to CropImage, to show or hide the progress bar.
     */
    public static final int SHOW_PROGRESS = 2000;
    public static final int REMOVE_PROGRESS = 2001;

    public void initView() {
        mTitle = (TextView) findViewById(R.id.header_bar_tv_title);
        mTitleLeftBtn = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleLeftBtn.setVisibility(View.VISIBLE);
        mHeaderBackHomeTv = (ImageButton) findViewById(R.id.header_bar_btn_more);
        mHeaderBackHomeTv.setVisibility(View.VISIBLE);
    }

    public void initData() {
        mTitle.setText("移动和压缩");
    }

    public void initListeners() {
        mTitleLeftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CutPhotoActivity.this.finish();
            }
        });
        mHeaderBackHomeTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        initView();
        // init must run after initView and before initData and initListeners, because it also
        // looks up the crop views and registers their click handler.
        init();
        initData();
        initListeners();
    }

    private void init() {
        // Measured first, because the bitmap below is cropped to these sizes.
        getWindowWH();
        mPath = getIntent().getStringExtra("path");
        mImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
        mSave = (Button) findViewById(R.id.gl_modify_avatar_save);
        mCancel = (Button) findViewById(R.id.gl_modify_avatar_cancel);
        rotateLeft = (Button) findViewById(R.id.gl_modify_avatar_rotate_left);
        rotateRight = (Button) findViewById(R.id.gl_modify_avatar_rotate_right);
        mSave.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        rotateLeft.setOnClickListener(this);
        rotateRight.setOnClickListener(this);
        try {
            // Any failure to decode or crop, and a null result, both end with the same toast and
            // finish().
            mBitmap = ImageUtil.cropBitmap(ImageUtil.decodeFile(mPath), screenWidth, screenHeight);
            if (mBitmap == null) {
                DialogUtil.showCustomToast(this, "没有找到图片", Gravity.CENTER);
                finish();
            } else {
                resetImageView(mBitmap);
            }
        } catch (Exception e) {
            DialogUtil.showCustomToast(this, "没有找到图片", Gravity.CENTER);
            finish();
        }
        // finish() only schedules closing, so the progress bar is also added when loading has
        // failed.
        addProgressbar();
    }

    //获取屏幕的宽高
    private void getWindowWH() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

    }

    private void resetImageView(Bitmap map) {
        // Clears the view's earlier state before the new bitmap is set. A new CropImage is then
        // built around the view and the handler.
        mImageView.clear();
        mImageView.setImageBitmap(map);
        mImageView.setImageBitmapResetBase(map, true);
        mCrop = new CropImage(this, mImageView, mHandler);
        mCrop.crop(map);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gl_modify_avatar_cancel) {
            finish();
        } else if (id == R.id.gl_modify_avatar_save) {
            // The returned path becomes the "path" extra that the caller reads for request code 7.
            String path = mCrop.saveToLocal(mCrop.cropAndSave(screenWidth));	//裁剪和压缩。
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.gl_modify_avatar_rotate_left) {
            // Left and right rotation differ only in the angle passed: 270 and 90 degrees.
            mCrop.startRotate(270.0F);
        } else if (id == R.id.gl_modify_avatar_rotate_right) {
            mCrop.startRotate(90.0F);
        }
    }

    protected void addProgressbar() {
        FrameLayout.LayoutParams params;
        mProgressBar = new ProgressBar(this);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Added on top of the layout, centered and hidden until a SHOW_PROGRESS message arrives.
        this.addContentView(mProgressBar, params);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case REMOVE_PROGRESS:
                    // Drops any SHOW_PROGRESS still queued, so the bar cannot reappear after it
                    // has been hidden.
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProgressBar = null;
        mTitle = null;
        mTitleLeftBtn = null;
        mImageView = null;
        mHeaderBackHomeTv = null;
        // Recycles the decoded bitmap only if it exists and has not been recycled already.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        mCrop = null;
        mSave = null;
        mHandler = null;
        mCancel = null;
        rotateLeft = null;
        rotateRight = null;
    }
}
