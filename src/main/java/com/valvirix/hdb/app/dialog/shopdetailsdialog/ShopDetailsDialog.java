/*
 * A dialog for choosing a count from 1 to max. The minus button, the plus button and the text
 * field all go through setNum and getNum, which clamp to that range. Pressing OK first dismisses
 * the dialog and then passes the clamped count to the listener.
 */
package com.valvirix.hdb.app.dialog.shopdetailsdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirix.hdb.app.R;

/**
 * 立即夺宝：选择参与人次
 */
public class ShopDetailsDialog extends Dialog {

    private EditText dialog_shop_num;
    private int max;

    public ShopDetailsDialog(Context context, int max, final OnShopDetailsDialogListener listener) {
        super(context);
        this.max = max;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shop_details);
        dialog_shop_num = (EditText) findViewById(R.id.dialog_shop_num);
        ((TextView) findViewById(R.id.dialog_shop_tishi)).setText("本期剩余" + max + "人次");
        // Starts at 1, the lowest allowed value.
        setNum(1);
        findViewById(R.id.dialog_shop_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(getNum() - 1);
            }
        });
        findViewById(R.id.dialog_shop_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(getNum() + 1);
            }
        });
        findViewById(R.id.dialog_shop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is called with no null check, so it must be given whenever OK can
                // be pressed.
                listener.onOk(getNum());
            }
        });
    }

    /**
     * Empty or non-numeric text falls back to 1, and the result is then clamped. With max 5, "9"
     * gives 5, "0" gives 1 and "abc" gives 1. If max is below 1, every input gives 1.
     */
    private int getNum() {
        int num = 1;
        try {
            num = Integer.parseInt(dialog_shop_num.getText().toString());
        } catch (NumberFormatException e) {
        }
        return Math.max(1, Math.min(num, max));
    }

    /**
     * Writes the clamped value back, so button presses never show an out-of-range number; text
     * typed by hand is clamped only when it is read.
     */
    private void setNum(int num) {
        dialog_shop_num.setText(String.valueOf(Math.max(1, Math.min(num, max))));
    }

    public interface OnShopDetailsDialogListener {
        void onOk(int num);
    }
}
