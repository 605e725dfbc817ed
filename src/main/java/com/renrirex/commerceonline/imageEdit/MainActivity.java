/*
 * Lets the user pick a gallery image or take a photo, optionally edit it in EditImageActivity,
 * preview it, and upload it to the server, then records the returned image addresses in
 * ComplainInputAc's static listMap. On API 23 and above, gallery and camera first check runtime
 * permissions. Every result arrives in onActivityResult, which sets the shared path field and
 * starts LoadImageTask to decode a reduced preview. The commit button, wired by
 * MainActivity_ViewBinding, calls upDateImg(View). The type field counts uploads: the first stores
 * one address and resets the screen, and the second pairs both addresses and finishes. A
 * three-step help dialog chain runs on first launch until a preference flag is stored.
 */
package com.renrirex.commerceonline.imageEdit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainInputAc;
import com.renrirex.commerceonline.complain.bean.CompalinImgeBean;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.picchooser.SelectPictureActivity;

import java.io.File;
import com.renrirex.customeraffairs.wxapi.FileUtils;
import java.io.FileNotFoundException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 图片编辑主界面
 *
 */
public class MainActivity extends BaseNaviBarActivity implements View.OnClickListener {

    /**
     * 选择本地相片
     */
    public static final int SELECT_GALLERY_IMAGE_CODE = 7;

    /**
     * 拍照
     */
    public static final int TAKE_PHOTO_CODE = 8;

    /**
     * 编辑回调
     */
    public static final int ACTION_REQUEST_EDITIMAGE = 9;

    /**
     * 贴纸回调
     */
    public static final int ACTION_STICKERS_IMAGE = 10;
    /**
     * 权限回调,读取保存照片所需权限
     */
    public static final int REQUEST_PERMISSON_SORAGE = 1;

