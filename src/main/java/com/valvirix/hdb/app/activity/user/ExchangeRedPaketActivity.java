/*
 * Takes a code typed by the user and submits it through LoadExchangeRedBeg. The button handler
 * rejects blank input before initDatas runs, and closeOnOk builds the callback from the loading
 * dialog.
 */
package com.valvirix.hdb.app.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;

/**
 * 兑换红包
 */
public class ExchangeRedPaketActivity extends BaseActivity {
	private EditText et_exchange_num;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_red_paket);
		initNav("兑换红包");
		initViews();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		et_exchange_num = (EditText) findViewById(R.id.et_exchange_num);
		findViewById(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before checking, so a code made only of spaces counts as missing.
				if (TextUtils.isEmpty(et_exchange_num.getText().toString().trim())) {
					Toast.makeText(mContext, "请输入红包兑换码", Toast.LENGTH_SHORT).show();
					return;
				}
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		mLoadingDlg.show();
		// The value is read and trimmed again here, so it equals the one just checked.
		AsyncHttpClientUtil.getInstance(mContext).LoadExchangeRedBeg(et_exchange_num.getText().toString().trim(),
				closeOnOk(mLoadingDlg, true));
	}
}
