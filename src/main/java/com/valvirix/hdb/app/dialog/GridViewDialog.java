// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.dialog;


public class GridViewDialog extends android.app.Dialog {
    public GridViewDialog(android.content.Context c, java.util.List<java.util.HashMap<String, Object>> l, String count) {
        super(c);
    }

    public void setOnDismissOkClickListener(android.view.View.OnClickListener l) {
    }
}
