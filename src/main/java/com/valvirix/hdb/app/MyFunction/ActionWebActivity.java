/*
 * Shows the page whose URL arrives in the YK extra inside a WebView, titled by the TITLE extra,
 * with JavaScript, wide viewport, zoom and overview scaling turned on.
 */
package com.valvirix.hdb.app.MyFunction;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.dialog.LoadingDialog;

public class ActionWebActivity extends Activity {
	private WebView wv_hd;
	private TextView Nav_title;
	private LinearLayout Nav_left;
	private LoadingDialog mLoadingDlg;
	public static final String KEY_TITLE = "KEY_TITLE";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd);
		// 接受上一层传递过来的链接
		String  url = super.getIntent().getStringExtra("YK");

		Nav_title = (TextView) findViewById(R.id.Nav_title);
		// The TITLE lookup falls back to an empty string, but the intent must still carry extras.
		String title = this.getIntent().getExtras().getString("TITLE","");
		Nav_title.setText(title);
		Nav_left = (LinearLayout) findViewById(R.id.Nav_left);
		Nav_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		wv_hd = (WebView) findViewById(R.id.wv_hd);
        wv_hd.getSettings().setJavaScriptEnabled(true);
        wv_hd.getSettings().setUseWideViewPort(true);
        wv_hd.getSettings().setSupportZoom(true);
        wv_hd.getSettings().setUseWideViewPort(true);
        wv_hd.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕大小

        
        wv_hd.loadUrl(url);
        // Every link followed in the page is loaded in this same view. Returning true tells the
        // WebView that the navigation was handled, so it is not passed to another app.
        wv_hd.setWebViewClient(new WebViewClient(){
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url){  
                view.loadUrl(url);  
                return true;
            }

        });
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
