/*
 * Lets a page pick images from the gallery or take one with the camera, and returns each image as
 * its path plus a Base64 JPEG. execute starts the picker or the camera activity through the host.
 * The host then passes the result to onActivityResult, which sends the JSON list to the page's
 * success callback. For gallery picks the pending call travels inside the picker intent. For the
 * camera it is held in cameraJSMethod, with the photo path kept in CacheUtil.
 */
package com.velnevik.icolleague2.browserplugin.plugin;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;
import com.velnevik.icolleague2.browserplugin.util.ImageUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPicturePlugin extends EMMJSPlugin {

    /**
     * Request codes tell the two flows apart in onActivityResult.
     */
    public static final int REQUEST_PICS_CODE = 201;
    public static final int REQUEST_CAMERA_CODE = 203;
    /**
     * A gallery result is reported only with this custom result code, not with the platform's OK
     * code.
     */
    public static final int RESULT_PICS_OK_CODE = 202;
    public static final String RESULT_PICS_JSOBJECT = "RESULT_PICS_JSOBJECT";
    public static final String RESULT_PICS_ARRAY = "RESULT_PICS_ARRAY";
    public static final String MAX_COUNT = "MAX_COUNT";

    protected static int MAX_SEL_ENABLE = 1;

    private EMMJSMethod cameraJSMethod;

    @Override
    public boolean execute(EMMJSMethod action) {
        // The param is a JSON array whose first element holds sourceType (0 for gallery, 1 for
        // camera) and maxNum. Other sourceType values start nothing. Any parse error is only
        // logged, and true is returned either way.
        String json = action.getParam();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
            int sourceType = jsonObject.getInt("sourceType");
            int maxNum = jsonObject.getInt("maxNum");
            if (sourceType == 0) {
                Intent intent = ctx.getPictureIntent();
                intent.putExtra("show_camera", false);
                intent.putExtra(MAX_COUNT, maxNum);
                // The call itself rides in the intent and is read back from the result intent, so
                // the picker has to hand it back for the callback to be reached.
                intent.putExtra(RESULT_PICS_JSOBJECT, action);

                // Any maxNum above 1 allows up to 9 pictures; for example, maxNum 3 still allows
                // 9. A maxNum of 1 or less gives single selection.
                if (maxNum > 1) {
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
                } else {
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
                }
                ctx.startActivityForResult(this, intent, REQUEST_PICS_CODE);
            } else if (sourceType == 1) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file1 = new File(FileUtil.getImageTempPath());
                // Creates the temp directory if it is missing, so the camera has somewhere to
                // write the file.
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                File file = new File(file1, System.currentTimeMillis() + ".jpg");
                // The path is saved in CacheUtil and read back in onActivityResult to find the
                // photo.
                CacheUtil.getInstance().setCameraPhotoPath(file.getAbsolutePath());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                // kept for the callback once the camera returns
                cameraJSMethod = action;
                ctx.startActivityForResult(this, intent, REQUEST_CAMERA_CODE);
            }
        } catch (Exception e) {
            Log.e("getPicture", e.getMessage());
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_PICS_CODE && RESULT_PICS_OK_CODE == resultCode) {
            ArrayList<String> pathList = intent.getStringArrayListExtra("select_result");
            EMMJSMethod jsMethod = (EMMJSMethod) intent.getSerializableExtra(RESULT_PICS_JSOBJECT);

            // A null or empty selection sends no callback at all. Paths whose files no longer
            // exist are skipped, so the page may receive [].
            if (pathList != null && !pathList.isEmpty()) {
                List<Object> picDto = new ArrayList<>();

                for (String path : pathList) {
                    if (!new File(path).exists()) {
                        continue;
                    }
                    Map<String, Object> picsEntity = new HashMap<>();
                    picsEntity.put("path", path);
                    picsEntity.put("base64", ImageUtil.compressImageByPixel(path));
                    picDto.add(picsEntity);
                }
                String json = new Gson().toJson(picDto);
                loadSuccess(jsMethod, json);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE) {
            // This runs for any camera result code, including a cancel; if no photo file exists,
            // the page still receives [].
            try {
                String cameraPhotoPath = CacheUtil.getInstance().getCameraPhotoPath();
                File file = new File(cameraPhotoPath);
                List<Object> pics = new ArrayList<Object>();
                if (file.exists()) {
                    Map<String, Object> picsEntity = new HashMap<>();
                    picsEntity.put("path", file.getPath());
                    picsEntity.put("base64", ImageUtil.compressImageByPixel(file.getPath()));
                    pics.add(picsEntity);
                }
                String json = new Gson().toJson(pics);
                loadSuccess(cameraJSMethod, json);
                // Cleared after the callback, so the next camera call stores its own method.
                cameraJSMethod = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
