/*
 * Screen where the user draws on a picture and the result is uploaded together with a second
 * chosen photo. The picture comes from the intent, either as a bitmap extra or downloaded from a
 * URL on a background thread, and is placed on the MyView sheet as a mutable copy. Message 3 on
 * the static handler saves the drawing and uploads it as type "0"; that reply opens a photo picker
 * whose chosen picture is uploaded as type "1". Both replies fill one shared map of image URLs,
 * which is appended to ComplainInputAc.listMap, either into the list at index mPostion or as a new
 * list, before the screen finishes.
 */
package com.renrirex.commerceonline.complain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.bean.CompalinImgeBean;
import com.renrirex.commerceonline.complain.widget.MyView;
import com.renrirex.commerceonline.complain.widget.PhotoDialogShow;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.customeraffairs.wxapi.FileUtils;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 请画出异议范围
 */
public class ComplainDrawAc extends BaseNaviBarActivity {

    /**
     * Drawing surface; it receives a copy of the picture, and its saveImage result is what message
     * 3 uploads.
     */
    private MyView handWrite = null;

    private Button clear = null;
    private Button save = null;
    private ImageView saveImage = null;

    private LinearLayout ll_content;

    /**
     * Source picture from the intent or the download; recycled when the user leaves by the left
     * title button or back, which does not affect the copy already handed to handWrite.
     */
    Bitmap bitmap;
    /**
     * URL returned by the type "0" upload, kept so the type "1" reply can store it beside its own
     * URL.
     */
    String ironImg;
    String ironImg1;
    /**
     * A single map instance serves both uploads, so the entry added after type "0" is the same
     * object the type "1" reply later clears and refills.
     */
    Map<String, Object> map = new HashMap<>();
    String huypostion = "";
    /**
     * Index into ComplainInputAc.listMap as text; when it is null or empty, replies append a new
     * list instead of adding to an existing one.
     */
    String mPostion = "";
    String imgUrl = "";
    /**
     * Public and static, so it can be reached without a reference to this activity; handerl
     * replaces it on each findViews, so messages go to the screen created last.
     */
    public static Handler handler;

