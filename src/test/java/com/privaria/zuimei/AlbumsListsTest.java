package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The albums from the launcher: folders from the media store, a media broadcast refreshes them, a picture goes to the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsListsTest {

	/** The device's media store: one row for each JPEG on external storage. */
	public static final class MediaStoreImages extends ContentProvider {
		/** Holds the query until the main thread waits (the screen leaving), when set. */
		static volatile boolean holdUntilLeaving;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			for (int i = 0; i < 500 && holdUntilLeaving && Looper.getMainLooper().getThread().getState() != Thread.State.WAITING; i++)
				LockSupport.parkNanos(10000000);
			MatrixCursor cursor = new MatrixCursor(projection);
			add(cursor, Environment.getExternalStorageDirectory());
			return cursor;
		}

		private static void add(MatrixCursor cursor, File dir) {
			for (File f : dir.listFiles()) {
				if (f.isDirectory()) add(cursor, f);
				else if (f.getName().endsWith(".jpg"))
					cursor.addRow(new Object[] { String.valueOf(dir.hashCode()), dir.getName(), f.getPath() });
			}
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		BeautyFilter.reset();
		MediaStoreImages.holdUntilLeaving = false;
	}

	private static String picture(String folder, String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	/** Runs the main looper until the list shows count rows. */
	private static void waitFor(ListView list, int count) throws InterruptedException {
		for (int i = 0; i < 300 && list.getAdapter().getCount() != count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void listsAlbumsRefreshesAndOpensAPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String first = picture("DCIM/Trip", "a.jpg");
		picture("DCIM/Trip", "b.jpg");
		Robolectric.setupContentProvider(MediaStoreImages.class, "media");

		TecfaceManagerActivity menu = Robolectric.buildActivity(TecfaceManagerActivity.class).setup().get();
		shadowOf(menu).getNextStartedActivity();
		menu.findViewById(R.id.main_select).performClick();
		AlbumsLists albums = Robolectric.buildActivity(AlbumsLists.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = (ListView) albums.findViewById(R.id.list);
		waitFor(list, 1);
		assertEquals(2, ((AlbumFolder) list.getAdapter().getItem(0)).count);

		picture("Pictures/Party", "c.jpg");
		albums.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(Environment.getExternalStorageDirectory())));
		waitFor(list, 2);

		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(albums).getNextStartedActivity();
		assertEquals(ImageLists.class.getName(), open.getComponent().getClassName());
		ImageLists images = Robolectric.buildActivity(ImageLists.class, open).setup().get();
		GridView grid = (GridView) images.findViewById(R.id.images);
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(grid.getAdapter().getItem(0).equals(first) ? 0 : 1);
		assertEquals("Picked 1/8", ((TextView) images.findViewById(R.id.image_remain_text)).getText().toString());
		images.findViewById(R.id.button_finish).performClick();
		assertEquals(CropImage.class.getName(), shadowOf(images).getNextStartedActivity().getComponent().getClassName());
		assertEquals(first, BeautyFilter.cachedResults.get(0));
	}

	@Test
	public void leavingWhileTheFoldersAreCountedStopsTheCount() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		picture("DCIM/Trip", "a.jpg");
		picture("Pictures/Party", "b.jpg");
		Robolectric.setupContentProvider(MediaStoreImages.class, "media");
		MediaStoreImages.holdUntilLeaving = true;
		AlbumsLists albums = Robolectric.buildActivity(AlbumsLists.class).setup().get();
		albums.findViewById(R.id.button_cancel).performClick();
		assertEquals(2, albums.folders.size());
		for (Object folder : albums.folders)
			assertEquals(0, ((AlbumFolder) folder).count);
	}
}
