/*
 * A full-screen image viewer that steps through a list of image URLs passed in the Intent.
 * findViews reads the "url" and "list" extras, finds the index of url in the list, and loads that
 * image with Glide into iv_image_detail. It then attaches a PhotoViewAttacher for zoom gestures.
 * last and next move position by one within the list bounds and reload, showing a toast at either
 * end, and finish(View) closes the screen from the title tap.
 */
package com.renrirex.commerceonline.complain;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ComplaintBigImageAc extends BaseNaviBarActivity {
    ImageView iv_image_detail;
    private PhotoViewAttacher mPhotoViewAttacher;
    String imageUrl;
    ArrayList<String> list = new ArrayList<>();
    /**
     * Index into list of the image currently shown; it stays 0 if the starting URL is not in the
     * list.
     */
    int position = 0;

    void last(View view) {
        LogUtil.showLargeLog("position=" + position);
        // Example: with three images at position 0, a tap shows the first-image toast; at position
        // 2 it decrements to 1 and loads list.get(1).
        if (position >= 1) {
            --position;
            Glide.with(this)
                    .load(list.get(position))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_image_detail)
                    .getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {

                        }
                    });
        } else {
            toast("已经是第一张了");
        }
    }

    void next(View view) {
        LogUtil.showLargeLog("position=" + position);
        LogUtil.showLargeLog("list.size=" + list.size());
        // Example: with list.size() 3, next advances from 0 or 1 but toasts at 2, since size - 1
        // is the last valid index.
        if (position < list.size() - 1) {
            ++position;
            Glide.with(this)
                    .load(list.get(position))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_image_detail)
                    .getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {

                        }
                    });
        } else {
            toast("已经是最后一张了");
        }
    }

    /**
     * Overload taking a View so the title view's click can close the screen; it delegates to
     * Activity.finish().
     */
    void finish(View view){
       this.finish();
    }

    @Override
    public String getWinTitle() {
        return null;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public void setRightButton(TextView rightButton) {

    }

    @Override
    public void setLeftButton(TextView leftButton) {

    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        imageUrl = getIntent().getStringExtra("url");
        LogUtil.showLargeLog("imageUrl=" + imageUrl);
        if (list != null) {
            list = getIntent().getStringArrayListExtra("list");
            LogUtil.showLargeLog("list=" + list);
        }
        for (int i = 0; i < list.size(); i++) {
            // The loop does not stop at a match, so if the URL appears more than once, position
            // ends on its last occurrence.
            if (imageUrl.equals(list.get(i))) {
                position = i;
            }
        }
        Glide.with(this)
                .load(list.get(position))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_image_detail)
                .getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {

                    }
                });
        // Adds pinch zoom and pan to iv_image_detail; the field keeps the attacher reachable while
        // the screen is shown.
        mPhotoViewAttacher = new PhotoViewAttacher(iv_image_detail);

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
        return R.layout.ac_big_image;
    }
}
