// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.dialog.shopdetailsdialog;


public class ShopDetailsDialog extends android.app.Dialog {
    public ShopDetailsDialog(android.content.Context c) {
        super(c);
    }
}
