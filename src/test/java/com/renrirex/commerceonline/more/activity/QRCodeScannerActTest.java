package com.renrirex.commerceonline.more.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.dbService.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Personal QR code screen: its share button hands the QR link to QQ. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerActTest {

    @Test
    public void qqShareOfTheQrCodeReachesQq() {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        QRCodeScannerAct qr = Robolectric.buildActivity(QRCodeScannerAct.class).setup().get();

        qr.findViewById(R.id.btn_right).performClick();
        View sheet = ((PopupWindow) ReflectionHelpers.getField(qr, "popupWindow")).getContentView();
        ((RadioButton) sheet.findViewById(R.id.rb_qq)).setChecked(true);
        sheet.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // no QQ client here: the QQ SDK stand-in ends the share as cancelled
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }
}
