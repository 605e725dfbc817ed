/*
 * Loads the image attachments of one email, identified by the "uuid" extra, into a grid and lets
 * the user pick one to edit. setViews requests the attachment list through ZhqService, and done()
 * appends each attachment URL to list and hands it to the adapter. Tapping a cell opens a dialog
 * that shows that image with Glide. Its OK button takes the ImageView's rendered bitmap, shrinks
 * it with ratio(), and passes it as the "image" extra to MainActivity when "type" is "1" or to
 * ComplainDrawGridAc when it is "2", then closes this screen.
 */
package com.renrirex.commerceonline.complain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.adapter.ComplainEmailAdapter;
import com.renrirex.commerceonline.complain.bean.ComplainEmailImageBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.imageEdit.MainActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ComplainEmailImageAc extends BaseNaviBarActivity implements HttpCallback {

    /**
     * Filled by ButterKnife.bind through ComplainEmailImageAc_ViewBinding, so it stays null until
     * findViews binds it.
     */
    GridView gv_email_image;
    ComplainEmailAdapter emailAdapter;

    /**
     * uuid goes into the request URL; type picks which editor the dialog's OK button opens.
     */
    String uuid;
    String type;
    /**
     * Task id sent with the request and checked in done() to route the response.
     */
    private final int getEmailImage = 1;
    /**
     * Attachment URLs in server order; the tapped grid position indexes into this list directly.
     */
    List<String> list = new ArrayList<>();
    ZhqService zhqService = new ZhqService();
    Gson gson = new Gson();

    @Override
    protected void findViews() {
        // Binding has to come first, because the next lines use gv_email_image.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            uuid = getIntent().getStringExtra("uuid");
            type = getIntent().getStringExtra("type");
        }
        emailAdapter = new ComplainEmailAdapter(this);
        gv_email_image.setAdapter(emailAdapter);
        gv_email_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Holds the ImageView of the most recently opened dialog; the OK handler reads the
            // drawing cache from it.
            public ImageView iv_show;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BigImageDialogChange(list.get(i));
            }

            private void BigImageDialogChange(String path) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_quality, null);
                iv_show = (ImageView) view.findViewById(R.id.iv_dialog_show);
                Glide.with((Activity) context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_show).getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {

                    }
                });
                TextView tv_dialog_ok = (TextView) view.findViewById(R.id.tv_dialog_ok);
                TextView tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
                tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // type must be non-null here, because a switch on a null String throws
                        // NullPointerException. Values other than "1" and "2" only dismiss the
                        // dialog.
                        switch (type) {
                            case "1":
                                // With the drawing cache on, getDrawingCache returns what the
                                // ImageView currently displays, at the view's size, not the
                                // original file.
                                iv_show.setDrawingCacheEnabled(true);
                                Bitmap bitmap = iv_show.getDrawingCache();
                               Intent intent =new Intent(ComplainEmailImageAc.this.context, MainActivity.class);
                                // 保存的时候尽量用png
                                intent.putExtra("image", ratio(bitmap, 300, 300));
                                startActivity(intent);
                               finish();


                                break;
                            case "2":
                                iv_show.setDrawingCacheEnabled(true);
                                Bitmap  bitmap1 = iv_show.getDrawingCache();
                               Intent intent2 =new Intent(ComplainEmailImageAc.this.context, com.renrirex.commerceonline.complain.ComplainDrawGridAc.class);
                                // 保存的时候尽量用png
                                intent2.putExtra("image", ratio(bitmap1, 300, 300));
                                startActivity(intent2);
                               finish();
                                break;
                        }
                        // Dismissed even after finish() so the dialog's window is not left
                        // attached to the finishing activity.
                        alertDialog.dismiss();
                    }
                });
                builder.setView(view);
                alertDialog = builder.show();

            }
        });
    }


    /**
     * Assigned from builder.show() after both button listeners exist; they read it only on click,
     * when it already holds the shown dialog.
     */
    AlertDialog alertDialog;

    /**
     * Recompresses, then decodes with a sample size taken from the longer side. Example: 1200x800
     * with 300 gives be 4, about 300x200. Square images are scaled by their width.
     */
    public Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
        final   LoadingDialog dialog=LoadingDialog.getInstance(this);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // Integer division makes this true from 1640 bytes upward (1640 / 40 = 41), so nearly
        // every real image is re-encoded at quality 70 before decoding.
        if (os.toByteArray().length / 40 > 40) {
            os.reset();// 重置os，即清空os
            image.compress(Bitmap.CompressFormat.JPEG, 70, os);// 以70的质量重新压缩，把压缩后的数据存放到os中
        }
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds设为true，只读取尺寸
        newOpts.inJustDecodeBounds = true;
        // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha, which JPEG data does not
        // carry anyway.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

        // This bounds-only pass reads is to the end, which is why the real decode below wraps the
        // bytes in a new stream.
        BitmapFactory.decodeStream(is, null, newOpts);// 此时返回bitmap为null
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;
        // The decoder rounds inSampleSize down to a power of two, so a 1000-pixel-wide image with
        // pixelW 300 gets be 3 but decodes at about 500 wide.
        if (w >= h && w > pixelW) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / pixelW);
        } else if (w < h && h > pixelH) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / pixelH);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        Bitmap tempBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, newOpts);
        dialog.dismiss();
        return tempBitmap;
    }

    @Override
    protected void setViews() {
        // The request is sent once per setViews call, and its answer arrives in done().
        getEmailImage();
    }

    private void getEmailImage() {
        String urlPath = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/emailAnalyzeSaveAction!getEmailImg.action?uuid=" + uuid +
                "&token=" + Utils.getToken();
        zhqService.getEmailImage(this, getEmailImage, urlPath);
    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    protected void saveLog() {

    }

    @Override
    public String getWinTitle() {
        return null;
    }

    @Override
    public void setLeftButton(TextView textView) {

    }

    @Override
    public void setRightButton(TextView textView) {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_email_image;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public void done(String response, int taskId) {
        if (taskId == getEmailImage) {
            try {
                // The response is URL-decoded as UTF-8 before Gson parsing.
                String string = URLDecoder.decode(response, "UTF-8");
                LogUtil.showLargeLog("邮箱图片=" + string);
                ComplainEmailImageBean imageBean = gson.fromJson(string, ComplainEmailImageBean.class);
                // list is not cleared first, so each response adds its URLs after any entries
                // already there.
                for (int i = 0; i < imageBean.getData().size(); i++) {
                    list.add(imageBean.getData().get(i).getAttachmentUrl());
                }
                emailAdapter.setList(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void error(String detailMessage) {

    }
}
