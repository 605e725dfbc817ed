/*
 * Shows a centred dialog, built from the Transparent theme and layout, that displays a remotely
 * loaded image with a close label. createDialog builds the dialog and sets its content view, and
 * setImage must then be called on the result to wire the close label, load the image and handle
 * taps. The image is fetched once as a full-size bitmap to size the view to the screen width, then
 * loaded again into the view. Tapping the image opens a web view activity on the given URL with
 * the login token, an app type and the user id appended, then dismisses the dialog.
 */
package com.renrirex.commerceonline.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.utils.ScreenUtils;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

public class TransparentDialog extends Dialog {

    public TransparentDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The content view has to be set here because setImage looks up its views by id and depends on
     * this layout.
     */
    public static TransparentDialog createDialog(Context context) {

        TransparentDialog transparentDialog = new TransparentDialog(context, R.style.Transparent);
        transparentDialog.setContentView(R.layout.transparent);
        WindowManager.LayoutParams wl = transparentDialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        return transparentDialog;
    }


    public void setImage(final Activity ctx, final String imgUrl, final String openUrl) {
        final ImageView image = findViewById(R.id.transparent_image);
        TextView tv_close = findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TransparentDialog.this.dismiss();

            }
        });

        WindowManager maanger = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        Glide.with(ctx).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();

                // With a 750x1000 image on a 1080-pixel-wide screen, the view height becomes 1080
                // * 1000 / 750 = 1440, truncated by integer division.
                int screenWidth = ScreenUtils.getScreenWidth(ctx);

                // Scale the view height to the screen width, keeping the image's aspect ratio
                int height = screenWidth * imageHeight / imageWidth;
                ViewGroup.LayoutParams para;
                para = image.getLayoutParams();
                // Without layout params the height is left unchanged, but the image is still
                // loaded.
                if (para != null) {
                    para.height = height;
                    image.setLayoutParams(para);
                }

                Glide.with((Activity) ctx).load(imgUrl).centerCrop().fitCenter().into(image);
            }
        });


        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // An empty openUrl makes the tap do nothing and leaves the dialog open.
                if (openUrl.equals("")) {
                    return;
                }
                Intent intent = new Intent(ctx, CommonPlatformWebViewAct.class);
                // The separator depends on whether a query string already exists, so "page?a=1"
                // gets "&access_token=..." and "page" gets "?access_token=...".
                if (openUrl.contains("?")) {
                    String mUrl = openUrl + "&access_token=" + Utils.getLoginToken() + "&app_type=zhq&workNumber=" + Utils.getUserId(ctx);
                    intent.putExtra("url", mUrl);
                } else {
                    String mUrl = openUrl + "?access_token=" + Utils.getLoginToken() + "&app_type=zhq&workNumber=" + Utils.getUserId(ctx);
                    intent.putExtra("url", mUrl);
                }
                intent.putExtra("hideTitleBar", true);
                intent.putExtra("isTranslucentStatus", false);
                ctx.startActivity(intent);

                // The dialog is closed only after the activity has been started.
                TransparentDialog.this.dismiss();
            }
        });


    }
}
