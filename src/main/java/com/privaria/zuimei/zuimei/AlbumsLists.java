/*
 * Lists the device's image folders as albums and opens the chosen one in ImageLists. onResume
 * registers a media receiver, shows a progress dialog and calls refreshAlbums, which checks
 * external storage and starts a loader thread when it is mounted. loadAlbums reads the media
 * store, keeps one entry per folder, sorts the entries and starts a second thread. stopLoading
 * cancels the thumbnail worker and joins both threads; it runs from onPause, from the cancel
 * button and before each new load, so a new load starts only after the earlier threads have ended.
 * A RESULT_OK coming back from ImageLists closes this screen too.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.ImageManager;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.image.ImageFolderLoader;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumsLists extends Activity implements View.OnClickListener
{
  
  private static final String TAG = ImageManager.TAG;
  /**
   * Messages with what 0 are removed from this handler in stopLoading.
   */
  Handler handler = new Handler();
  AlbumAdapter adapter;
  ArrayList<ShareParams> albums;
  /**
   * Set from the goback_camera extra. It decides which request code and extras openAlbum uses.
   */
  boolean goBackToCamera = false;
  Dialog progressDialog = null;
  private boolean loadFinished;
  /**
   * Maps each folder path to the first image path seen in it. It is rebuilt on every loadAlbums
   * call and used to skip folders already added.
   */
  Bundle folderPaths;

  private BroadcastReceiver mediaReceiver;
  private ListView listView;
  /**
   * stopLoading sets its cancelled flag, and refreshAlbums clears the flag before each new load.
   */
  private ImageFolderLoader thumbnailWorker;
  private Context context;
  private View noImagesView;
  private Thread loadThread;
  private boolean pendingRefresh;
  AlbumsLists self;
  private Button cancelButton;
  Thread sortThread;
  
  /**
   * Reacts to the external storage state. MEDIA_MOUNTED hides the empty view and starts a fresh
   * load, and MEDIA_CHECKING only shows a preparing toast. Any other state shows the empty view
   * and a no-storage toast.
   */
  void refreshAlbums()
  {
    boolean hasSDCard = false;
    String status = Environment.getExternalStorageState();
    Log.d("AlbumsLists", "SDCARD state" + status);
    if (Environment.MEDIA_MOUNTED.equals(status))
    {
      hasSDCard = true;
      if (noImagesView != null)
      {
        noImagesView.setVisibility(View.GONE);
      }
    }
    else if (Environment.MEDIA_CHECKING.equals(status))
    {
      hasSDCard = false;
      Toast.makeText(context, getString(R.string.preparing_sd), Toast.LENGTH_LONG).show();
    }
    else
    {
      hasSDCard = false;
      // The empty view is inflated into the root layout once and reused on later calls.
      if (noImagesView == null)
      {
        ViewGroup root = (ViewGroup) findViewById(R.id.root);
        getLayoutInflater().inflate(R.layout.gallery_no_images, root);
        noImagesView = findViewById(R.id.no_images);
      }
      noImagesView.setVisibility(View.VISIBLE);
      Toast.makeText(context, getString(R.string.no_storage), Toast.LENGTH_LONG).show();
    }

    if (hasSDCard)
    {
      // Joins the earlier loader threads before the shared albums list is cleared and refilled.
      if (loadThread != null)
      {
        stopLoading();
      }
      albums.clear();         
      // Reset after stopLoading set it; otherwise the new load would start in the cancelled state.
      thumbnailWorker.setCancelled(false);
      listView.setAdapter(adapter);
      loadThread = new Thread(new AlbumsLoadRunnable(this));
      loadThread.start();
    }
    else
    {
      // Without mounted storage any running load is stopped, which also dismisses a showing
      // progress dialog.
      stopLoading();
    }
  }

  // Collects one album entry per image folder found in the media store
  static void loadAlbums(AlbumsLists lists)
  {
    lists.folderPaths = new Bundle();
    // Each row is one image, and only its bucket id, bucket name and file path are read.
    Cursor cursor = lists.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { "bucket_id", "bucket_display_name", "_data" }, null, null, null);
    if (cursor != null && cursor.moveToFirst())
    {
      int dataIndex = cursor.getColumnIndex("_data");
      int nameIndex = cursor.getColumnIndex("bucket_display_name");
      int idIndex = cursor.getColumnIndex("bucket_id");
      do
      {
        String imagePath = cursor.getString(dataIndex);
        String bucketName = cursor.getString(nameIndex);
        String bucketId = cursor.getString(idIndex);
        // Example: /sdcard/DCIM/Camera/a.jpg gives the folder /sdcard/DCIM/Camera, and a later
        // /sdcard/DCIM/Camera/b.jpg finds that key and adds nothing. A path with no slash is
        // skipped.
        int lastSlash = imagePath.lastIndexOf("/");
        if (lastSlash != -1)
        {
          String folderPath = imagePath.substring(0, lastSlash);
          Log.d("AlbumsLists", "l_folderPath:" + folderPath);
          if (!lists.folderPaths.containsKey(folderPath))
          {
            lists.folderPaths.putString(folderPath, imagePath);
            ShareParams album = new ShareParams(bucketId, bucketName, imagePath, folderPath);
            lists.albums.add(album);
          }
        }
      } while (cursor.moveToNext());
      // Sorting and the second thread happen only when the cursor had at least one row. An empty
      // result leaves albums empty and sortThread unchanged.
      Collections.sort(lists.albums, new LastModifiedComparator(lists));
      lists.sortThread = new Thread(new AlbumsLoadTask(lists));
      lists.sortThread.start();
    }
    // Closes any cursor the query returned, including one with no rows.
    if (cursor != null)
    {
      cursor.close();
    }
  }

  /**
   * Starts ImageLists for the album at the given position. It passes the media store image uri,
   * the item's icon field as folderPath, and the position as a string. In camera-return mode it
   * also sets goback_camera and uses request code 5; otherwise it uses request code 2.
   * onActivityResult finishes this activity when either request returns RESULT_OK.
   */
  static void openAlbum(AlbumsLists lists, int position)
  {
    lists.adapter.items.get(position);
    boolean goBack = lists.goBackToCamera;
    String folderPath = ((ShareParams) lists.adapter.items.get(position)).icon;
    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    Log.v("launch", "uri is " + uri);
    Intent intent = new Intent(lists, ImageLists.class);
    if (goBack)
    {
      intent.putExtra("goback_camera", true);
      intent.putExtra("Uri", uri.toString());
      intent.putExtra("folderPath", folderPath);
      intent.putExtra("position", String.valueOf(position));
      lists.startActivityForResult(intent, 5);
    }
    else
    {
      intent.putExtra("Uri", uri.toString());
      intent.putExtra("position", String.valueOf(position));
      intent.putExtra("folderPath", folderPath);
      lists.startActivityForResult(intent, 2);
    }
  }

  /**
   * Each of the five registered media actions reloads the albums, and a newly mounted volume first
   * stops the current load explicitly. Any other action is ignored.
   */
  static void handleMediaEvent(AlbumsLists lists, Intent intent)
  {
    String action = intent.getAction();
    if (action.equals(Intent.ACTION_MEDIA_MOUNTED))
    {
      lists.stopLoading();
      lists.refreshAlbums();
    }
    else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
    {
      lists.refreshAlbums();
    }
    else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED))
    {
      lists.refreshAlbums();
    }
    else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
    {
      lists.refreshAlbums();
    }
    else if (action.equals(Intent.ACTION_MEDIA_EJECT))
    {
      lists.refreshAlbums();
    }
  }

  /**
   * Drops the reference to the progress dialog without dismissing it and always returns null.
   */
  static Dialog clearProgressDialog(AlbumsLists lists)
  {
    lists.progressDialog = null;
    return null;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Consumes the repeats of a held menu key, so only the first press reaches the activity. All
    // other events pass through.
    if (event.getRepeatCount() > 0)
    {
      if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
      {
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    switch (requestCode)
    {
      case 2:
        if (resultCode == RESULT_OK)
        {
          finish();
        }
        break;
      case 5:
        if (resultCode == RESULT_OK)
        {
          finish();
        }
        break;
    }
  }
  
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.button_cancel:
        stopLoading();
        finish();
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration config)
  {
     super.onConfigurationChanged(config);
  }

  /**
   * Builds the adapter around the thumbnail worker and wires up the list and the cancel button.
   * The media receiver is only created here; onResume registers it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bestgirl_albumslists);
    context = this;
    thumbnailWorker = new ImageFolderLoader(context);
    adapter = new AlbumAdapter(getLayoutInflater(), thumbnailWorker);
    self = this;
    albums = new ArrayList();

    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.getBoolean("goback_camera"))
      {
        goBackToCamera = true;
      }
    }

    listView = (ListView) findViewById(R.id.list);
    cancelButton = (Button) findViewById(R.id.button_cancel);
    cancelButton.setOnClickListener(this);
    listView.setOnItemClickListener(new AlbumsItemClickListener(this));
    mediaReceiver = new AlbumsReceiver(this);

  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The adapter is nulled before stopLoading runs. stopLoading touches the adapter only when
    // loadThread is set, and the stopLoading call in onPause has already cleared loadThread by
    // then.
    if (adapter != null)
    {
      adapter.clearItems();
      adapter = null;
    }
    stopLoading();
    listView.setAdapter(null);
    listView = null;
    context = null;
    albums.clear();
    System.gc();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(context);
    Log.d("AlbumsLists", "onPause invoked");
    // Must stay paired with registerReceiver in onResume, because unregistering a receiver that is
    // not registered throws IllegalArgumentException.
    unregisterReceiver(mediaReceiver);
    // Joins the loader threads here, so none is still running while the screen is paused.
    stopLoading();
   }

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(context);
    Log.d("AlbumsLists", "onResume invoked");
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
    intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
    intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
    // Media broadcasts carry a file: data uri, and a filter that has actions but no data scheme
    // would not match them.
    intentFilter.addDataScheme("file");
    registerReceiver(mediaReceiver, intentFilter);

    // A new dialog is built only when none is held; a dialog still held is shown again if it is
    // hidden.
    if (progressDialog == null)
    {
      progressDialog = new Dialog(this, R.style.bestgirl_dialog);
      View contentView = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
      TextView messageTextView = (TextView) contentView.findViewById(R.id.message);
      messageTextView.setText(R.string.progress_loading_wait);
      contentView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
      progressDialog.setContentView(contentView);
      progressDialog.setCancelable(true);
    }
    if (progressDialog != null && !progressDialog.isShowing())
    {
      progressDialog.show();
    }
    loadFinished = false;
    pendingRefresh = false;
    refreshAlbums();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  /**
   * Cancels the thumbnail worker, then blocks the caller until both loader threads end. The dialog
   * is dismissed if showing; the adapter is cleared only when a load thread existed. Repeated calls are
   * harmless because null threads are skipped.
   */
  final void stopLoading()
  {
    thumbnailWorker.setCancelled(true);

    if (loadThread != null)
    {
      try
      {
        // Runs on the caller's thread, so when called from onPause or onClick the UI thread waits
        // here until the loader returns.
        loadThread.join();
      }
      catch (InterruptedException e)
      {
        Log.e("AlbumsLists", "join interrupted");
      }
      loadThread = null;
      adapter.clearItems();
    }
    if (progressDialog != null && progressDialog.isShowing())
    {
      progressDialog.dismiss();
      // Nulled so that the next onResume builds a new dialog instead of reusing the dismissed one.
      progressDialog = null;
    }
    if (sortThread != null)
    {
      try
      {
        sortThread.join();
      }
      catch (InterruptedException e)
      {
        Log.e("AlbumsLists", "join interrupted");
      }
      sortThread = null;
      // Removed after the join, so no row the ended worker posted lands in the next load's list.
      handler.removeMessages(0);
    }
  }
}
