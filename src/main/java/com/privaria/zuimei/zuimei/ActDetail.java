/*
 * Shows a single image whose address comes from the launching intent's "url" extra. onCreate hands
 * the image view, the progress bar and the url to ImageLoadTask. That task shows the spinner and
 * gets the bitmap through CommonUtils.loadCachedBitmap off the UI thread. It then sets the image
 * and hides the spinner.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.privaria.zuimei.R;

public class ActDetail extends Activity
{
  private ImageView imageView;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bestgirl_actdetail);
    
    String url = getIntent().getStringExtra("url");
    
    imageView = (ImageView) findViewById(R.id.actdetail_ll);
    ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
    
    new ImageLoadTask(imageView, loadingProgressBar, url).execute();
    
  }
  
  
  /**
   * The Integer parameters go unused, because execute() is called with none.
   */
  private final class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap>
  {
    private ActDetail owner;
    private ImageView imageView;
    private ProgressBar progressBar;
    private String url;
    
    ImageLoadTask(ImageView imageView, ProgressBar progressBar, String url)
    {
      owner = ActDetail.this;
      this.imageView = imageView;
      this.progressBar = progressBar;
      this.url = url;
      // Runs from the constructor inside onCreate, on the UI thread, so the spinner is visible
      // before loading starts.
      if (this.progressBar != null)
      {
        this.progressBar.setVisibility(View.VISIBLE);
      }
    }

    @Override
    protected Bitmap doInBackground(Integer... params)
    {
      return CommonUtils.loadCachedBitmap(url, null);
    }
    
    @Override
    protected void onPostExecute(Bitmap result)
    {
      // A null bitmap leaves the view empty. The spinner is still hidden below, so it never stays
      // on after a failed load.
      if (result != null && imageView != null)
      {
        imageView.setImageBitmap(result);
      }
      if (progressBar != null)
      {
        // INVISIBLE rather than GONE keeps the spinner's layout space, so the layout does not
        // shift.
        progressBar.setVisibility(View.INVISIBLE);
      }
    }
  }
}
