/*
 * Lists the image files of one folder in a grid and keeps the user's picks in the static
 * BeautyFilter lists, which hold paths in cachedResults and thumbnail bitmaps in cachedFilters at
 * matching indices. Because those lists are static, a selection outlives this activity, and
 * onCreate rebuilds the count and the thumbnail strip from them. On each resume the storage state
 * is checked and the grid is refilled from the folder; pause and destroy empty the grid but leave
 * the selection alone. The finish button then hands the selection to AddLayout, CropImage or
 * straight back to the caller.
 */
package com.privaria.zuimei;

import com.privaria.zuimei.zuimei.image.ImageFolderLoader;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.zuimei.image.ImageFileFilter;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to 8 images from one folder into the static BeautyFilter lists, then hands off to
 * AddLayout (several images) or CropImage (one image).
 */
public class ImageLists
  extends Activity
  implements View.OnClickListener
{
  /**
   * Holds the folder's file paths in items; loadImages appends to it and clearImages empties it.
   */
  ImageListAdapter adapter;
  private ImageButton cancelButton;
  private Context context;
  private ImageButton finishButton;
  private GridView gridView;
  /**
   * Registered in onResume and unregistered and nulled in onPause, so at most one receiver is live
   * at a time.
   */
  private BroadcastReceiver mediaReceiver = null;
  private Handler handler = new Handler();
  private boolean loaded = false;
  /**
   * Set from the "goback_camera" extra; when true, finish returns RESULT_OK at once without
   * opening another screen.
   */
  private boolean fromCamera = false;
  /**
   * Shown while the next screen starts and dismissed in onStop.
   */
  private ProgressDialog progressDialog = null;
  private ArrayList items = new ArrayList();
  private Runnable scrollRunnable = new ImageListScrollRunnable(this);
  LinearLayout scrollWrap;
  HorizontalScrollView scrollView;
  private ImageFolderLoader loadingManager;
  private View noImagesView;
  private String folderPath;
  private TextView remainText;
  ImageView previewView;
  TextView notificationView;
  OnScreenHint preview;
  private volatile boolean active = false;
  
  /**
   * With 3 images selected the label reads the remain text, a space, "3", then the max text, with
   * no space before the max text.
   */
  final void updateRemainText()
  {
    String remainLabel = getString(R.string.image_remain_text);
    String maxLabel = getString(R.string.image_max_text);
    String text = remainLabel + " " + Integer.toString(selectedCount) + maxLabel;
    remainText.setText(text);
  }
  
  // Adds the image at the given grid position to the selection (at most 8 images).
  static void selectImage(ImageLists lists, int position)
  {
    if (lists.selectedCount < 8)
    {
      String item = lists.adapter.getItem(position);
      // On a failed decode neither list changes and the count stays the same.
      Bitmap bitmap = ImageLoader.decodeThumbnail(item);
      if (bitmap == null)
      {
        Toast.makeText(lists, R.string.toast_bitmap_decode_failed, Toast.LENGTH_LONG).show();
        return;
      }
      long currentTimeMillis = System.currentTimeMillis();
      Log.d("ImageLists", "bitmap:" + bitmap);
      Log.d("ImageLists", "time waste:" + (System.currentTimeMillis() - currentTimeMillis));
      // The path and bitmap are appended together so both lists keep matching indices, which the
      // delete listener relies on.
      BeautyFilter.cachedResults.add(item);
      if (bitmap != null)
      {
        BeautyFilter.cachedFilters.add(bitmap);
        lists.refreshThumbnails();
        Log.d("ImageLists", "BeautyFilter.cachedFilters.size() after selected:" + 
          BeautyFilter.cachedFilters.size());
        lists.selectedCount += 1;
        // The preview and notification show only while exactly one image is selected.
        if (lists.selectedCount == 1)
        {
          lists.previewView.setVisibility(View.VISIBLE);
          lists.notificationView.setVisibility(View.VISIBLE);
        }
        else
        {
          lists.previewView.setVisibility(View.GONE);
          lists.notificationView.setVisibility(View.GONE);
        }
        lists.updateRemainText();
      }
    }
    else if (lists.selectedCount == 8)
    {
      Toast.makeText(lists, R.string.picture_num_limit, Toast.LENGTH_SHORT).show();
    }
    // Also runs when the limit is hit, so the label is refreshed on every call except a failed
    // decode.
    lists.updateRemainText();
  }
  
  // Shows the given hint text on screen, or hides the hint when the text is null.
  static void showHint(ImageLists lists, String text)
  {
    if (text != null)
    {
      // The hint is created on first use and reused afterwards; cancelling drops it so the next
      // call builds a fresh one.
      if (lists.preview == null) {
        lists.preview = OnScreenHint.makeText(lists, text);
      } else {
        lists.preview.setText(text);
      }
      lists.preview.show();
    }
    else if (lists.preview != null)
    {
      lists.preview.cancel();
      lists.preview = null;
    }
  }
  
  /**
   * Rebuilds the thumbnail strip from cachedFilters, one inflated item per bitmap, tagging each
   * item with its list index.
   */
  final void refreshThumbnails()
  {
    // scrollWrap is removed from scrollView before being added back, since a view that still has a
    // parent cannot be added again.
    scrollWrap.removeAllViews();
    scrollView.removeAllViews();
    DeleteClickListener deleteListener = new DeleteClickListener();
    Log.d("ImageLists", "BeautyFilter.cachedResults.size():" + BeautyFilter.cachedResults.size());
    Log.d("ImageLists", "BeautyFilter.cachedFilters.size() in scrollWrap:" + 
      BeautyFilter.cachedFilters.size());
    for (int i = 0; i < BeautyFilter.cachedFilters.size(); i++)
    {
      View itemView = View.inflate(this, R.layout.imagelayout, null);
      ImageView pictureView = (ImageView)itemView.findViewById(R.id.pictureView);
      pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      ImageView deleteView = (ImageView)itemView.findViewById(R.id.imageButtondelete);
      pictureView.setImageBitmap(BeautyFilter.cachedFilters.get(i));
      deleteView.setOnClickListener(deleteListener);
      deleteView.setFocusable(true);
      // The delete listener reads this tag from the delete button's parent, so the button must sit
      // directly inside this item view.
      itemView.setTag(Integer.valueOf(i));
      scrollWrap.addView(itemView);
    }
    // The strip grows in width and fills the scroll view's height.
    scrollView.addView(scrollWrap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    // Posted rather than run here, so it runs on a later turn of the main loop, after this rebuild
    // has returned.
    handler.post(scrollRunnable);
  }
  
  /**
   * One instance is shared by every delete button created in a single rebuild.
   */
  final class DeleteClickListener
    implements View.OnClickListener
  {
    private ImageLists owner = ImageLists.this;
    
    public DeleteClickListener() {}
    
    public final void onClick(View v)
    {
      if (v.getId() == R.id.imageButtondelete)
      {
        // Deleting the third thumbnail gives index 2, which is removed from both lists; the
        // rebuild below then renumbers the remaining tags 0, 1, and so on.
        int viewIndex = ((Integer)((View)v.getParent()).getTag()).intValue();
        Log.v("ImageLists", "viewIndex =" + viewIndex);
        BeautyFilter.cachedResults.remove(viewIndex);
        BeautyFilter.cachedFilters.remove(viewIndex);
        owner.selectedCount -= 1;
        if (owner.selectedCount == 1)
        {
          owner.previewView.setVisibility(View.VISIBLE);
          owner.notificationView.setVisibility(View.VISIBLE);
        }
        else
        {
          owner.previewView.setVisibility(View.GONE);
          owner.notificationView.setVisibility(View.GONE);
        }
        owner.refreshThumbnails();
        owner.updateRemainText();
      }
    }
  }
  

  /**
   * Mirrors BeautyFilter.cachedFilters.size() after every add or remove. onCreate seeds it from
   * the shared path list, so a selection made earlier survives a new instance.
   */
  int selectedCount = 0;
  
  /**
   * Inflates the empty-state layout into the root only on first use, then just toggles its
   * visibility.
   */
  private void showNoImages()
  {
    if (noImagesView == null)
    {
      ViewGroup root = (ViewGroup)findViewById(R.id.root);
      LayoutInflater inflater = getLayoutInflater();
      inflater.inflate(R.layout.gallery_no_images, root);
      noImagesView = findViewById(R.id.no_images);
    }
    noImagesView.setVisibility(View.VISIBLE);
  }
  
  private void hideNoImages()
  {
    if (noImagesView != null) {
      noImagesView.setVisibility(View.GONE);
    }
  }
  
  /**
   * A mounted card loads the folder; "checking" only shows a toast; any other state shows the
   * empty view. In every case but mounted the grid is cleared.
   */
  final void checkStorage()
  {
    boolean available = false;
    

    String state = Environment.getExternalStorageState();
    Log.d("ImageLists", "SDCARD state" + state);
    if ("mounted".equals(state))
    {
      hideNoImages();
      available = true;
    }
    else if ("checking".equals(state))
    {
      Toast.makeText(context, getString(R.string.preparing_sd), Toast.LENGTH_LONG).show();
    }
    else
    {
      showNoImages();
      Toast.makeText(context, 
        getString(R.string.no_storage), Toast.LENGTH_LONG).show();
    }
    if (available) {
      // onPause clears the adapter first, so each resume fills it from an empty list instead of
      // appending duplicates.
      loadImages();
    } else {
      clearImages();
    }
  }
  
  /**
   * Empties the grid only; the BeautyFilter selection lists are not touched here.
   */
  private void clearImages()
  {
    // loadImages sets this flag back to false before the next fill.
    loadingManager.setCancelled(true);
    if (adapter != null)
    {
      ImageListAdapter adapter = this.adapter;
      Log.e("ImageLists", "before clear: allocNativeHeap=" + 
        Debug.getNativeHeapAllocatedSize());
      adapter.items.clear();
      Log.e("ImageLists", "after clear: allocNativeHeap=" + 
        Debug.getNativeHeapAllocatedSize());
      
      System.gc();
      
      Log.e("ImageLists", "after gc:allocNativeHeap=" + 
        Debug.getNativeHeapAllocatedSize());
    }
    gridView.setAdapter(null);
    hideNoImages();
  }
  
  private void loadImages()
  {
    Log.d("ImageLists", "folderPath:" + folderPath);
    loadingManager.setCancelled(false);
    
    // listFiles returns null when the path is not a readable directory, which is treated the same
    // as an empty folder.
    File[] images = new File(folderPath).listFiles(new ImageFileFilter());
    
    if ((images != null) && (images.length > 0)) {
      ImageLoader.prepareFiles(images);
    } else {
      showNoImages();
    }
    if ((images != null) && (images.length > 0))
    {
      hideNoImages();
      int length = images.length;
      for (int i = 0; i < length; i++)
      {
        String input = images[i].getPath();
        adapter.items.add(input);
      }
    }
    else
    {
      showNoImages();
    }
    // The adapter is attached even when no files were found, so the grid shows an empty list
    // instead of the old one.
    gridView.setAdapter(adapter);
  }
  
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Auto-repeated menu presses are consumed so the options menu does not toggle repeatedly.
    return (event.getRepeatCount() > 0) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU) ? true : 
    
      super.dispatchKeyEvent(event);
  }
  
  /**
   * Request code 2 is used for both AddLayout and CropImage.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Any other request code, or a result other than OK, is ignored.
    switch (requestCode)
    {
    case 2: 
      // Success from the follow-up screen is passed back to this activity's caller.
      if (resultCode == RESULT_OK)
      {
        setResult(RESULT_OK, new Intent());
        finish();
      }
      break;
    }
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  /**
   * Cancel closes without setting a result. Finish does nothing unless ImageLoader.begin() returns
   * true, and nothing when no image is selected and the activity was not opened from the camera.
   */
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.button_cancel: 
      finish();
      break;
    case R.id.button_finish: 
      Log.d("ImageLists", "button_finish invoked");
      
      Intent intent;
      if (ImageLoader.begin())
      {
        if (fromCamera)
        {
          setResult(RESULT_OK, new Intent());
          
          finish();
        }
        else if (selectedCount > 0)
        {
          // The dialog has no progress value and cannot be cancelled by the user; onStop dismisses
          // it.
          progressDialog = ProgressDialog.show(this, "", 
            getText(R.string.progress_loadingActivity), true, false);
          // Two or more images go to AddLayout, and this activity waits for its result under
          // request 2.
          if (selectedCount > 1)
          {
            intent = new Intent(this, AddLayout.class);
            try
            {
              startActivityForResult(intent, 2);
            }
            catch (ActivityNotFoundException aex)
            {
              Log.e("ImageLists", "Could not start AddLayout activity", aex);
            }
          }
          else
          {
            // For a single image, CropImage is started and this activity returns RESULT_OK to its
            // caller right away instead of waiting for request 2.
            intent = new Intent(this, CropImage.class);
            try
            {
              startActivityForResult(intent, 2);
              setResult(RESULT_OK, new Intent());
              finish();
            }
            catch (ActivityNotFoundException aex)
            {
              Log.e("ImageLists", "Could not start ImageProcess activity", aex);
            }
          }
        }
      }
      break;
    }
  }
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.imagelists);
    
    context = this;
    loadingManager = new ImageFolderLoader(context);
    adapter = new ImageListAdapter(getLayoutInflater(), context, 
      loadingManager);
    
    Bundle extras = getIntent().getExtras();
    // A missing extra counts as false.
    if ((extras != null) && (extras.getBoolean("goback_camera"))) {
      fromCamera = true;
    }
    folderPath = extras.getString("folderPath");
    

    Display display = getWindowManager().getDefaultDisplay();
    ViewGroup root = (ViewGroup)findViewById(R.id.root);
    Context rootContext = root.getContext();
    
    gridView = ((GridView)findViewById(R.id.images));
    
    DisplayMetrics metrics = new DisplayMetrics();
    Resources resources = rootContext.getApplicationContext()
      .getResources();
    metrics = resources.getDisplayMetrics();
    float density = metrics.density;
    Log.v("ImageLists", "density =" + density);
    HorizontalScrollView scv = (HorizontalScrollView)findViewById(R.id.imagScrollView);
    ViewGroup.LayoutParams lp = scv.getLayoutParams();
    scv.setLayoutParams(lp);
    Log.v("ImageLists", "lp.height =" + lp.height);
    
    ViewGroup.LayoutParams gridParams = gridView.getLayoutParams();
    // The layout width is scaled by density, so a width of 300 on a density-2 screen becomes 600
    // pixels.
    gridParams.width = ((int)(gridParams.width * density));
    // The grid fills the screen height less 200 dp; a 800-pixel screen at density 1.5 gives 800 -
    // 300 = 500 pixels.
    gridParams.height = ((int)(display.getHeight() - 200.0F * density));
    gridView.setLayoutParams(gridParams);
    Log.v("ImageLists", "lp2.height =" + gridParams.height);
    
    gridView.setOnItemClickListener(new ImageListItemClickListener(this));
    
    // Seeds the count from the shared path list so an earlier selection carries over.
    selectedCount = BeautyFilter.cachedResults.size();
    
    scrollView = ((HorizontalScrollView)findViewById(R.id.imagScrollView));
    scrollWrap = new LinearLayout(this);
    scrollWrap.setOrientation(LinearLayout.HORIZONTAL);
    previewView = ((ImageView)findViewById(R.id.pictureView));
    notificationView = ((TextView)findViewById(R.id.notification));
    // Both start hidden; they appear only when an add or delete leaves exactly one image selected.
    previewView.setVisibility(View.GONE);
    notificationView.setVisibility(View.GONE);
    remainText = ((TextView)findViewById(R.id.image_remain_text));
    
    cancelButton = ((ImageButton)findViewById(R.id.button_cancel));
    finishButton = ((ImageButton)findViewById(R.id.button_finish));
    cancelButton.setOnClickListener(this);
    finishButton.setOnClickListener(this);
    

    // Draws any thumbnails already in the shared list.
    refreshThumbnails();
    updateRemainText();
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    Log.d("ImageLists", "density:" + dm.density);
    
    Log.d("ImageLists", "onCreate invoked");
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    SettingsMenuBuilder.addSettingsMenu(this, menu);
    return true;
  }
  
  /**
   * Empties the grid and releases its views; the selection lists stay filled.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    Log.d("ImageLists", "onDestroy invoked");
    clearImages();
    ImageLoader.releaseViews(gridView, true);
    

    System.gc();
    Log.d("ImageLists", "BeautyFilter.cachedFilters.size() before destory:" + 
      BeautyFilter.cachedFilters.size());
  }
  
  /**
   * The grid's paths are dropped while paused and reloaded on resume; the selection lists are not
   * changed.
   */
  protected void onPause()
  {
    super.onPause();
    Log.d("ImageLists", "onPause invoked");
    if (mediaReceiver != null)
    {
      unregisterReceiver(mediaReceiver);
      mediaReceiver = null;
    }
    Log.d("ImageLists", "BeautyFilter.cachedResults.size() before onPause:" + 
      BeautyFilter.cachedResults.size());
    Log.d("ImageLists", "BeautyFilter.cachedFilters.size() in scrollWrap:" + 
      BeautyFilter.cachedFilters.size());
    clearImages();
    Log.d("ImageLists", "BeautyFilter.cachedResults.size() after onPause:" + 
      BeautyFilter.cachedResults.size());
    Log.d("ImageLists", "BeautyFilter.cachedFilters.size() in scrollWrap:" + 
      BeautyFilter.cachedFilters.size());
  }
  
  /**
   * Listens for storage mount, unmount, eject and media-scanner broadcasts, then checks storage,
   * reloads the grid and redraws the thumbnails.
   */
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this.context);
    
    Log.d("ImageLists", "onResume invoked");
    IntentFilter filter = new IntentFilter(
      "android.intent.action.MEDIA_MOUNTED");
    filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
    filter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
    filter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
    filter.addAction("android.intent.action.MEDIA_EJECT");
    // These media broadcasts carry a file URI, so without this scheme the filter would match none
    // of them.
    filter.addDataScheme("file");
    mediaReceiver = new ImageListMediaReceiver(this);
    registerReceiver(mediaReceiver, filter);
    checkStorage();
    

    Log.d("ImageLists", "ImageList bitmap size:");
    refreshThumbnails();
    updateRemainText();
  }
  
  public void onStart()
  {
    super.onStart();
    Log.d("ImageLists", "onStart invoked");
  }
  
  public void onStop()
  {
    super.onStop();
    Log.d("ImageLists", "onStop invoked");
    if (progressDialog != null)
    {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }
}
