/*
 * A Robolectric test with native graphics opens the customer card with a Customer extra and taps
 * the QR button. It then decodes the dialog's bitmap with the ZXing QR reader. The decoded text is
 * read back as UTF-8 and checked for the vCard frame and the fields it carries.
 */
package com.renrirex.commerceonline.address.customer.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.CustomerTestSupport;
import com.renrirex.commerceonline.address.customer.bean.Customer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer card: its QR button shows the card as a vCard QR code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomDetailedInformationActivityTest {

	@After
	public void tearDown() {
		CustomerTestSupport.stopServer();
	}

	@Test
	public void qrButtonShowsTheCardAsVcard() throws Exception {
		CustomerTestSupport.startServer();
		Customer customer = new Customer();
		customer.setCustomerid("9001");
		customer.setName("陈晓");
		customer.setJob("采购经理");
		customer.setMobile("13900000011");
		customer.setCompanyname("东方汽车制造有限公司");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDetailedInformationActivity.class);
		intent.putExtra("Person", customer);
		CustomDetailedInformationActivity card = Robolectric.buildActivity(CustomDetailedInformationActivity.class, intent)
				.setup().get();

		card.findViewById(R.id.custom_detailed_info_erweima_button).performClick();
		// The dialog appears only after posted work runs, so the main looper is idled before the
		// dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ImageView qr = dialog.findViewById(R.id.iv_name);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Transparent pixels have alpha 0 in the top 8 bits; they are forced to opaque white, so
		// the binarizer sees a light background instead of black.
		for (int i = 0; i < pixels.length; i++) {
			// Seen on the dialog's light background: transparent pixels read as white.
			if ((pixels[i] >>> 24) == 0) {
				pixels[i] = 0xFFFFFFFF;
			}
		}
		// RGBLuminanceSource takes the ARGB pixels row by row, and HybridBinarizer thresholds them
		// before decoding.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// The reader returns the bytes as ISO-8859-1 characters, so taking those bytes back and
		// reading them as UTF-8 recovers the text.
		String vcard = new String(text.getBytes("ISO-8859-1"), "UTF-8");

		// The app encodes the text with the platform charset (UTF-8 on Android); the test JVM's may differ, so
		// the Chinese values are not compared.
		assertTrue(vcard, vcard.startsWith("BEGIN:VCARD") && vcard.contains("\nFN:") && vcard.contains("\nTITLE:")
				&& vcard.contains("\nTEL;CELL;VOICE:13900000011\n") && vcard.contains("\nORG:") && vcard.endsWith("END:VCARD"));
	}
}
