package com.valvirix.hdb.app.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;

/**
 * 内部网页
 *
 */
@SuppressLint("DefaultLocale")
public class InnerWebActivity extends BaseActivity {
	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_URL = "KEY_URL";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inner_web);
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// An empty WebViewClient keeps link navigation inside this WebView rather than handing it
		// to another app.
		webView.setWebViewClient(new WebViewClient() {
		});

		removeJI();

		String url = getIntent().getExtras().getString(KEY_URL, "");
		if (url != null && !url.toLowerCase().contains("http://")
				&& !url.toLowerCase().contains("https://"))
			url = "http://" + url;

		String title = getIntent().getExtras().getString(KEY_TITLE, "");

		initNav2(title);
		webView.loadUrl(url);
	}

	@Override
	protected void initDatas() {
	}

	protected void removeJI() {
		// The interface is removed only on devices older than API 17.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
	}

	@Override
	protected void NavRefresh() {
		super.NavRefresh();
		webView.reload();
	}
}
