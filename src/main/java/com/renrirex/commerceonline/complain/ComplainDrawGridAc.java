/*
 * Lets the user draw over an image passed in the "image" extra, or over a blank square when none
 * is given, then saves the drawing to a file and uploads it as one entry of
 * ComplainInputAc.gridList. findViews hands MyViewGrid a mutable copy of the bitmap and creates
 * the static handler. The save button sends message 2 to the view's handler1, and when a message
 * with what 3 reaches the static handler, the view's current image is written to a file and posted
 * to the server. A successful upload replaces or appends the returned image URL in the shared list
 * and closes the screen.
 */
package com.renrirex.commerceonline.complain;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.bean.CompalinImgeBean;
import com.renrirex.commerceonline.complain.widget.MyViewGrid;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.customeraffairs.wxapi.FileUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLDecoder;

import org.apache.http.Header;

public class ComplainDrawGridAc extends BaseNaviBarActivity {
    /**
     * Drawing surface; its saveImage() result is what gets written to a file and uploaded.
     */
    private MyViewGrid handWrite = null;
    private Button clear = null;
    private Button save = null;
    private ImageView saveImage = null;
    private LinearLayout ll_content;
    /**
     * Public and static so code outside this activity can post to it; it is null before handerl()
     * first runs and again after onDestroy.
     */
    public static android.os.Handler  handler;
    /**
     * Original image from the intent; recycled when the user leaves through the left button or the
     * back key.
     */
    Bitmap bitmap;
    /**
     * Index in ComplainInputAc.gridList of the image being redrawn, as a decimal string;
     * getStringExtra gives null when the extra is absent, and then the upload is appended instead
     * of replacing an entry.
     */
    String position ="";




    @Override
    protected void findViews() {
        if (getIntent()!=null)
        {
            bitmap=getIntent().getParcelableExtra("image");
            position=getIntent().getStringExtra("position");

        }
        handWrite = (MyViewGrid) findViewById(R.id.handwriteview);
        save = (Button) findViewById(R.id.save);
        saveImage = (ImageView) findViewById(R.id.saveimage);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        clear = (Button) findViewById(R.id.clear);
        clear.setOnClickListener(new clearListener());
        save.setOnClickListener(new saveListener());
        // The defect entry's sketch button opens this screen without an "image" extra: the sketch
        // is then drawn on a blank white sheet as wide as the screen.
        if (bitmap == null) {
            int side = getResources().getDisplayMetrics().widthPixels;
            bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
        }
        // The view gets its own mutable ARGB_8888 copy, so recycling the original on exit does
        // not touch the drawing.
        handWrite.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        handerl();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_draw_grid;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setViewsShow() {

    }

    @Override
    protected void getShowData() {

    }

    @Override
    public String getWinTitle() {
        return "请画出局部范围";
    }

    @Override
    public void setLeftButton(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The null and isRecycled checks make a second tap, or a later back press, do
                // nothing instead of recycling twice.
                if (bitmap!=null&&!bitmap.isRecycled())
                {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        });
    }

    @Override
    public void setRightButton(TextView textView) {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Dropping queued messages stops a late what-3 message from saving and uploading after
            // the screen is gone; nulling the static field releases the anonymous handler, which
            // holds a reference to this activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (bitmap!=null&&!bitmap.isRecycled())
        {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private class clearListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            handWrite.clear();
        }
    }

    private class saveListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Message msg = new Message();
            // Message.obtain returns a message targeted at handWrite.handler1 with what 2, so the
            // Message created on the line above is discarded.
            msg = Message.obtain(handWrite.handler1, 2);
            handWrite.handler1.sendMessage(msg);

            // A non-null image is only logged; a null one hides the preview ImageView and shows
            // ll_content. The upload is not started here but by the what-3 branch of handler.
            if (handWrite.saveImage() != null) {
                Log.i("RG", "111111111111111111111");
            } else {
                saveImage.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
            }
        }
    }
    public void   handerl()
    {
        handler=new android.os.Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                // Only what 3 starts an upload: the view's current image goes out through
                // FileUtils and is sent with type "0".
                if (msg.what==3)
                {
                   File file= FileUtils.saveBitmapFile(handWrite.saveImage());
                    upDateImg(file,"0");
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * 功能描述：把bitmap转换成String
     *
     * @param bit 要转换的图片
     * @return 将bitmap转换成字符串
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 80 is lossy and has no alpha; Base64.DEFAULT also inserts line breaks
        // into the returned string.
        bit.compress(Bitmap.CompressFormat.JPEG, 80, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 上传图片
     */
    private void upDateImg(final File file, String type) {
        // Each outcome below (server status "500", success, a parse or list error, and network
        // failure) dismisses this dialog and deletes the temporary file.
        final  LoadingDialog  dialog=LoadingDialog.getInstance(this,true);

        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePicToFastdfs.action?" +
                "token=" + Utils.getToken() + "&type=file";
        final AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds: 1000000 ms is about 16.7 minutes.
        client.setTimeout(1000000);
        RequestParams params = new RequestParams();
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is URL-decoded as UTF-8 before Gson parses it; any exception while
                // parsing or updating the list lands in the catch below and is shown as an upload
                // failure.
                String response = new String(bytes);
                try {
                    String string = URLDecoder.decode(response, "UTF-8");
                    CompalinImgeBean compalinImgeBean = new Gson().fromJson(string, CompalinImgeBean.class);
                    // A status of "500" shows the server's msg and leaves this screen open.
                    if (compalinImgeBean.getStatus().equals("500")) {
                        toast(compalinImgeBean.getMsg());
                        dialog.dismiss();
                        file.delete();
                    } else {
                        file.delete();
                        if (position!=null)
                        {
                         // Replacing means removing at the index and then appending, so the new
                         // image moves to the end: [a, b, c] with position "1" becomes [a, c,
                         // url]. A non-numeric or out-of-range position throws into the catch.
                         int  pisition = Integer.parseInt(position);
                            ComplainInputAc.gridList.remove(pisition);
                        }
                        ComplainInputAc.gridList.add(compalinImgeBean.getData().getImgUrl());
                        dialog.dismiss();
                        finish();
                        // Incremented once per successful upload, after the URL has been added to
                        // gridList.
                        ComplainInputAc.save++;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                    toast("图片上传失败");
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                file.delete();
                toast("图片上传失败");
                dialog.dismiss();
            }
        });
    }


}
