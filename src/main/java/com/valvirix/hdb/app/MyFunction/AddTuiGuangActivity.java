/*
 * Lets the user enter a promoter ID and submits it through loadAddVipID, together with the
 * signed-in uid from MyApp. If the response's data object holds a non-empty tid, it is saved to
 * shared preferences under AppConfig.TID and copied into GeneralizeActivity.MYTID. The screen
 * closes after any reply that parses, whether or not a tid came back.
 */
package com.valvirix.hdb.app.MyFunction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.GeneralizeActivity;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 添加推广人
*/
@SuppressLint("WrongViewCast")
public class AddTuiGuangActivity extends Activity {

	private EditText ed_id;
	private TextView tv_id;
	private Button btn_add;
	private Context mContext;
	private String vipCode;

	private LinearLayout Nav_left;
	private TextView Nav_title;

	private String uid;
	private String tid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_add_vip);
		mContext = AddTuiGuangActivity.this;
		Nav_title = (TextView) findViewById(R.id.Nav_title);
		Nav_title.setText("我的推广人");
		Nav_left = (LinearLayout) findViewById(R.id.Nav_left);
		Nav_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		init(AddTuiGuangActivity.this);
	}

	public void init(Context context) {
		// uid is read once, when the screen is set up.
		uid = MyApp.getInstance().uid;
		ed_id = (EditText) findViewById(R.id.ed_id);
		tv_id = (TextView) findViewById(R.id.tv_id);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addVip();

			}
		});
	}

	public void addVip() {
		// The text is sent exactly as typed, with no trimming or empty check.
		String promoterId = ed_id.getText().toString();
		AsyncHttpClientUtil.getInstance(mContext).loadAddVipID(uid,promoterId, new DefaultAsyncCallback(
				mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);

				Log.i("lzd", "推荐人ID:" + s);
				try {
					JSONObject obj = new JSONObject(s);
					// Code 78 only shows the server's msg; parsing continues, so the data object
					// is still required.
					if (obj.getInt("code")==78) {
						Toast.makeText(mContext,obj.getString("msg"),Toast.LENGTH_SHORT).show();
					}
					// A missing data object or tid throws JSONException, which is only logged and
					// leaves the screen open.
					JSONObject data = obj.getJSONObject("data");
					tid = data.getString("tid");

					if (!("").equals(tid)) {
						SharedPreferencesUtil.write(mContext, AppConfig.TID, tid);
						GeneralizeActivity.MYTID = tid;
						Toast.makeText(mContext, "推荐人添加成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "推荐人添加失败！",
								Toast.LENGTH_SHORT).show();
					}

					// Reached for both an empty and a non-empty tid, so any reply that parses
					// closes the screen.
					AddTuiGuangActivity.this.finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int code, String s) {
				// On network failure the screen stays open so the user can try again.
				super.onFail(code, s);
				Toast.makeText(mContext, "抱歉！网络异常请重新上传！",
						Toast.LENGTH_SHORT).show();

			}
		});
	}
}
