/*
 * Full-screen page that loads the URL from the "YK" extra and shows the "TITLE" extra in the nav
 * bar. Both the first load and each later in-page navigation pass through isWebUrl, so only http
 * and https addresses are opened.
 */
package com.valvirix.hdb.app.MyFunction;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.dialog.LoadingDialog;

public class YKWebActivity extends Activity {
	
	private WebView wv_yk;
	private LinearLayout Nav_left;
	private TextView Nav_title;
	private LoadingDialog mLoadingDlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yk);
		
		String url = super.getIntent().getStringExtra("YK");
		String title=super.getIntent().getStringExtra("TITLE");
		
		Nav_title=(TextView)findViewById(R.id.Nav_title);
		Nav_title.setText(title);
		Nav_left=(LinearLayout)findViewById(R.id.Nav_left);
		Nav_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wv_yk = (WebView) findViewById(R.id.wv_yk);
		wv_yk.getSettings().setJavaScriptEnabled(true);
		wv_yk.getSettings().setSupportZoom(true);// 支持缩放
		wv_yk.getSettings().setUseWideViewPort(true);// 设置照顾html
		wv_yk.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕大小
		
		
		// A null, relative or non-web URL leaves the WebView blank.
		if (isWebUrl(url)) {
			wv_yk.loadUrl(url);
		}
		// The client is set after the first loadUrl call and handles the navigations that follow.
		wv_yk.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isWebUrl(url)) {
					view.loadUrl(url);
				}
				// Returning true keeps the WebView from loading the link itself, so a link
				// rejected by isWebUrl is dropped.
				return true;
			}
		});
	}
	
	/**
	 * A relative URL parses with a null scheme, and equalsIgnoreCase(null) is false, so it is
	 * rejected just like null.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onPause() {
		// Reloads the current page every time the activity is paused.
		wv_yk.reload();
		super.onPause();
	}
	
}
