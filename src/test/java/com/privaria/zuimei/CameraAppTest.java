package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The camera from the launcher: composition lines, switch to the back camera, flash, zoom, a picture
 * taken on a 2 s timer and saved, then handed to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraAppTest {

	@After
	public void tearDown() {
		BeautyFilter.reset();
	}

	@Test
	public void takesSavesAndEditsAPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 800, 800);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// the back camera has three zoom steps
		Camera.Parameters backParams = Camera.open(0).getParameters();
		backParams.set("zoom-supported", "true");
		backParams.set("max-zoom", "2");
		backParams.set("zoom-ratios", "100,150,200");

		TecfaceManagerActivity menu = Robolectric.buildActivity(TecfaceManagerActivity.class).setup().get();
		shadowOf(menu).getNextStartedActivity();
		menu.findViewById(R.id.main_camera).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		CameraApp cam = Robolectric.buildActivity(CameraApp.class, intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		cam.findViewById(R.id.composition).performClick();
		assertEquals(View.VISIBLE, cam.findViewById(R.id.cross_center).getVisibility());
		cam.findViewById(R.id.switchcameraidbutton).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		cam.findViewById(R.id.flashmodebutton).performClick();
		cam.findViewById(R.id.zoom_out_image).performClick();
		assertEquals(1, backParams.getZoom());

		cam.findViewById(R.id.timing).performClick();
		cam.findViewById(R.id.capturebutton).performClick();
		assertEquals("2", ((TextView) cam.findViewById(R.id.timing_count)).getText().toString());
		for (int tick = 0; tick < 2; tick++)
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Camera camera = (Camera) field(CameraApp.class, "camera").get(cam);
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
		// the driver hands over the JPEG (the shadow does not answer the four-callback takePicture)
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		((Camera.PictureCallback) field(Camera.class, "mJpegCallback").get(camera)).onPictureTaken(jpeg.toByteArray(), camera);
		ShadowLooper.idleMainLooper();

		assertEquals(1, BeautyFilter.cachedResults.size());
		assertTrue(new File(BeautyFilter.cachedResults.get(0).toString()).isFile());
		cam.findViewById(R.id.button_finish).performClick();
		assertEquals(ImageProcess.class.getName(), shadowOf(cam).getNextStartedActivity().getComponent().getClassName());
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
