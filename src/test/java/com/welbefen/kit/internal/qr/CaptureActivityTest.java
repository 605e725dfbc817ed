package com.welbefen.kit.internal.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.plugin.web.MXWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** native://showScan takes a picture; a QR code with a web address in it opens the kit's web screen there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    @Test
    public void scannedWebAddressOpensInTheWebScreen() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NativeOperation op = new NativeOperation();
        op.construct("native://showScan");
        // The invoker acts on the page activity, so the capture screen's start is recorded on that
        // page's shadow.
        NativeOperationInvoker.getInstance().handleNativeInvoke(page, op, null);
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        // On start-up the capture screen asks the camera for a result; this captured request is
        // what the test answers below.
        ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // A 200 by 200 matrix, drawn one pixel per cell into a bitmap of the same size.
        BitMatrix code = new QRCodeWriter().encode("http://127.0.0.1:8095/apps/crm", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set cells become opaque black and unset cells opaque white.
                picture.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        Intent shot = new Intent();
        // An image-capture result carries its small picture as a Bitmap in the data extra, which
        // is where the screen reads it.
        shot.putExtra("data", picture);
        // Delivers the result as if the camera returned it for the captured request, which starts
        // decoding and then the web screen.
        shadowOf(c.get()).receiveResult(camera.intent, Activity.RESULT_OK, shot);

        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MXWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8095/apps/crm", web.getStringExtra("MXKIT_WEB_LAUNCH_URL"));
    }
}
