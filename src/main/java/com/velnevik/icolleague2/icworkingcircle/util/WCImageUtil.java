package com.velnevik.icolleague2.icworkingcircle.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.velnevik.icolleague2.icworkingcircleservice.bean.AttachBean;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.FilePathUtil;
import com.velnevik.icolleague2.utils.ImageUtil;

import java.io.File;

import me.nereo.multi_image_selector.bean.Image;

/**
 * Pictures and videos added to a circle post: the grid entry (Image) and the attachment to upload (AttachBean).
 */
public class WCImageUtil {

    /**
     * File path of a picked content: or file: uri (null when it can't be found).
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Grid entry of a video: a picture of its first frame (saved in the image folder); name is the video's path.
     */
    public static Image onAddVideoPictureShow(String path, int itemSize) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        String shownPath = path;
        Bitmap thumbnail = BitmapUtil.createVideoThumbnail(path);
        if (thumbnail != null) {
            if (itemSize > 0) {
                thumbnail = ImageUtil.cropBitmap(thumbnail, itemSize, itemSize);
            }
            String saved = ImageUtil.saveBitmap2JPGE(thumbnail,
                    FilePathUtil.getInstance().getImagePath() + "video_" + new File(path).getName() + ".jpg");
            if (saved != null) {
                shownPath = saved;
            }
        }
        return new Image(shownPath, path, System.currentTimeMillis());
    }

    /**
     * Grid entry of a photo.
     */
    public static Image onAddPhotoPictureShow(String path, String name) {
        if (path == null) {
            return null;
        }
        return new Image(path, name != null ? name : new File(path).getName(), System.currentTimeMillis());
    }

    /**
     * Attachment of a local file (type "1" picture, "2" video); null when the file is missing.
     */
    public static AttachBean addAttachList(String path, String type) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        AttachBean bean = new AttachBean();
        bean.url = path;
        bean.name = file.getName();
        bean.size = file.length();
        bean.type = type;
        return bean;
    }
}