    @Override
    public String getWinTitle() {
        return "请画出局部范围";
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
    public void setLeftButton(TextView titlename) {
        titlename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        });


    }

    @Override
    public void setRightButton(TextView titlename) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_complain_draw;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void findViews() {
        // Set up before the download starts, as its end is told through this handler.
        handerl();
        if (getIntent() != null) {
            bitmap = (Bitmap) getIntent().getParcelableExtra("image");
            huypostion = getIntent().getStringExtra("postion");
            mPostion = getIntent().getStringExtra("mPostion");
            imgUrl = getIntent().getStringExtra("imageUrl");
            LogUtil.showLargeLog("imgUrl=" + imgUrl);
            // A URL extra takes over from the bitmap extra; returnBitMap starts the download and
            // returns the field's current value, which is the extra bitmap or null.
            if (imgUrl != null) {
                bitmap = returnBitMap(imgUrl);
            }
        }
        handWrite = (MyView) findViewById(R.id.handwriteview);
        save = (Button) findViewById(R.id.save);
        saveImage = (ImageView) findViewById(R.id.saveimage);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        clear = (Button) findViewById(R.id.clear);
        clear.setOnClickListener(new clearListener());
        save.setOnClickListener(new saveListener());
        // A picture from imageUrl is still downloading here and goes on the sheet with message 4.
        // A mutable copy is passed so drawing never alters the source bitmap.
        if (bitmap != null) {
            handWrite.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void getShowData() {
    }

    @Override
    protected void setViewsShow() {

    }

    public static Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_4444 asks for two bytes per pixel instead of four; the decoder may still pick
        // another config.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap, so the size is known before any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;

        // BitmapFactory returns null here if the file is missing or cannot be decoded.
        Bitmap src = BitmapFactory.decodeFile(pathName, options);

        return src;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 2000 by 1000 image asked for 500 by 500 gives heightRatio 4 and widthRatio 2;
        // the smaller, 2, is used, so the decode is about 1000 by 500. An image already within
        // both limits keeps 1.
        if (height > reqHeight || width > reqWidth) {
            // 取高宽两个缩放比例中较小的一个
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    // 获取网络图片
    public Bitmap returnBitMap(final String url) {
        // The download runs off the calling thread, so this method returns before it finishes; the
        // decoded picture is written to the bitmap field and announced with message 4.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode; the message is still
                    // sent, and the handler's null check then leaves the sheet unchanged.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    handler.sendEmptyMessage(4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 清除被监听
     */
    private class clearListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            handWrite.clear();
        }
    }

    /**
     * 保存被监听
     */
    private class saveListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Message msg = new Message();
            msg = Message.obtain(handWrite.handler1, 2);
            handWrite.handler1.sendMessage(msg);

            // A null saveImage result switches the screen from the preview image to the ll_content
            // area; a non-null one only logs.
            if (handWrite.saveImage() != null) {
                Log.i("RG", "111111111111111111111");
            } else {
                saveImage.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
            }

        }
    }

    public void handerl() {
        // Created without a Looper argument, so it binds to the thread that calls handerl, and
        // messages posted from the download thread are handled on that thread instead.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) {
                    // Message 3 saves the current drawing to a file and uploads it as type "0";
                    // message 4 is handled below; other codes only reach super.
                    File file = FileUtils.saveBitmapFile(handWrite.saveImage());
                    upDateImg(file, "0");
                } else if (msg.what == 4 && bitmap != null) {
                    // Message 4: the picture from imageUrl has been downloaded.
                    handWrite.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                }
                super.handleMessage(msg);
            }
        };
    }

    public String Bitmap2StrByBase64(Bitmap bit) {
        // Encodes as JPEG at quality 100, so any transparency is lost; Base64.DEFAULT inserts line
        // breaks into the returned text.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 上传图片到后台
     */
    private void upDateImg(File file, String type) {
        final File file1 = file;
        final String type1 = type;
        final LoadingDialog dialog = LoadingDialog.getInstance(this, true);
        // The token travels in the query string, while the file goes in a multipart field named
        // "file".
        String url = ConstantData.WEBURL_DYNAMIC + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePicToFastdfs.action" +
                "?token=" + Utils.getToken() + "&type=file";
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 1000000 allows roughly sixteen minutes.
        client.setTimeout(1000000);
        RequestParams params = new RequestParams();
        try {
            // If the file cannot be found, the exception is printed and the request is still
            // posted without the file part.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                try {
                    // The body is URL-decoded as UTF-8 before Gson parses it, so a percent-encoded
                    // reply turns back into JSON text.
                    result = URLDecoder.decode(result, "UTF-8");
                    LogUtil.showLargeLog("上传图片" + type1 + "=" + result);
                    Gson gson = new Gson();
                    CompalinImgeBean object = gson.fromJson(result, CompalinImgeBean.class);
                    // Status "500" ends the flow: the server message is shown, the dialog closed
                    // and the temporary file deleted, and no picker opens or screen closes. Any
                    // other status is handled as success; a null status or null object throws and
                    // is caught below, which only prints it.
                    if (object.getStatus().equals("500")) {
                        toast(object.getMsg());
                        dialog.dismiss();
                        file1.delete();
                        return;
                    }
                    file1.delete();
                    List<Map<String, Object>> list = new ArrayList<>();
                    switch (type1) {
                        case "0":
                            ironImg = object.getData().getImgUrl();
                            // This local imgUrl shadows the field and holds the placeholder
                            // picture stored as the second image until the type "1" reply replaces
                            // it.
                            String imgUrl = ConstantData.WEBURL_DYNAMIC + "/resources/img/zhanweifu.png";
                            // With an index, the map joins the existing inner list at mPostion;
                            // without one, it is wrapped in a new list appended to listMap and
                            // save is raised. A non-numeric index throws NumberFormatException,
                            // caught below.
                            if (!TextUtils.isEmpty(mPostion)) {
                                map.put("componentImg1", ironImg);
                                map.put("componentImg2", imgUrl);
                                map.put("componentDesc", "");
                                ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).add(map);
                                // Opening the picker chains the second upload, as its callback
                                // sends the chosen picture as type "1".
                                setPhoto();
                            } else {
                                list.clear();
                                map.put("componentImg1", ironImg);
                                map.put("componentImg2", imgUrl);
                                map.put("componentDesc", "");
                                list.add(map);
                                setPhoto();
                                ComplainInputAc.save++;
                                ComplainInputAc.listMap.add(list);
                            }
                            break;
                        case "1":
                            ironImg1 = object.getData().getImgUrl();
                            if (!TextUtils.isEmpty(mPostion)) {
                                // Clearing and refilling keeps the same map object, which the type
                                // "0" step already placed in this inner list, so after the add
                                // below the list holds it twice.
                                map.clear();
                                map.put("componentImg1", ironImg);
                                map.put("componentImg2", ironImg1);
                                map.put("componentDesc", "");
                                ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).add(map);
                                // 去掉重复的条目
                                for (int x = 0; x < ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).size(); x++) {
                                    for (int y = ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).size() - 1; y > x; y--) {
                                        if (ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).get(y).equals(ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).get(x))) {
                                            ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).remove(y);
                                        }

                                    }
                                }
                                // The screen closes with result code 0 only after a type "1"
                                // reply; the type "0" path stays open so the photo picker can
                                // follow.
                                finish();
                                setResult(0);
                                ComplainInputAc.save++;
                            } else {
                                list.clear();
                                // Here the puts replace the placeholder URL in the same map the
                                // type "0" step already appended inside its own list, and a new
                                // one-entry list holding that map is appended as well.
                                map.put("componentImg1", ironImg);
                                map.put("componentImg2", ironImg1);
                                map.put("componentDesc", "");
                                list.add(map);
                                ComplainInputAc.listMap.add(list);


                                finish();
                                setResult(0);
                                ComplainInputAc.save++;
                            }
                            break;
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only prints the error; nothing is dismissed, deleted or added to listMap.
                throwable.printStackTrace();
            }
        });
    }

    private void setPhoto() {
        // Built fresh on each call and shown from the bottom of the screen.
        final PhotoDialogShow photoDialogShow = new PhotoDialogShow(context);
        photoDialogShow.setAppFile("appFile");
        photoDialogShow.setFileName("fileName");
        photoDialogShow.setFilePath("filePath");
        photoDialogShow.setTitleName("选择照片");
        photoDialogShow.setGravity(Gravity.BOTTOM);
        photoDialogShow.setPhotoPicCallBack(new PhotoDialogShow.PhotoPicCallBack() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                // The chosen picture is written to a file and uploaded as type "1"; the reply
                // handler deletes that file once the response parses.
                upDateImg(FileUtils.saveBitmapFile(bitmap), "1");
            }
        });
        photoDialogShow.show("2");
    }
}
