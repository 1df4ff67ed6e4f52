/*
 * An untitled loading dialog that ignores taps outside it. Callers such as DefaultAsyncCallback
 * dismiss it when the request finishes.
 */
package com.valvirix.hdb.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.valvirix.hdb.app.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
