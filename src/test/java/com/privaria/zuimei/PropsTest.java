package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PropsTest {

	private static Props open() {
		Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		Uri pure = BitmapStore.saveBitmap(white, "pure_test");
		Intent intent = new Intent().putExtra("pure_url", pure.toString());
		return Robolectric.buildActivity(Props.class, intent).setup().get();
	}

	private static void tap(Props props, float x, float y) {
		long now = SystemClock.uptimeMillis();
		props.findViewById(R.id.props_image).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aPropPutOnThePictureIsSavedAndHandedBack() throws Exception {
		Props props = open();
		((LinearLayout) props.findViewById(R.id.props_list)).getChildAt(1).performClick();
		tap(props, props.findViewById(R.id.props_image).getWidth() / 2f, props.findViewById(R.id.props_image).getHeight() / 2f);
		props.findViewById(R.id.button_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(props).getResultCode());
		Bitmap result = BitmapFactory.decodeStream(new java.io.FileInputStream(shadowOf(props).getResultIntent().getStringExtra("props_url")));
		assertEquals(200, result.getWidth());
		assertNotEquals(Color.WHITE, result.getPixel(100, 100));
		assertEquals(Color.WHITE, result.getPixel(199, 199));
	}

	@Test
	public void leavingWithPropsOnAsksFirstAndDeleteTakesTheLastOff() {
		Props props = open();
		tap(props, 50, 50);
		props.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(!props.isFinishing());
		props.findViewById(R.id.button_props_delete).performClick();
		props.onBackPressed();
		assertTrue(props.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(props).getResultCode());
	}
}
