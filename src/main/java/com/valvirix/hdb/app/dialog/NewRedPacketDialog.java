/*
 * An untitled notice dialog with a close button and a go button. The button views are looked up
 * again on each setter call, and neither setter dismisses the dialog, so callers must do that in
 * their listeners.
 */
package com.valvirix.hdb.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.valvirix.hdb.app.R;

/**
 * 新人红包到账提示
 */
public class NewRedPacketDialog extends Dialog {

    public NewRedPacketDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_red_packet);
    }

    public void setOnTurnOffClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_turn_off).setOnClickListener(listener);
    }

    public void setQuDuoBaoClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_qu_duobao).setOnClickListener(listener);
    }
}
