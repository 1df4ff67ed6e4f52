/*
 * A message dialog whose layout holds a single OK button and a left/right pair. setBtns shows only
 * OK with the given label, and setTwoBtnOut shows only the pair. Set the message and a button mode
 * before showing, then give each visible button a listener. Nothing in this class dismisses the
 * dialog, so the listeners must do it.
 */
package com.valvirix.hdb.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvirix.hdb.app.R;

/**
 * 提示框：一个按钮或两个按钮
 */
public class MyDialog extends Dialog {

    private TextView dialog_msg, dialog_ok, dialog_left, dialog_right;

    public MyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my);
        dialog_msg = (TextView) findViewById(R.id.dialog_msg);
        dialog_ok = (TextView) findViewById(R.id.dialog_ok);
        dialog_left = (TextView) findViewById(R.id.dialog_left);
        dialog_right = (TextView) findViewById(R.id.dialog_right);
    }

    public void setMsg(String msg) {
        dialog_msg.setText(msg);
    }

    public void setBtns(String text) {
        dialog_ok.setText(text);
        dialog_ok.setVisibility(View.VISIBLE);
        dialog_left.setVisibility(View.GONE);
        dialog_right.setVisibility(View.GONE);
    }

    /**
     * Keeps whatever labels the layout gives the left and right buttons; no text is set here.
     */
    public void setTwoBtnOut() {
        dialog_ok.setVisibility(View.GONE);
        dialog_left.setVisibility(View.VISIBLE);
        dialog_right.setVisibility(View.VISIBLE);
    }

    public void setOnOkClickListener(View.OnClickListener listener) {
        dialog_ok.setOnClickListener(listener);
    }

    public void setLeftOnOkClickListener(View.OnClickListener listener) {
        dialog_left.setOnClickListener(listener);
    }

    public void setRightOnOkClickListener(View.OnClickListener listener) {
        dialog_right.setOnClickListener(listener);
    }
}
