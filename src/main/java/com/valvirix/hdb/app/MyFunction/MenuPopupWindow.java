/*
 * Offers the same promoter-ID form as a full-width popup over a half-transparent backdrop, and
 * submits it through loadAddVipID with the uid from MyApp. A non-empty tid in the reply is stored
 * in shared preferences and in GeneralizeActivity.MYTID, and then the popup dismisses itself.
 * Parse errors and network failures show a toast and leave the popup open. Lifting a finger above
 * the form panel closes it.
 */
package com.valvirix.hdb.app.MyFunction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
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

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener{

	private View  mMenuView;
	private View view;

	private EditText ed_id;
	private TextView tv_id;
	private Button btn_add;
	private Context mContext;
	private String vipCode;

	private String uid;
	private String tid = "";

	@SuppressLint("InflateParams")
	public MenuPopupWindow(Context context, View.OnClickListener itemsOnClick) {

		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取布局管理器
		mMenuView = inflater.inflate(R.layout.pop_add_vip, null); // 调用布局管理器的inflate（）//参1-布局Id//参2-Viewgroup
		init(mMenuView, context);
		setContentView(mMenuView);  // 设置弹出窗体的View
		/** 设置弹出窗体的宽 */
		this.setWidth(LayoutParams.MATCH_PARENT);
		/** 设置弹出窗体的高 */
		this.setHeight(LayoutParams.WRAP_CONTENT);
		/** 设置弹出窗体可点击 */
		this.setFocusable(true);
		/** 实例化一个ColorDrawable颜色为半透明 */
		/** 设置弹出窗体的背景 */
		ColorDrawable dw = new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);
		/** mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框 */
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top edge of ll_pop marks where the form begins, and an ACTION_UP with a
				// smaller y, above the form, dismisses the popup. E.g. with the panel top at 600
				// px, lifting at y=300 closes the popup, while y=700 does not.
				int height = mMenuView.findViewById(R.id.ll_pop).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view's listener,
				// whether or not it dismissed the popup.
				return true;
			}
		});

	}

	@SuppressLint("WrongViewCast")
	public void init(View v, Context context) {
		// uid is read once, when the popup is built.
		uid = MyApp.getInstance().uid;
		ed_id = (EditText) v.findViewById(R.id.ed_id);
		tv_id = (TextView) v.findViewById(R.id.tv_id);
		btn_add = (Button) v.findViewById(R.id.btn_add);
		// The popup itself listens to the button, so onClick below is the submit action.
		btn_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String promoterId = ed_id.getText().toString();
		AsyncHttpClientUtil.getInstance(mContext).loadAddVipID(uid,promoterId, new DefaultAsyncCallback(
				mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);

				Log.i("lzd", "@@##@@:" + s);
				try {
					JSONObject obj = new JSONObject(s);
					// A missing data object or tid throws and lands in the catch below.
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

					// Dismissed for both outcomes once the reply has parsed.
					MenuPopupWindow.this.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike the activity version, a parse error here also tells the user the add
					// failed.
					Toast.makeText(mContext, "推荐人添加失败！", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				// The popup stays open after a network failure so the ID can be sent again.
				Toast.makeText(mContext, "抱歉！网络异常请重新上传！",
						Toast.LENGTH_SHORT).show();

			}
		});
	}
}
