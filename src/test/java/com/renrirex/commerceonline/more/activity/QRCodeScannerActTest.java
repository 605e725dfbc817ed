/*
 * Opens QRCodeScannerAct and taps btn_right to show the share popup, then works with the popup's
 * content view. Choosing rb_qq and sharing ends with the cancel toast. Choosing rb_wx reveals
 * ll_isToCircle, and sharing then starts WXEntryActivity with user 100001's QR URL and the
 * isToCircle flag. The popup is read from the activity's private popupWindow field, so it must
 * exist as soon as btn_right's click returns.
 */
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

/** Personal QR code screen: its share button hands the QR link to QQ or to the WeChat screen. */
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
        // Reflection finds the field by name, so renaming popupWindow breaks this lookup at run
        // time rather than at compile time.
        View sheet = ((PopupWindow) ReflectionHelpers.getField(qr, "popupWindow")).getContentView();
        ((RadioButton) sheet.findViewById(R.id.rb_qq)).setChecked(true);
        sheet.findViewById(R.id.btn_share).performClick();
        // Lets the share's posted callbacks run so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // no QQ client here: the QQ SDK stand-in ends the share as cancelled
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatShareOfTheQrCodeGoesToTheWeChatScreenWithTheLinkAndMomentsChoice() {
        Context app = RuntimeEnvironment.getApplication();
        ConstantData.loadSysConfig(app);
        DBService.checkTmsDB(app);
        Utils.saveUserId(app, "100001");
        QRCodeScannerAct qr = Robolectric.buildActivity(QRCodeScannerAct.class).setup().get();

        qr.findViewById(R.id.btn_right).performClick();
        View sheet = ((PopupWindow) ReflectionHelpers.getField(qr, "popupWindow")).getContentView();
        // This uses performClick rather than setChecked so the click handling that makes
        // ll_isToCircle visible runs; the rb_qq test only sets the checked state.
        sheet.findViewById(R.id.rb_wx).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_isToCircle).getVisibility());
        ((android.widget.CheckBox) sheet.findViewById(R.id.cb_isToCircle)).setChecked(true);
        sheet.findViewById(R.id.btn_share).performClick();

        android.content.Intent wx = shadowOf(qr).getNextStartedActivity();
        assertEquals(com.renrirex.customeraffairs.wxapi.WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // The expected URL comes from the same Utils.getQRCodeUrl the app uses, so this checks
        // that the URL is passed along, not its format.
        assertEquals(Utils.getQRCodeUrl("100001"), wx.getStringExtra("shareUrl"));
        assertEquals(true, wx.getBooleanExtra("isToCircle", false));
    }
}
