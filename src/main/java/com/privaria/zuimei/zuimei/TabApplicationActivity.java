/*
 * Shows a fixed web page in a WebView, with a spinner while it loads. showLoading creates the
 * cancellable progress dialog on first use and then shows or hides it. onCreate shows the dialog,
 * configures the WebView and loads the page, and the chrome client hides the dialog when progress
 * reaches 100. onPause also hides it, and onDestroy clears cookies and destroys the WebView.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privaria.zuimei.R;

public class TabApplicationActivity extends Activity{
	WebView webView;
	ProgressDialog progressDialog;

	@SuppressWarnings("deprecation")
	private void showLoading(boolean enable) {
		// The dialog is built once and reused afterwards; cancelling it calls
		// ProgressCancelListener.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		}

		if (enable) {
			progressDialog.setMessage(this.getResources().getString(
					R.string.bestgirl_item_loading));
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}

	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bestgirl_application_main_view);
		showLoading(true);
		webView = (WebView) findViewById(R.id.app_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The page starts at 10 percent zoom.
		webView.setInitialScale(10);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);// 设置WebView是否应该具有访问文件系统的权限
		webSettings.setJavaScriptEnabled(true);// 设置视窗是否应该启用JavaScript。
		webSettings.setSaveFormData(true);// 设置此属性可以告诉WebView保存表单数据。
		webSettings.setSavePassword(false);// 不保存表单上的密码
		webSettings.setSupportZoom(true);// 设置WebView是否应该支持变焦Zoom
		webSettings.setBuiltInZoomControls(true);// 设置WebView是否使用其内置的变焦机制，其表现为一个缩放控件。
		// Pages are always fetched from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);		
		webView.setOnTouchListener(new FocusTouchListener(this));
		// The loading dialog stays until the page has loaded.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Intermediate progress values leave the dialog up; only 100 hides it.
				if (newProgress == 100) {
					showLoading(false);
				}
			}
		});
		webView.loadUrl("http://www.navigation.example/release/shoujidaohang/html/");
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		  // A CookieSyncManager instance is created before CookieManager is used. removeAllCookie
		  // clears the app-wide WebView cookie store, not just this page's cookies.
		  CookieSyncManager.createInstance(this);
	      CookieManager.getInstance().removeAllCookie();
	      webView.destroy();
	      Log.v("webview", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is hidden whenever the screen is left, even if the page is still loading, and
		// onResume does not show it again.
		showLoading(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
