/*
 * Two separate checks under native graphics mode, so bitmaps really encode and decode. A WheelView
 * with a numeric month adapter is moved past its last item to show cyclic wrapping and the old and
 * new indexes passed to change listeners. A large PNG written to a temporary folder is fed to both
 * ImageCompressor entry points, and the JPEG bytes they return are decoded to check dimensions and
 * size limits.
 */
package com.renrirex.commerceonline.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The date/number wheels of the pickers and the picture compression of the uploads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WheelAndImageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void cyclicWheelWrapsAndTellsListenersOldAndNewItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView month = new WheelView(activity);
		// Items 1 to 12 formatted with %d月, so index 11 shows 12月.
		month.setAdapter(new NumericWheelAdapter(1, 12, "%d月"));
		final int[] change = { -1, -1 };
		month.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				change[0] = oldValue;
				change[1] = newValue;
			}
		});
		month.setCurrentItem(11);
		assertEquals("12月", month.getAdapter().getItem(month.getCurrentItem()));

		month.setCyclic(true);
		// With cyclic on, index 12 is one past the last of 12 items and wraps to 0; the listener
		// receives old 11 and new 0.
		month.setCurrentItem(12);
		assertEquals(0, month.getCurrentItem());
		assertEquals(11, change[0]);
		assertEquals(0, change[1]);

		WheelView fixed = new WheelView(activity);
		fixed.setAdapter(new ArrayWheelAdapter<String>(new String[] { "A", "B" }));
		// Not cyclic: 5 is out of range for two items and the wheel stays at 0.
		fixed.setCurrentItem(5);
		assertEquals("a wheel that is not cyclic keeps its item", 0, fixed.getCurrentItem());
	}

	@Test
	public void compressorScalesBigPicturesDownToJpeg() throws Exception {
		// A 2000x1000 solid blue image, ratio 2:1, so the expected outputs keep that ratio:
		// 480x240 on the photo path, 1024 wide on the card path.
		Bitmap big = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		big.eraseColor(Color.BLUE);
		File file = tmp.newFile("card.png");
		FileOutputStream out = new FileOutputStream(file);
		big.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// The same file feeds both paths, so any difference in the output comes from the
		// compressor alone.
		byte[] photo = ImageCompressor.getInstance().getimages(file.getPath());
		byte[] card = ImageCompressor.getInstance().getimageForCardRecognize(file.getPath());

		Bitmap photoBmp = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		Bitmap cardBmp = BitmapFactory.decodeByteArray(card, 0, card.length);
		assertEquals(480, photoBmp.getWidth());
		assertEquals(240, photoBmp.getHeight());
		assertEquals(1024, cardBmp.getWidth());
		// Byte caps: 100*1024 for the photo and 300*1024 for the card.
		assertTrue(photo.length <= 100 * 1024 && card.length <= 300 * 1024);
		// JPEG data begins with the bytes FF D8; masking with 0xff makes the signed Java bytes
		// comparable to those values.
		assertEquals("JPEG", (photo[0] & 0xff) == 0xFF && (photo[1] & 0xff) == 0xD8 ? "JPEG" : "other");
	}
}
