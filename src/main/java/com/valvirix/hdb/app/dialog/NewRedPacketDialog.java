// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.dialog;


public class NewRedPacketDialog extends android.app.Dialog {
    public NewRedPacketDialog(android.content.Context c) {
        super(c);
    }

    public void setOnTurnOffClickListener(android.view.View.OnClickListener l) {
    }

    public void setQuDuoBaoClickListener(android.view.View.OnClickListener l) {
    }
}
