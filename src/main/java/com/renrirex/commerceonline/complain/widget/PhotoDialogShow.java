/*
 * Builds its layout in code when show(mode) is called: a title, an optional camera button, an
 * album button and a cancel button. Choosing camera or album dismisses the dialog and starts the
 * matching intent from a headless Fragment, found by tag or added to the host Activity, so the
 * result arrives in that fragment's onActivityResult. The fragment receives the current callback
 * just before starting, turns the camera thumbnail or the decoded album image into a Bitmap, and
 * hands it over. type, uuid and the file fields are only stored; the dialog itself never uses
 * them.
 */
package com.renrirex.commerceonline.complain.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

/**
 * Bottom dialog "take photo / from album / cancel". The picture taken or chosen is handed to the
 * PhotoPicCallBack as a Bitmap. The camera and album are started from a small fragment added to
 * the screen, which receives their result.
 */
public class PhotoDialogShow extends Dialog {

    public interface PhotoPicCallBack {
        void getBitmap(Bitmap bitmap);
    }

    /**
     * These request codes tell camera and album results apart inside the fragment.
     */
    private static final int REQUEST_CAMERA = 0x7101;
    private static final int REQUEST_ALBUM = 0x7102;
    /**
     * TAG is the fragment's tag, so repeated picks reuse one fragment instead of adding another.
     */
    private static final String TAG = "PhotoDialogShow";

    private final Context context;
    private String titleName = "";
    private String type;
    private String uuid;
    private String fileName;
    private String filePath;
    private String appFile;
    /**
     * gravity defaults to bottom, so the dialog sits at the foot of the screen unless setGravity
     * is called before show.
     */
    private int gravity = Gravity.BOTTOM;
    private PhotoPicCallBack photoPicCallBack;

    public PhotoDialogShow(Context context) {
        super(context);
        this.context = context;
    }

    public void setTitleName(String titleName) { this.titleName = titleName; }
    public void setType(String type) { this.type = type; }
    public String getType() { return type; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getUuid() { return uuid; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public void setAppFile(String appFile) { this.appFile = appFile; }
    public void setGravity(int gravity) { this.gravity = gravity; }

    public void setPhotoPicCallBack(PhotoPicCallBack photoPicCallBack) {
        this.photoPicCallBack = photoPicCallBack;
    }

    /**
     * Shows the dialog. mode "2" offers the album only; any other mode offers camera and album.
     */
    public void show(String mode) {
        // requestWindowFeature must run before setContentView below, so the title bar is removed
        // before any content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        title.setText(titleName);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        root.addView(title);
        // Any mode other than "2", including null, keeps the camera button; calling "2".equals
        // avoids a null pointer when mode is null.
        if (!"2".equals(mode)) {
            root.addView(button("拍照", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the external camera or picker opens.
                    dismiss();
                    start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                }
            }));
        }
        root.addView(button("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                start(pick, REQUEST_ALBUM);
            }
        }));
        root.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // Full width with content height, so the buttons stretch across the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    private Button button(String text, View.OnClickListener l) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    private void start(Intent intent, int requestCode) {
        // The fragment route needs an Activity; with any other context the click does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        FragmentManager fm = ((Activity) context).getFragmentManager();
        ResultFragment f = (ResultFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new ResultFragment();
            // commitAllowingStateLoss avoids an exception if state is already saved, and
            // executePendingTransactions attaches the fragment at once so startActivityForResult
            // can be called on it right away.
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // The callback is set on every start, so a reused fragment always reports to the latest
        // dialog's callback.
        f.callBack = photoPicCallBack;
        f.startActivityForResult(intent, requestCode);
    }

    /** Receives the camera / album result for the dialog. */
    public static class ResultFragment extends Fragment {
        PhotoPicCallBack callBack;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled pick, missing data or a missing callback ends silently. The camera
            // intent sets no output uri, so its result is the small thumbnail in the "data" extra.
            if (resultCode != Activity.RESULT_OK || data == null || callBack == null) {
                return;
            }
            Bitmap bitmap = null;
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                bitmap = decode(data.getData());
            }
            if (bitmap != null) {
                callBack.getBitmap(bitmap);
            }
        }

        private Bitmap decode(Uri uri) {
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                // The first pass reads only the width and height, not the pixels.
                o.inJustDecodeBounds = true;
                try (InputStream is = getActivity().getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(is, null, o);
                }
                int sample = 1;
                // Doubles the sample size while both halved sides stay at least 1024: for
                // 4000x3000, sample 1 passes (2000, 1500) and becomes 2, then 4000/4 = 1000 stops
                // it, so the image decodes at about 2000x1500.
                while (o.outWidth / (sample * 2) >= 1024 && o.outHeight / (sample * 2) >= 1024) {
                    sample *= 2;
                }
                // New options turn inJustDecodeBounds off for the real decode, and the stream is
                // opened again because the first pass consumed it.
                o = new BitmapFactory.Options();
                o.inSampleSize = sample;
                try (InputStream is = getActivity().getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(is, null, o);
                }
            } catch (Exception e) {
                // Any exception while opening or decoding gives null, and onActivityResult then
                // calls nothing.
                return null;
            }
        }
    }
}
