/*
 * Shows a web zone page in a WebView, either alone with a close button or, when
 * config_recommend_on is 1, as the first page of a two-page ViewPager. The second page is a
 * recommendation list. Tab taps and swipes change pages, and onPageSelected slides a cursor image
 * under the tabs and recolours the tab labels. Tapping a list item goes through
 * WebViewItemClickListener, and confirmDownload asks the user before handing a download context
 * on. The download helpers reach downloader, downloadUrl and progressDialog through the activity.
 * One lazily built spinner dialog shows loading for both layouts.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class YunHuWebViewActivity extends Activity {
  /**
   * Target path for the downloaded package under the external storage root; it is set only in the
   * two-page layout.
   */
  String apkPath = null;
  FileDownloader downloader = null;
  String downloadUrl = null;
  private ListView list = null;
  private RecommendAdapter adapter = null;
  /**
   * Built on the first showLoading call and reused for every later show or hide.
   */
  ProgressDialog loadingDialog = null;
  ProgressDialog progressDialog = null;
  private ViewPager pager;
  private Context context = null;
  private TextView yunhuTab;
  private TextView recommendTab;
  private ImageView cursor;
  private WebView webView;
  private View webPage;
  private View recommendPage;
  private boolean recommendEnabled = false;
  /**
   * Holds the two page views, web page first, so the list indexes match tab indexes 0 and 1.
   */
  private List pages = null;
  /**
   * Horizontal inset of the cursor inside its tab slot, computed in onCreate.
   */
  private int offset = 0;
  /**
   * Page count, used both in the cursor geometry and to wrap positions in PageAdapter.
   */
  private static int pageCount = 2;
  private int imageWidth;

  /**
   * Last selected page; onPageSelected reads it to choose where the cursor animation starts.
   */
  private int currentPage = 0;

  final String[] urls={"https://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box"};
  
  
  Handler handler = new MessageHandler2(this);

  static void hideLoading(YunHuWebViewActivity activity) {
    activity.showLoading(false);
  }

  // 询问用户是否下载该项
  static void confirmDownload(YunHuWebViewActivity activity, int position) {
    // Pairs the activity with the chosen list position; the download listeners reach the
    // activity's downloader and dialog through it.
    WebViewStartDownload downloadContext = new WebViewStartDownload(activity, position);
    String title = activity.getString(R.string.confirm_download_title);
    String message = activity.getString(R.string.confirm_download);
    // One listener instance is registered on both the OK and cancel buttons.
    RecommendPositiveClickListener listener = new RecommendPositiveClickListener(activity, downloadContext);
    new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
        .setMessage(message).setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel, listener).create().show();
  }

  static void showToast(YunHuWebViewActivity activity, String message) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }

  final void showLoading(boolean bShow) {
    // The first call builds the dialog, so a first call with false, as from onPause, creates and
    // dismisses a dialog that was never shown.
    if (loadingDialog == null) {
      loadingDialog = new ProgressDialog(this);
      loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      loadingDialog.setIndeterminate(false);
      // Cancelable, so the back key can close the spinner, and DialogCancelListener then receives
      // the cancel.
      loadingDialog.setCancelable(true); 
      loadingDialog.setOnCancelListener(new DialogCancelListener(this));
    }

    if (bShow) {
      loadingDialog.setMessage(getResources().getString(R.string.bestgirl_item_loading));
      loadingDialog.show();
    } else {
      loadingDialog.dismiss();
    }
  }

  private void loadHomePage() {
    // The spinner is shown before loading starts; this method never hides it, which is left to
    // other callers such as hideLoading.
    showLoading(true);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAppCacheEnabled(true);
    // add DownloadListener
    webView.setDownloadListener(new DownloadHandler());
    webView.setWebViewClient(new PageWebViewClient(this));
    webView.setWebChromeClient(new JsDialogHost(this));

    webView.loadUrl("http://www.17fox.cn/release/mobile/yunhuzhuanqu/index.html?tn=mmxj");


  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.context = this;
    // Only the value 1 turns on the two-page layout; any other value gives the web-only layout.
    int recommended = getResources().getInteger(R.integer.config_recommend_on);
    if(recommended==1){
      recommendEnabled = true;
    }
    
    if(recommendEnabled){
      setContentView(R.layout.yunhuzhuanqu_withrecommend);
     
      pager = (ViewPager) findViewById(R.id.vPager);
      pages = new ArrayList<View>();

      LayoutInflater mLi = getLayoutInflater();

      webPage = (View) mLi.inflate(R.layout.yunhu_webview, null);

      recommendPage = (View) mLi.inflate(R.layout.recommend, null);
      
      
      cursor = (ImageView) findViewById(R.id.cursor);
      BitmapFactory.Options opt = new BitmapFactory.Options();  
      // With inJustDecodeBounds, only the image size is read and no pixels are decoded, so
      // outWidth gives the cursor image width cheaply.
      opt.inJustDecodeBounds = true;
      InputStream titleStream = getResources().openRawResource(R.drawable.downloadcenter_title_focus);
      try {
        BitmapFactory.decodeStream(titleStream, null, opt);
      } finally {
        try {
          titleStream.close();
        } catch (IOException e) {
        }
      }
       
      imageWidth = opt.outWidth; // 获取图片宽度
      
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      // Centres the cursor in the first of two equal slots. For example, with a 720-pixel screen
      // and a 200-pixel image, 720/2 = 360, 360 - 200 = 160, and 160/2 gives an offset of 80; each
      // division truncates.
      offset = (int) ((dm.widthPixels / pageCount - imageWidth) / pageCount);
      Matrix matrix = new Matrix();
      matrix.postTranslate(offset, 0);
      // The matrix shifts the cursor image by offset so it starts under the first tab.
      cursor.setImageMatrix(matrix);//设置动画出事位置
      pages.add(webPage);
      pages.add(recommendPage);
      pager.setAdapter(new PageAdapter(pages));

      pager.setCurrentItem(0);

      pager.setOnPageChangeListener(new PageChangeListener());
      pager.setOnTouchListener(new ConsumeTouchListener(this));

      yunhuTab = (TextView) findViewById(R.id.yunhuzhuanqu);
      recommendTab = (TextView) findViewById(R.id.recommend);

      yunhuTab.setOnClickListener(new TabClickListener(0));
      recommendTab.setOnClickListener(new TabClickListener(1));

      // The web view sits inside the inflated page, so it is looked up there and not in the
      // activity layout.
      webView = (WebView) webPage.findViewById(R.id.web);
      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      
      loadHomePage();
      
      list = (ListView) recommendPage.findViewById(R.id.list);
      adapter = new RecommendAdapter(this, getLayoutInflater());
      list.setAdapter(adapter);
      apkPath = Environment.getExternalStorageDirectory() + "/zuimei/tmp.apk";
      
      list.setOnItemClickListener(new WebViewItemClickListener(this));
    }else{
      // Web-only mode has no pager, cursor, list or apkPath; those fields stay null.
      setContentView(R.layout.yunhu_webview_only);
      Log.d("YunHuWebViewActivity", "WebViewActivity inited");
      webView = (WebView)findViewById(R.id.web);

      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

      TextView titleYH = (TextView) findViewById(R.id.title_yunhu);

      titleYH.setText(getString(R.string.yunhu_zone));

      View btnClose = (View) findViewById(R.id.button_cancel);

      btnClose.setOnClickListener(new FinishClickListener(this));

      loadHomePage();
    }
  }

  
  /**
   * Moves the cursor between tabs and recolours the labels when a page is selected; only
   * onPageSelected has a body.
   */
  public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private YunHuWebViewActivity activity = YunHuWebViewActivity.this;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
      Animation animation = null;
      // Width of one tab slot. With offset 80 and a 200-pixel image, 80*2 + 200 = 360, which is
      // half of a 720-pixel screen; two is twice that.
      int one = activity.offset * 2 + activity.imageWidth;// 一页的位移量

      int two = one * 2;  
      Log.i("YunHuWebViewActivity", "MyOnPageChangeListener onPageSelected " + position);
      switch (position) {
      case 0:  
          // Animation X values are relative to where the matrix placed the image, so returning to
          // page 0 runs from one back to 0.
          if (activity.currentPage == 1) { 
              animation = new TranslateAnimation(one, 0, 0, 0);  
          } else if (activity.currentPage == 2) {  
              animation = new TranslateAnimation(two, 0, 0, 0);  
          } 
          // The selected tab gets the highlight colour and the other tab opaque white.
          activity.yunhuTab.setTextColor(0xffff5c7f);
          activity.recommendTab.setTextColor(0xffffffff);
          break;  
      case 1:  
          if (activity.currentPage == 0) {  
              animation = new TranslateAnimation(activity.offset, one, 0, 0);  
          } else if (activity.currentPage == 2) {  
              animation = new TranslateAnimation(two, one, 0, 0);  
          } 
          activity.yunhuTab.setTextColor(0xffffffff);
          activity.recommendTab.setTextColor(0xffff5c7f);
          break;  
     
      } 
      // Recorded before the animation starts so the next selection knows which page it is leaving.
      activity.currentPage = position; 

      // Without fill-after, the cursor would jump back to its start once the 300 ms animation
      // ends.
      animation.setFillAfter(true);// true表示图片停在动画结束位置  
      animation.setDuration(300);  
      activity.cursor.startAnimation(animation);  

    }
  }
  
  /**
   * Selects the page index given at construction; when the page actually changes, the pager calls
   * onPageSelected, which moves the cursor.
   */
  public final class TabClickListener implements View.OnClickListener {
    private YunHuWebViewActivity activity = YunHuWebViewActivity.this;
    private int index = 0;
    
    public TabClickListener(int page) {
      index = page;
    }

    @Override
    public final void onClick(View v) {
      activity.pager.setCurrentItem(index);
    }
    
 }   
  
  /**
   * Serves the fixed list of page views, adding a view to the pager when it is instantiated and
   * removing it when it is destroyed.
   */
  public final class PageAdapter extends PagerAdapter {
    private List pages = null;
    private YunHuWebViewActivity activity = YunHuWebViewActivity.this;

    public PageAdapter(List pageViews) {
      pages = pageViews;
    }
    
    @Override
    public final int getCount() {
       return pages.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
    
      // Each page object is the view itself, so an identity check matches them.
      return view == object;
    }

    @Override
    public final void startUpdate(View container) {
    }

    @Override
    public final Object instantiateItem(View container, int position) {
      // Positions are wrapped by pageCount; only positions below pageCount are added to the
      // container, at child index 0, and the wrapped view is returned either way.
      if (position < pageCount) {
        ((ViewPager) container).addView((View) pages.get(position % pageCount), 0);
      }
      
      return pages.get(position % pageCount);
    }

    /**
     * Removes the view at the unwrapped position.
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
      // Returning null means the adapter saves no state of its own.
      return null;
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    webView.destroy();
    Log.v("webview", "onDestroy");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first steps through web history; only when there is none does the default handling
    // close the activity.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();  
      return true;
    } 
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();   
    // Hides the spinner so it does not stay up over a paused screen; if the dialog was never
    // built, this call builds it first.
    showLoading(false);
    // The onPause and onResume calls to MobclickAgent are paired across the lifecycle to time the
    // analytics session.
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
  
  /**
   * Passes any download link from the web page to another app through an ACTION_VIEW intent; the
   * user agent, content type and length are not used.
   */
  private final class DownloadHandler implements DownloadListener {
    private YunHuWebViewActivity activity = YunHuWebViewActivity.this;
    
    @Override
    public final void onDownloadStart(String url, String userAgent,
        String contentDisposition, String mimetype, long contentLength) {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      // If no app handles the URL, startActivity throws ActivityNotFoundException, and nothing
      // here catches it.
      activity.startActivity(intent);
    }
  }
}
