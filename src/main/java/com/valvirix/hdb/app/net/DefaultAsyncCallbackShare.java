/*
 * Behaves exactly like DefaultAsyncCallback; both constructors only delegate, with or without a
 * dialog to dismiss.
 */
package com.valvirix.hdb.app.net;

import android.app.Dialog;
import android.content.Context;

public class DefaultAsyncCallbackShare extends DefaultAsyncCallback {

    public DefaultAsyncCallbackShare(Context context) {
        super(context);
    }

    public DefaultAsyncCallbackShare(Context context, Dialog dialog) {
        super(context, dialog);
    }
}
