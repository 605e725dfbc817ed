/*
 * Android bitmap helpers that build checked-state drawables and color selectors, shrink image
 * files into JPEGs, make compressed video thumbnails, and render a tiled diagonal text watermark.
 * The image-file paths share one pattern: a bounds-only or sampled decode with BitmapFactory, an
 * EXIF orientation lookup in readPictureDegree, a turn through rotateBitmap, then Bitmap.compress
 * to a file or byte array. For thumbnails, comp downsamples and hands off to compressImage, which
 * lowers JPEG quality step by step. For the watermark, saveWaterMarkImage calls drawTextToBitmap
 * on a background thread and stores the result with savePhotoToSDCard. getWaterMarkDrawable reads
 * that same watermark_pic.png back from the app's files directory, so it finds an image only after
 * the save has finished.
 */
package com.velnevik.icolleague2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers only, with no fields. Calls are linked only through files: the image directory
 * from FilePathUtil, and watermark_pic.png in the app's files directory.
 */
public class BitmapUtil {
    /**
     * Resolves both names as drawable resources in the app's own package with getIdentifier. If
     * either lookup returns 0, the empty selector is returned, so callers always receive a
     * non-null StateListDrawable.
     */
    @SuppressLint("NewApi")
    public static StateListDrawable getStateListDrawable(Context context, String uncheckedImageName, String checkedImageName) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        try {
            int uncheckedImage = context.getResources().getIdentifier(

                    context.getPackageName() + ":drawable/" + uncheckedImageName,
                    null, null);
            int checkedImage = context.getResources().getIdentifier(

                    context.getPackageName() + ":drawable/"
                            + checkedImageName, null, null);
            if (checkedImage == 0 || uncheckedImage == 0) {
                return stateListDrawable;
            }
            Drawable uncheckImage = context.getResources().getDrawable(uncheckedImage);
            Drawable checkImage = context.getResources().getDrawable(checkedImage);
            // This entry matches whenever the checked state is set.
            stateListDrawable.addState(new int[]{ android.R.attr.state_checked}, checkImage);
            // StateListDrawable uses the first entry whose state set matches. The empty set
            // matches every state, so it must stay after the checked entry or it would hide it.
            stateListDrawable.addState(new int[]{},uncheckImage);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return stateListDrawable;
    }

    public static String getCompressImageByScaleSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int width = DisplayUtil.getWidthPixel(ICContext.getInstance().getAndroidContext());
        int height = DisplayUtil.getHeightPixel(ICContext.getInstance().getAndroidContext());
        int with = 0;
        int length = 0;
        ExifInterface exif = null;
        // If EXIF cannot be read or lacks the dimension tags, with and length stay 0. The last
        // branch then gives (int)(0 + 0 + 0.5) = 0, and BitmapFactory treats a sample size of 1 or
        // less as no downsampling.
        try {
            exif = new ExifInterface(path);
            with = exif.getAttributeInt ( ExifInterface.TAG_IMAGE_WIDTH, 0 );
            length = exif.getAttributeInt ( ExifInterface.TAG_IMAGE_LENGTH, 0 );
        } catch (IOException e) {
            e.printStackTrace();
        }

        int scale = 0;
        // Example for a landscape 4000x3000 image on a 1080x1920 screen: 4000 / 1080 = 3.70, plus
        // 0.5 is 4.2, truncated to 4, and then capped to 3 below.
        if (with > length && with > width) {
            scale = (int) (with * 1.0f / width + 0.5f);
        } else if (length > with && length > height) {
            scale = (int) (length * 1.0f / height + 0.5f);
        } else {
            scale = (int) (with * 1.0f / width + length * 1.0f / height + 0.5f);
            scale = scale / 4;
        }

