package com.velnevik.icolleague2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable picture of the picture viewer, loaded from a url (with a loading view shown meanwhile) or a file.
 */
public class MyPhotoView extends PhotoView {

    private int topHeight;

    public MyPhotoView(Context context) {
        super(context);
    }

    public MyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Height of the bar above the picture (the viewer leaves it free).
     */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public int getTopHeight() {
        return topHeight;
    }

    /**
     * Loads the picture at url; loadingView shows while loading and hides at the end, hideOnLoaded (if any) hides when it shows.
     */
    public void setImageUri(String url, final View loadingView, final View hideOnLoaded) {
        ImageLoader.getInstance().displayImage(url, this, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (hideOnLoaded != null) {
                    hideOnLoaded.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setImageFilePath(String path) {
        ImageLoader.getInstance().displayImage("file://" + path, this);
    }
}
