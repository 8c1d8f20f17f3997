/*
 * Opens a WebView on the "url" extra from its launching intent and exposes the live activity
 * through the static instance field. On destroy it clears all cookies and destroys the web view.
 * The back key closes the screen instead of stepping back through page history.
 */
package com.privaria.zuimei;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class XinlangWebViewActivity extends BaseActivity {
  private Intent intent = null;
  /**
   * Package-visible so WebViewFocusListener can request focus on it.
   */
  WebView webView;
  
  /**
   * Points at the most recently created activity; onDestroy clears it only if it still points at
   * the one being destroyed, so a newer instance is kept.
   */
  public static XinlangWebViewActivity instance = null;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, since window features cannot be requested once content is
    // set.
    requestWindowFeature(Window.FEATURE_PROGRESS);
    setContentView(R.layout.xinlang_webview);
    
    setTitle(getString(R.string.app_name));
    instance = this;
    Log.d("WebViewActivity", "WebViewActivity inited");
    
    appContext = this.getApplicationContext();
        

    webView = (WebView)findViewById(R.id.web);

    // A 10 percent initial scale, together with wide viewport and overview mode, starts pages
    // zoomed out.
    webView.setInitialScale(10);
    
    WebSettings webviewSettings = webView.getSettings();
    webviewSettings.setJavaScriptEnabled(true);
    webviewSettings.setSaveFormData(true);
    webviewSettings.setSavePassword(false);
    webviewSettings.setSupportZoom(true);
    webviewSettings.setBuiltInZoomControls(true);
    // LOAD_NO_CACHE fetches every resource from the network rather than the cache.
    webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webviewSettings.setUseWideViewPort(true);
    webviewSettings.setLoadWithOverviewMode(true);//根据内容调整刨面到最大
    
    webView.setOnTouchListener(new WebViewFocusListener(this));
    
    intent = getIntent();
    Log.d("WebViewActivity", "webview intent :" + intent);

    if (!intent.equals(null)) {
        Bundle bundle = intent.getExtras();
        // Without extras, nothing is loaded and the progress client is never set.
        if (bundle == null) {
        	return;
        }
        if (bundle.containsKey("url")) {
          Log.d("WebViewActivity", "url from shareImage :" + bundle.getString("url"));
          
          webView.loadUrl(bundle.getString("url"));
          
          Log.d("WebViewActivity", "url loaded :" + bundle.getString("url"));
          webView.setWebChromeClient(new ProgressChromeClient(this));
        }
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    CookieSyncManager.createInstance(this);
    CookieManager cookieManager = CookieManager.getInstance();
    // removeAllCookie clears cookies for every site, so login state from these pages does not
    // carry over to the next visit.
    cookieManager.removeAllCookie();

    webView.removeAllViews();
    webView.destroy();
    webView = null;
    if (instance == this) {
      instance = null;
    }

    Log.v("webview", "onDestroy");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Only the first press is handled, so holding the key finishes the activity once; repeated
    // events go to the default handling.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0) {
          this.finish();
          return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    
  }
}
