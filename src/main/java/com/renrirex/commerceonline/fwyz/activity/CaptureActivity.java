/*
 * Builds a small screen with a code field and three buttons, then turns a camera photo, an album
 * picture or typed text into one code string. Picture results arrive in onActivityResult, which
 * loads a Bitmap and runs it through decode with ZXing. Any text found goes to handleCode, and
 * typed text goes there directly after an empty check. handleCode either opens
 * WriteWarrantyCheckingAct or sets the result, and in both cases finishes the activity.
 */
package com.renrirex.commerceonline.fwyz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR / bar code: from a picture of it (camera photo or album) or typed in. The code goes
 * back to the caller as result code 1 with the "code" extra. Started with the "flag" extra "1"
 * (warranty check, nothing waits for a result) it opens the warranty check of the code instead.
 */
public class CaptureActivity extends Activity {

    /**
     * Its value is 1, not RESULT_OK (-1), so callers must test for this exact code to pick up the
     * "code" extra.
     */
    public static final int RESULT_CODE = 1;
    /**
     * These request codes let onActivityResult tell the two picture sources apart.
     */
    private static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_ALBUM = 12;

    private EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView tip = new TextView(this);
        tip.setText("拍摄或选择二维码/条形码图片，或直接输入编号");
        root.addView(tip);
        et_code = new EditText(this);
        // Giving the field an id lets the platform save and restore the typed text when the
        // activity is recreated.
        et_code.setId(View.generateViewId());
        et_code.setInputType(InputType.TYPE_CLASS_TEXT);
        et_code.setHint("编号");
        root.addView(et_code);
        root.addView(button("拍照识别", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output Uri the camera app returns only a small thumbnail in the
                // "data" extra, which is what onActivityResult reads.
                startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        }));
        root.addView(button("从相册识别", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_ALBUM);
            }
        }));
        root.addView(button("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty and shows the
                // prompt instead of being sent.
                String code = et_code.getText().toString().trim();
                if (code.length() == 0) {
                    Toast.makeText(CaptureActivity.this, "请输入编号", Toast.LENGTH_SHORT).show();
                    return;
                }
                handleCode(code);
            }
        }));
        setContentView(root);
    }

    private Button button(String text, View.OnClickListener l) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    /** Hands the read code on: to the warranty check for flag "1", else back to the caller. */
    void handleCode(String code) {
        // Only an exact "1" selects the warranty path; a missing extra gives null, and the code is
        // returned as a result instead.
        if ("1".equals(getIntent().getStringExtra("flag"))) {
            startActivity(new Intent(this, WriteWarrantyCheckingAct.class).putExtra("code", code));
        } else {
            setResult(RESULT_CODE, new Intent().putExtra("code", code));
        }
        // finish runs in both branches, so the scanner closes whether it hands the code on or
        // returns it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns quietly, with no message.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        // If the request code matches neither branch, or the data lacks the expected extra or Uri,
        // bitmap stays null, and decode turns that into the not-found toast.
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            bitmap = load(data.getData());
        }
        String code = decode(bitmap);
        if (code == null) {
            Toast.makeText(this, "未识别到二维码/条形码", Toast.LENGTH_SHORT).show();
            return;
        }
        handleCode(code);
    }

    private Bitmap load(Uri uri) {
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Sampling every second pixel in each direction leaves about a quarter of the pixels,
            // which saves memory but loses detail in small codes.
            o.inSampleSize = 2;
            return BitmapFactory.decodeStream(is, null, o);
        } catch (Exception e) {
            // Any failure to open or decode the stream yields null, which the caller then reports
            // as no code found.
            return null;
        }
    }

    /** The text of the QR / bar code in the picture, or null when none is found. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Holds one ARGB int per pixel; a 1000×1000 bitmap needs a million ints, about 4 MB.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search, and CHARACTER_SET makes UTF-8 the
        // assumed text encoding.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
