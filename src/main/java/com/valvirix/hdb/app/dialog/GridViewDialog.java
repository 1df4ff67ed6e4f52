/*
 * An untitled dialog that lists numbers in a grid under a header showing the given count. Each map
 * in list must hold its text under the key list_value, which SimpleAdapter binds to the item's
 * list_value view. The OK button has no handler until setOnDismissOkClickListener is called.
 */
package com.valvirix.hdb.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valvirix.hdb.app.R;

import java.util.HashMap;
import java.util.List;

/**
 * 夺宝号码列表
 */
public class GridViewDialog extends Dialog {

	private TextView dialog_ok;

	public GridViewDialog(Context context, List<HashMap<String, Object>> list, String count) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_grid_view);
		((TextView) findViewById(R.id.dialog_grid_count)).setText("共" + count + "个夺宝号码");
		((GridView) findViewById(R.id.dialog_grid)).setAdapter(new SimpleAdapter(context, list,
				R.layout.view_grid_dialog_item, new String[] { "list_value" }, new int[] { R.id.list_value }));
		dialog_ok = (TextView) findViewById(R.id.dialog_ok);
	}

	public void setOnDismissOkClickListener(View.OnClickListener listener) {
		dialog_ok.setOnClickListener(listener);
	}
}
