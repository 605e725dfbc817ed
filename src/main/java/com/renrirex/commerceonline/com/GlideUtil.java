/*
 * Loads an image URL into an ImageView through Glide, tied to the activity's lifecycle. The image
 * is center-cropped, a placeholder shows while it loads, and both the source and resized images
 * are cached on disk. The size callback does nothing.
 */
package com.renrirex.commerceonline.com;

import android.app.Activity;
import android.widget.ImageView;

import com.renrirex.baoxiaodi.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;

public class GlideUtil {
    public static void glide(Activity activity, String url, ImageView imageView)
    {
        Glide.with(activity).load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.simple_image_loading)
                .into(imageView)
                .getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {

                    }
                });
    }
}