    /**
     * 权限回调,访问照相机所需权限
     */
    public static final int REQUEST_PERMISSON_CAMERA = 2;
    /**
     * A single map reused by both upload callbacks, so the entry added on the first upload is the
     * same object that the second upload later rewrites.
     */
    Map<String,Object> map=new HashMap<>();
    /**
     * Reassigned to the current path on each result, but the upload posts a separate compressed
     * file instead.
     */
    File file;
    /**
     * ironImg holds the address returned by the first upload and ironImg1 the address from the
     * second; they become componentImg1 and componentImg2.
     */
    String ironImg,ironImg1;
    @Override
    protected void findViews() {
        // Publishes this instance through the static index field.
        index=this;

        if (getIntent()!=null){
            // mPostion, when non-empty, is later parsed with Integer.parseInt as an index into
            // ComplainInputAc.listMap; when empty, the upload appends a new inner list instead.
            huypostion=getIntent().getStringExtra("postion");
            mPostion=getIntent().getStringExtra("mPostion");
            imageUrl = getIntent().getStringExtra("imageUrl");
        }
        // Binding before initView wires the commit button's click to upDateImg through
        // MainActivity_ViewBinding.
        ButterKnife.bind(this);
        initView();

        // The help chain appears while this preference is null or empty; only the last dialog
        // writes "1", so later launches skip it.
        String particular = PreferencesUtil.getStringPreferences(context, "complainIsFirst");

        LogUtil.showLargeLog("particular="+particular);

        if (particular == null||particular.equals("")) {
            first();
        }
    }
    /**
     * The first of three non-cancelable dialogs, each positive button opening the next, so the
     * flag is written only once the user taps through all three; the right navigation button
     * replays the chain.
     */
    private void first() {
        new AlertDialog.Builder(this)
                .setTitle("使用说明")
                .setIcon(R.drawable.icon_zhq)
                .setMessage("第一步:\n点击选择图片，使用相册或拍照功能获得图片。")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        second();
                    }
                })
                .setCancelable(false)
                .show();
    }
    private void second() {
        new AlertDialog.Builder(this)
                .setTitle("使用说明")
                .setIcon(R.drawable.icon_zhq)
                .setMessage("第二步:\n点击编辑，进入图像编辑界面并编辑图片成为您需要的样式。")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        third();
                    }
                })
                .setCancelable(false)
                .show();
    }
    private void third() {
        new AlertDialog.Builder(this)
                .setTitle("使用说明")
                .setIcon(R.drawable.icon_zhq)
                .setMessage("第三步:\n点击提交，系统会将您编辑的图片上传并显示在录入界面中。")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is the only place the first-launch flag is stored.
                        PreferencesUtil.setPreferences(context,"complainIsFirst","1");
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void setLeftButton(TextView txtLeftButton) {
        // Closes without setting any result, so nothing is added to listMap unless an upload
        // already happened.
        txtLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setRightButton(TextView txtRightButton) {
        // setWidth and setHeight take pixels, so the help icon button is 25 by 20 pixels
        // regardless of screen density.
        txtRightButton.setWidth(25);
        txtRightButton.setHeight(20);
        txtRightButton.setVisibility(View.VISIBLE);
        txtRightButton.setBackgroundResource(R.drawable.web_help);
        txtRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_test;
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
        return "图片编辑";
    }

    @Override
    public boolean onlyTitle() {
        return false;
    }

    @Override
    protected void getParentParas() {

    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    public boolean onlyLeftNaviButton() {
        return true;
    }

    @Override
    protected void saveLog() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    /**
     * Same object as this, assigned in initView and used for preferences, Glide and dialogs.
     */
    private MainActivity context;



    private View mTakenPhoto, editImage, openAblum;
    private ImageView imgView;
    private Bitmap mainBitmap;

    /**
     * Screen size in pixels, used as decode bounds: full size for the upload, a third of it for
     * the preview.
     */
    private int imageWidth, imageHeight;
    String huypostion = "";
    String mPostion="";
    String imageUrl = "";
    /**
     * Upload counter: 0 before any upload, set to 1 by showDialog after the first; upDateImg
     * refuses to upload when it is above 1.
     */
    int type = 0;

    /**
     * Empty means no local image is chosen; set by gallery, camera and editor results, and cleared
     * after the first upload is confirmed.
     */
    private String path;//原始图片地址
    /**
     * 拍照获取原图的uri
     */
    private Uri photoURI = null;
    private void initView() {
        context = this;

        // widthPixels and heightPixels describe the current orientation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        imageWidth = dm.widthPixels;
        imageHeight = dm.heightPixels;

        imgView = (ImageView) findViewById(R.id.img);
        openAblum = findViewById(R.id.select_ablum);
        editImage = findViewById(R.id.edit_image);

        openAblum.setOnClickListener(this);
        editImage.setOnClickListener(this);
        mTakenPhoto = findViewById(R.id.take_photo);
        mTakenPhoto.setOnClickListener(this);

        // A remote image passed in is only displayed; path stays empty, so edit and upload still
        // require choosing a local image. The size callback does nothing.
        if (!imageUrl.equals(""))
            Glide.with(context)
                    .load(imageUrl)
                    .centerCrop()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.simple_image_loading)
                    .into(imgView)
                    .getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                        }
                    });
    }

    @Override
    public void onClick(View v) {
        // Only the three picker and editor views are routed here; the commit button is handled
        // through the view binding.
        switch (v.getId()) {
            case R.id.take_photo:
                takePhotoClick();
                break;
            case R.id.select_ablum:
                selectFromAblum();
                break;
            case R.id.edit_image:
                editImageClick();
                break;
            default:
                break;
        }
    }

    public void takePhotoClick() {
        // 从照相机取图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestTakePhotoPermissions();
        } else {
            doTakePhoto();
        }
    }

    public void requestTakePhotoPermissions() {

        // Only CAMERA is checked, although both CAMERA and storage are requested; if camera is
        // already granted, the photo starts even without storage permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //提示用户开户权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSON_CAMERA);
        } else {
            doTakePhoto();
        }
    }

    public void doTakePhoto() {
        // With EXTRA_OUTPUT set, the camera writes the full image to the given file. Nothing
        // happens if no camera app resolves or genEditFile returns null.
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
            /*
             * 下面这句指定调用相机拍照后的照片存储的路径
             */

        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtils.genEditFile();
            if (file != null) {
                photoURI = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, TAKE_PHOTO_CODE);
            }
        }
    }

    public void editImageClick() {
        // The editor needs a local source file, so an empty path only shows a toast.
        if (TextUtils.isEmpty(path)) {
            toast("请选择需要编辑的图片");
            return;
        }
        File file = FileUtils.genEditFile();

        // The editor receives the source path and a fresh output file path, and reports back under
        // ACTION_REQUEST_EDITIMAGE.
        EditImageActivity.start(this, path, file.getAbsolutePath(), ACTION_REQUEST_EDITIMAGE);

    }

    public void selectFromAblum() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openAblumWithPermissionsCheck();
        } else {
            openAblum();
        }

    }

    private void openAblum() {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        startActivityForResult(intent, SELECT_GALLERY_IMAGE_CODE);
    }


    private void openAblumWithPermissionsCheck() {

        // On denial the request result handler does nothing, so the picker simply never opens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //提示用户开户权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSON_SORAGE);
        } else {
            openAblum();
        }

    }

    // Android 6.0 请求权限的回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only grantResults[0] is inspected; for the camera request that entry is CAMERA, the
        // first permission requested.
        if (requestCode == REQUEST_PERMISSON_SORAGE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAblum();
        } else if (requestCode == REQUEST_PERMISSON_CAMERA
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doTakePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or editor exits leave path and the preview unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_GALLERY_IMAGE_CODE:
                handleSelectFromAblum(data);
                break;
            case TAKE_PHOTO_CODE:
                handleTakePhoto(data);
                break;
            case ACTION_REQUEST_EDITIMAGE:
                handleEditorImage(data);
                break;
        }
    }

    /**
     * The data intent is ignored because the photo was written to the file behind photoURI.
     */
    private void handleTakePhoto(Intent data) {
        if (photoURI != null) {
            String photoPath = photoURI.getPath();
            path = photoPath;
            file=new File(path);
            startLoadTask();
        }
    }

    private void handleEditorImage(Intent data) {
        // The editor returns "extra_output" as the new file and "image_is_edit" as a flag. If the
        // user leaves without changes, the flag is false and path falls back to "file_path", the
        // original source.
        String newFilePath = data.getStringExtra("extra_output");
        boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);

        if (isImageEdit) {
            path = newFilePath;
        } else {
            path = data.getStringExtra("file_path");
        }
        file=new File(path);
        Log.d("image is edit", isImageEdit + "");

        //设置编辑图片
        new LoadImageTask().execute(path);
    }
    /**
     * 上传图片
     *
     * @param view
     */
    void upDateImg(View view) {
        // With no image chosen, only a notice is shown. Otherwise the image is decoded within
        // screen bounds, compressed to a file, and uploaded with the current type.
        if (path==null||path.equals("")){
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setIcon(R.drawable.icon_zhq)
                    .setMessage("请选择需要上传的图片")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();

        }else {
            // Sampling to screen size bounds memory before compression.
            Bitmap bitmap=BitmapUtils.getSampledBitmap(path,imageWidth,imageHeight);
            File upLoadFile = FileUtils.compressImage(bitmap);
            LogUtil.showLargeLog("upLoadFile="+upLoadFile);
            upDateImg(upLoadFile,type);
        }
    }
    /**
     * Runs after the first successful upload. Tapping OK clears the preview and path, so the user
     * must choose the image for the second slot.
     */
    private void showDialog(){
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setIcon(R.drawable.icon_zhq)
                .setMessage("上传成功，请上传清晰图片")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mainBitmap = null;
                        imgView.setImageBitmap(mainBitmap);
                        path = "";
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
        // Set right after show() returns, not on dismissal, so the next upload is already treated
        // as the second.
        type=1;
    }
    /**
     * The parameter type shadows the field and is captured final for the callback, so the callback
     * sees the value at call time.
     */
    private void upDateImg(final File file, final int type) {
        LogUtil.showLargeLog("type="+type);
        if (type>1){
            toast("已成功上传所需图片");
            return;
        }
        // Dismissed in every branch of both callbacks.
        final LoadingDialog dialog = LoadingDialog.getInstance(this, true);

        String url = ConstantData.WEBURL_DYNAMIC
                + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!savePicToFastdfs.action?"
                + "token=" + Utils.getToken() + "&type=file";

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds: 1000000 ms is about 16.7 minutes.
        asyncHttpClient.setTimeout(1000000);
        RequestParams params = new RequestParams();
        // the query string carries the token, so only the address part is logged
        LogUtil.showLargeLog("ImageUpLoadURL="+url.substring(0, url.indexOf('?')));
        try {
            // If the file is missing, the exception is only printed and the request is still
            // posted, without the file part.
            params.put("file", file);
            LogUtil.showLargeLog("file="+file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform charset, then URL-decoded as UTF-8 before
                // Gson parsing.
                String str = new String(bytes);
                try {
                    str = URLDecoder.decode(str, "UTF-8");
                    LogUtil.showLargeLog("上传图片"+type+"="+str);
                    CompalinImgeBean result = new Gson().fromJson(str, CompalinImgeBean.class);
                    // Status "500" is treated as a server error. The temp file is kept and type is
                    // unchanged, so the user can tap commit again.
                    if(result.getStatus().equals("500")){
                        MainActivity.this.toast(result.getMsg());
                        dialog.dismiss();
                    }else {
                        //清除缓存文件
                        file.delete();
                        dialog.dismiss();
                        // Only the no-position branch of the first upload adds this list to
                        // listMap.
                        List<Map<String, Object>> list=new ArrayList<>();
                        switch (type) {
                            // First upload: the second image slot gets the server's placeholder
                            // image address until the second upload replaces it.
                            case 0:
                                ironImg = result.getData().getImgUrl();
                                String ironImg2=ConstantData.WEBURL_DYNAMIC
                                        + "/resources/img/zhanweifu.png";
                                if (!TextUtils.isEmpty(mPostion)) {
                                    map.put("componentImg1", ironImg);
                                    map.put("componentImg2", ironImg2);
                                    map.put("componentDesc", "");
                                    // With a position, the map joins the existing inner list at
                                    // that index; without one, a new single-entry list is appended
                                    // and save is incremented.
                                    ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).add(map);
                                    showDialog();
                                }else {
                                    list.clear();
                                    map.put("componentImg1", ironImg);
                                    map.put("componentImg2", ironImg2);
                                    map.put("componentDesc", "");
                                    list.add(map);
                                    ComplainInputAc.save++;
                                    ComplainInputAc.listMap.add(list);
                                    showDialog();
                                }

                                break;
                            // Second upload.
                            case 1:

                                ironImg1 = result.getData().getImgUrl();

                                if (!TextUtils.isEmpty(mPostion)) {
                                    // Clearing empties the very map already stored by the first
                                    // upload. It is then refilled with both addresses and added
                                    // again, so the inner list holds it twice.
                                    map.clear();
                                    map.put("componentImg1", ironImg);
                                    map.put("componentImg2", ironImg1);
                                    map.put("componentDesc", "");
                                    ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).add(map);
                                    // Removes later entries equal to earlier ones, walking j down
                                    // from the end so a removal never shifts an index still to be
                                    // checked. For example, [A, M, M] at k=1, j=2 becomes [A, M].
                                    for (int k = 0; k < ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).size(); k++) {
                                        for (int j = ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).size()-1; j >k ; j--) {
                                            if (ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).get(j).equals(ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).get(k))) {
                                                ComplainInputAc.listMap.get(Integer.parseInt(mPostion)).remove(j);
                                            }
                                        }
                                    }
                                    // finish runs before setResult; the code passed is 0, the
                                    // value of RESULT_CANCELED.
                                    finish();
                                    setResult(0);
                                    ComplainInputAc.save++;
                                }else {
                                    // No re-add is needed here: the map is the object already
                                    // inside the list appended on the first upload, so the puts
                                    // update that listMap entry in place.
                                    list.clear();
                                    map.put("componentImg1", ironImg);
                                    map.put("componentImg2", ironImg1);
                                    map.put("componentDesc", "");
                                    finish();
                                    setResult(0);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    MainActivity.this.toast("上传失败，请重试");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only the loading dialog is closed; type and path are unchanged, so the same
                // upload can be retried.
                throwable.printStackTrace();
                dialog.dismiss();
            }
        });
    }
    private void handleSelectFromAblum(Intent data) {
        // SelectPictureActivity returns the chosen file path under "imgPath".
        String imgPath = data.getStringExtra("imgPath");
        path = imgPath;
        file=new File(path);
        startLoadTask();

    }

    private void startLoadTask() {
        new LoadImageTask().execute(path);
    }

    /**
     * Holds the most recently created instance, set in findViews.
     */
    public static MainActivity index;

    /**
     * Decodes the image off the UI thread; onPostExecute runs on the UI thread and swaps the
     * bitmap into imgView.
     */
    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // For example, a 1080x1920 screen gives decode bounds of 360x640.
            return BitmapUtils.getSampledBitmap(params[0], imageWidth / 3, imageHeight / 3);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The previous preview bitmap is recycled and released before the new one is set, so
            // two full bitmaps are not held at once.
            if (mainBitmap != null) {
                mainBitmap.recycle();
                mainBitmap = null;
                System.gc();
            }
            mainBitmap = bitmap;
            imgView.setImageBitmap(mainBitmap);
        }
    }
}
