// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.dialog;


public class CameraAlbumDialog extends android.app.Dialog {
    public CameraAlbumDialog(android.content.Context c) {
        super(c);
    }

    public void Camera() {
    }

    public void Phone() {
    }

    public void setOnCameraClickListener(android.view.View.OnClickListener l) {
    }

    public void setOnAlbumClickListener(android.view.View.OnClickListener l) {
    }

    public void setOnCancleClickListener(android.view.View.OnClickListener l) {
    }
}
