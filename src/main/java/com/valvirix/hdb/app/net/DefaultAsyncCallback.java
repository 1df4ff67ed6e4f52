/*
 * A base handler for loopj async HTTP requests. Subclasses override onSuccess to read the body and
 * onFail to handle errors. onFinish dismisses the optional loading dialog once the request ends
 * either way.
 */
package com.valvirix.hdb.app.net;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.client.HttpResponseException;

/**
 * 请求回调：应答或失败到达时关闭加载框，失败转给onFail
 */
public class DefaultAsyncCallback extends AsyncHttpResponseHandler {

    private Context mContext;
    private Dialog mDialog;

    public DefaultAsyncCallback(Context context) {
        this(context, null);
    }

    public DefaultAsyncCallback(Context context, Dialog dialog) {
        this.mContext = context;
        this.mDialog = dialog;
    }

    @Override
    public void onSuccess(String content) {
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Uses the HTTP status when the error carries one, and -1 otherwise. A 404 reply gives
        // onFail(404, message); a network error without a status gives onFail(-1, message).
        int errorNo = error instanceof HttpResponseException ? ((HttpResponseException) error).getStatusCode() : -1;
        // mContext must not be null, because its class name is used as the log tag prefix.
        Log.e("DefaultAsyncCallback", mContext.getClass().getSimpleName() + " " + errorNo, error);
        onFail(errorNo, error.getMessage());
    }

    public void onFail(int errorNo, String strMsg) {
    }

    @Override
    public void onFinish() {
        // The isShowing check skips a dialog that is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