        // The cap keeps the sample size at most 3, however large the image is compared with the
        // screen.
        if (scale > 3) {
            scale = 3;
        }
        options.inSampleSize = scale;
        Bitmap bm2 = BitmapFactory.decodeFile(path, options);
        String name = "small_" + FileUtil.getFileName(path);
        return ImageUtil.saveBitmap2JPGE(bm2, FilePathUtil.getInstance().getImagePath() + name);
    }

    /**
     * Saves a half-size, rotation-corrected JPEG copy of images larger than 200 KB.
     *
     * @param path source image path
     * @return path of the copy, the source path if no copy is needed, "" if decoding fails,
     * or the image directory if path is empty
     */
    public static String getSmallBitmapPath(String path) {
        // name starts as the image directory and gets the file name appended only on the compress
        // path. That is why an empty path returns the bare directory.
        String name = FilePathUtil.getInstance().getImagePath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // Files of 200 KB (204800 bytes) or less are not copied; their own path comes
                // back.
                if (FileUtil.getFileSize(file) > (200 * 1024)) {
                    String smallName = "small_" + file.getName();
                    name = name + smallName;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The sample size is fixed at 2 whatever the bounds pass reports, so each side
                    // is halved. For example, a 4000x3000 photo decodes to 2000x1500.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inDither = false;
                    options.inPurgeable = true;
                    // inTempStorage gives the decoder a 100 KB scratch buffer.
                    options.inTempStorage = new byte[1024 * 100];
                    options.inSampleSize = 2;
                    options.inJustDecodeBounds = false;
                    FileOutputStream baos = null;
                    Bitmap image = null;
                    // decodeFile returns null when the file is not a decodable image, which leads
                    // to the "" return in the else branch.
                    image = BitmapFactory.decodeFile(path, options);
                    if (image != null) {
                        try {
                            // The pixels are rotated before writing because Bitmap.compress writes
                            // no EXIF orientation, so the copy must already be upright.
                            image = rotateBitmap(image, readPictureDegree(path));
                            // append is false, so an earlier small_ copy with the same name is
                            // overwritten.
                            baos = new FileOutputStream(name, false);
                            if (!image.compress(Bitmap.CompressFormat.JPEG, 50, baos)) {
                                return "";
                            }
                            image.recycle();
                            baos.flush();


                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Log.i("testLog", "Bitmap FileNotFound\u5f02\u5e38 Exception:" + e.toString());
                            return "";
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i("testLog", "Bitmap IO\u5f02\u5e38 Exception:" + e.toString());
                            return "";
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("testLog", "Bitmap \u603b\u5f02\u5e38 Exception:" + e.toString());
                            return "";
                        } finally {
                            try {
                                if (baos != null) {
                                    baos.close();
                                }
                                if (image != null) {
                                    image.recycle();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (image != null) {
                            try {
                                image.recycle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return "";
                    }
                    // On success the caller gets the image directory plus small_ and the source
                    // file name.
                    return name;
                }
                return path;
            }
            return path;
        }
        return name;
    }

    /**
     * Saves a half-size, rotation-corrected JPEG copy of images larger than 4 MB.
     *
     * @param path source image path
     * @return path of the copy, the source path if no copy is needed, "" if decoding fails,
     * or the image directory if path is empty
     */
    public static String getSmallBitmapPath2(String path) {
        String name = FilePathUtil.getInstance().getImagePath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // Same steps as getSmallBitmapPath; only the threshold differs. Files of 4 MB
                // (4194304 bytes) or less are returned unchanged.
                if (FileUtil.getFileSize(file) > (4 * 1024 * 1024)) {

                    String smallName = "small_" + file.getName();
                    name = name + smallName;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(path, options);
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inTempStorage = new byte[1024 * 100];
                    options.inSampleSize = 2;
                    options.inJustDecodeBounds = false;
                    FileOutputStream baos = null;
                    Bitmap image = null;


                    image = BitmapFactory.decodeFile(path, options);
                    if (image != null) {

                        try {
                            image = rotateBitmap(image, readPictureDegree(path));
                            baos = new FileOutputStream(name, false);


                            if (!image.compress(Bitmap.CompressFormat.JPEG, 50, baos)) {
                                return "";
                            }
                            image.recycle();
                            baos.flush();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Log.i("testLog", "Bitmap FileNotFound\u5f02\u5e38 Exception:" + e.toString());
                            return "";
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i("testLog", "Bitmap IO\u5f02\u5e38 Exception:" + e.toString());
                            return "";
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("testLog", "Bitmap \u603b\u5f02\u5e38 Exception:" + e.toString());
                            return "";
                        } finally {
                            try {
                                if (baos != null) {
                                    baos.close();
                                }
                                if (image != null) {
                                    image.recycle();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (image != null) {
                            try {
                                image.recycle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return "";
                    }


                    return name;
                }
                return path;
            }
            return path;
        }
        return name;
    }

    /**
     * Decodes filePath at a sample size aimed at 480x800 and rotates it per EXIF. It then
     * overwrites the source file with a quality-30 JPEG and returns the same JPEG as bytes. It
     * returns null if the file cannot be decoded, and an empty array if writing fails partway.
     */
    public static byte[] getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, which calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Example: a 3000x4000 image gives round(4000 / 800) = 5 and round(3000 / 480) = 6, so the
        // sample size is 6.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(filePath, options);
        if (src == null) {
            return null;
        }
        // The degree must be read here, before the file is overwritten, because the new JPEG
        // carries no orientation tag.
        int degree = readPictureDegree(filePath);
        byte[] data = new byte[0];
        FileOutputStream out = null;
        ByteArrayOutputStream baos = null;

        {
            try {
                src = rotateBitmap(src, degree);
                // The compressed image overwrites the source file
                out = new FileOutputStream(filePath);
                baos = new ByteArrayOutputStream();
                // The bitmap is encoded twice with the same settings: once to the file, and once
                // into memory for the returned bytes.
                src.compress(Bitmap.CompressFormat.JPEG, 30, out);

                out.flush();
                src.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                data = baos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

                Log.i("testLog", " BitmapUtil getSmallBitmap()Exception: " + e.toString());
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                    // The returned array does not depend on the bitmap, so recycling it here is
                    // independent of what the caller receives.
                    if (src != null) {
                        src.recycle();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return data;
    }

    /**
     * Returns the larger of the rounded height and width ratios against the requested size, or 1
     * when neither side is larger. Because the ratios are rounded, an image 1.4 times too large
     * (672x1120 against 480x800) still gets 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Builds a new bitmap rotated about the origin. createBitmap moves the rotated result so its
     * bounds start at 0,0, and filter=true smooths the resampling. Android's y axis points down,
     * so positive degrees turn clockwise on screen.
     */
    private static Bitmap rotateBitmap(Bitmap src, int degrees) throws Exception {
        if (src == null) {
            return null;
        }
        final int w = src.getWidth();
        final int h = src.getHeight();
        final Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(src, 0, 0, w, h, m, true);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Mirrored orientations, a missing tag and
     * unreadable files all give 0.
     */
    private static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotationParam = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotationParam) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return degree;
    }

    /**
     * Builds a full-screen watermark bitmap with the given text and the user name tiled diagonally.
     */
    public static Bitmap drawTextToBitmap(Context context, int bgColor, int textColor, String text) {
        int widthPixel = DisplayUtil.getWidthPixel(context);
        int heightPixel = DisplayUtil.getHeightPixel(context);
        // rs scales a 44 px text size designed for 720x1280 by the smaller screen ratio. For
        // example, 1080x1920 gives 1.5 on both axes, so the text size is 66.
        float rs = 1.0f;
        if (widthPixel / 720f < heightPixel / 1280f) {
            rs = widthPixel / 720f;
        } else {
            rs = heightPixel / 1280f;
        }
        int WATER_MARK_TEXT_SIZE = (int) (44 * rs);
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(WATER_MARK_TEXT_SIZE);
        // If text is empty it falls back to the user name, which is then drawn on both lines. Both
        // strings must be non-null, because their length() is taken below.
        if (TextUtils.isEmpty(text)) {
            text = CacheUtil.getInstance().getUserName();
        }
        String userName = CacheUtil.getInstance().getUserName();
        int margin = DisplayUtil.dip2px(context, 16);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Rect bounds2 = new Rect();
        paint.getTextBounds(userName, 0, userName.length(), bounds2);
        int w = 0;


        // getTextBounds reports ink bounds relative to the draw origin, so right is used as the
        // width of each line.
        if (bounds.right > bounds2.right) {
            w = bounds.right;
        } else {
            w = bounds2.right;
        }


        // h stacks the heights of the two lines; margin is added above and below when the bitmap
        // is created.
        int h = bounds.height() + bounds2.height();
        w += DisplayUtil.dip2px(context, 4);
        Bitmap bitmap = Bitmap.createBitmap(w, h + margin * 2, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // The first baseline sits at margin / 2 plus the first line's height. The second baseline,
        // at margin + h, falls below the combined height of both lines.
        canvas.drawText(text, 0, margin / 2 + bounds.height(), paint);
        canvas.drawText(userName, 0, margin + h, paint);


        // Rotate the text block by 45 degrees
        int wh = 0;
        // wh is the longer side of the text block, which sets the height of the rotated tile.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            wh = bitmap.getHeight();
        } else {
            wh = bitmap.getWidth();
        }
        Bitmap bitmap2 = Bitmap.createBitmap(widthPixel, wh + margin * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap2);
        canvas2.drawColor(Color.TRANSPARENT);
        // The translate runs after the rotate, so it moves along the rotated axes and pulls the
        // tilted block back into the visible area. For example, with wh = 300 it shifts -75 along
        // the text direction and +200 across it.
        canvas2.rotate(-45, 0, 0);
        canvas2.translate(-wh / 4, wh * 2 / 3);
        canvas2.drawBitmap(bitmap, 0, 0, paint);
        Bitmap mWatermarkBitmap = Bitmap.createBitmap(widthPixel, heightPixel, Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(mWatermarkBitmap);
        canvas2.drawColor(Color.TRANSPARENT);

        // Tile the rotated text in two columns down the screen
        for (int i = heightPixel / 7; i < heightPixel; i += heightPixel * 2 / 7) {
            // Two columns per row: one inset by margin from the left edge, one starting at half
            // the screen width.
            canvas3.drawBitmap(bitmap2, 0 + margin, i, paint);
            canvas3.drawBitmap(bitmap2, 0 + widthPixel / 2, i, paint);
        }

        Bitmap mWatermarkBitmap1 = Bitmap.createBitmap(widthPixel, heightPixel, Bitmap.Config.ARGB_8888);
        Canvas canvas4 = new Canvas(mWatermarkBitmap1);
        // The background fill comes first and the transparent tile layer is drawn on top, so
        // bgColor shows everywhere except under the text.
        canvas4.drawColor(bgColor);
        canvas4.drawBitmap(mWatermarkBitmap, 0, 0, paint);
        // The intermediate bitmaps are recycled; only the final full-screen bitmap goes to the
        // caller.
        bitmap.recycle();
        bitmap2.recycle();
        mWatermarkBitmap.recycle();

        return mWatermarkBitmap1;

    }

    /**
     * Runs on a new Thread so that building and encoding a full-screen bitmap happens off the
     * caller's thread. The method returns at once, so the PNG may not exist yet when
     * getWaterMarkDrawable is called.
     */
    public static void saveWaterMarkImage(final Context mContext, final int bgColor, final int textColor) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                int bg = bgColor;
                int text = textColor;
                // A non-empty InitConfig color overrides the argument. Color.parseColor throws on
                // a malformed string; that exception is swallowed and the argument is kept.
                if (!TextUtils.isEmpty(InitConfig.getInstance().watermarkBgColor)) {
                    try {
                        bg = Color.parseColor(InitConfig.getInstance().watermarkBgColor);
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(InitConfig.getInstance().watermarkTextColor)) {
                    try {
                        text = Color.parseColor(InitConfig.getInstance().watermarkTextColor);
                    } catch (Exception e) {
                    }
                }

                // The name from getChineseName is preferred when present. It is passed as text, so
                // drawTextToBitmap draws it above the user name.
                String name = CacheUtil.getInstance().getChineseName();
                if (TextUtils.isEmpty(name)) {
                    name = CacheUtil.getInstance().getUserName();
                }
                Bitmap b = BitmapUtil.drawTextToBitmap(mContext, bg, text, name);
                BitmapUtil.savePhotoToSDCard(b, mContext.getFilesDir().getAbsolutePath(), "watermark_pic");
            }
        }.start();

    }

    /**
     * Saves the bitmap as a PNG file named photoName in the given directory.
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {

        // The result of mkdirs is ignored. If the directory cannot be created, opening the stream
        // throws FileNotFoundException, which is handled below.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File photoFile = new File(path, photoName + ".png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photoFile);
            // The file is opened before the null check, so a null bitmap still leaves an empty
            // file behind.
            if (photoBitmap != null) {
                if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    fileOutputStream.flush();
                }
            }
        } catch (FileNotFoundException e) {
            // On a write error the partial file is deleted, so a later read finds no file rather
            // than a truncated one.
            photoFile.delete();
            e.printStackTrace();

        } catch (IOException e) {
            photoFile.delete();
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads the saved watermark image, or null if it cannot be read.
     */
    public static Drawable getWaterMarkDrawable(Context context) {
        Drawable drawable = null;
        try {
            // The path must match savePhotoToSDCard's files directory, the name watermark_pic and
            // the .png extension; a missing or undecodable file gives null.
            drawable = BitmapDrawable.createFromPath(context.getFilesDir().getAbsolutePath() + "/watermark_pic.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Checks the perceived brightness of a "#RRGGBB" color.
     *
     * @param rgb color string in "#RRGGBB" form
     * @return true if the brightness is at least 192
     */
    public static boolean isShenRGB(String rgb) {
        // rgb needs a leading character and at least six hex digits after it. Shorter strings
        // throw StringIndexOutOfBoundsException and non-hex digits throw NumberFormatException. An
        // eight-digit value such as #AARRGGBB would be read as its first three pairs.
        String red = rgb.substring(1, 3);
        String green = rgb.substring(3, 5);
        String blue = rgb.substring(5, 7);
        int[] result = new int[3];
        result[0] = Integer.parseInt(red, 16);
        result[1] = Integer.parseInt(green, 16);
        result[2] = Integer.parseInt(blue, 16);
        // Weighted luma using the common 0.299, 0.587 and 0.114 weights. Example: #FFFF00 gives
        // 255 × 0.886 = 225.9, truncated to 225, so the result is true; #000000 gives 0, so the
        // result is false.
        int rgbResult = (int) (result[0] * 0.299 + result[1] * 0.587 + result[2] * 0.114);
        if (rgbResult >= 192) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a color selector for the checked state.
     *
     * @param normalColor   color for the unchecked and default states
     * @param selectorColor color for the checked state
     * @return the selector, or null if a color cannot be parsed
     */
    public static ColorStateList getSelectorColor(String normalColor, String selectorColor) {
        ColorStateList csl = null;
        try {
            int normal = Color.parseColor(normalColor);
            int selector = Color.parseColor(selectorColor);
            // Colors pair with states by index. A negated attribute means the state must be
            // absent, so the first entry covers every unchecked view and the empty set is a final
            // wildcard.
            int[] colors = new int[]{normal, selector, normal};
            int[][] states = new int[3][];
            states[0] = new int[]{-android.R.attr.state_checked};
            states[1] = new int[]{android.R.attr.state_checked};
            states[2] = new int[]{};
            csl = new ColorStateList(states, colors);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return csl;
    }

    /**
     * Creates a compressed thumbnail from a frame of the video at the given path.
     *
     * @return the thumbnail, or null if no frame could be read
     */
    public static Bitmap createVideoThumbnail(String path) {
        Bitmap bitmap = null;
        // A negative time asks the retriever for any frame it considers representative. If
        // setDataSource fails on a bad path it throws a RuntimeException, which is caught so the
        // method returns null.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime(-1);
            if (bitmap != null)
                bitmap = comp(bitmap);
        } catch (RuntimeException e) {
        } finally {
            try {
                // release runs in finally so the retriever's native resources are freed on every
                // outcome.
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    /**
     * Downsamples the image to about 480x800 and compresses it to about 100 KB.
     *
     * @param image source bitmap
     * @return the compressed bitmap
     */
    public static Bitmap comp(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // First encodes the bitmap at quality 100. Because the check uses integer kilobytes, it
        // re-encodes at 50 only when the output is at least 1025 × 1024 = 1049600 bytes.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {// above 1 MB, re-encode at 50% quality
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Read only the bounds first
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated; this call returns null and only
        // fills outWidth and outHeight.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The sample size is the truncated ratio of the width to 480 for landscape images, or of
        // the height to 800 for portrait ones; square images are never downsampled. Example:
        // 1920x1080 gives 4, and 1080x1920 gives 2.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        // RGB_565 uses two bytes per pixel instead of four and drops alpha.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // A fresh stream is needed because the bounds pass has already read the first one to its
        // end.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        return compressImage(bitmap);

    }

    /**
     * Lowers the JPEG quality in steps of 10 until the image is at most 100 KB.
     */
    public static Bitmap compressImage(Bitmap image) {

        // The loop stops once the integer kilobyte count is 100 or less, which means fewer than
        // 101 × 1024 = 103424 bytes. The bitmap is decoded back from those bytes, so its pixel
        // dimensions are unchanged; only the JPEG encoding is held to the size limit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
