package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.privaria.zuimei.zuimei.BestGirlMain;
import com.privaria.zuimei.zuimei.service.BestgirlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher: first run opens the guide, it starts the social service, opens each app, and back asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class TecfaceManagerActivityTest {

	@Test
	public void opensTheGuideTheAppsAndConfirmsExit() {
		TecfaceManagerActivity menu = Robolectric.buildActivity(TecfaceManagerActivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(menu);
		assertEquals(StartViewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals(BestgirlService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

		menu.findViewById(R.id.main_camera).performClick();
		assertEquals(CameraApp.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.main_select).performClick();
		assertEquals(AlbumsLists.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.zuimeiImageView).performClick();
		assertEquals(BestGirlMain.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backKeyStaysUntilTheExitIsConfirmed() {
		TecfaceManagerActivity menu = Robolectric.buildActivity(TecfaceManagerActivity.class).setup().get();
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(menu.isFinishing());
	}
}
