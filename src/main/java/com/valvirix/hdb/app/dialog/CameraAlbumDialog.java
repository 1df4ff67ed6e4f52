/*
 * An untitled dialog with one layout that switches between two modes. Camera() shows the camera
 * and album choices and labels the bottom button as cancel. Phone() hides those choices, shows the
 * phone-number notice and relabels the same bottom button as confirm. The constructor only finds
 * the views, so the layout's own visibility stays until one mode is chosen. Click handlers are
 * attached by the caller to the camera, album and bottom buttons.
 */
package com.valvirix.hdb.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvirix.hdb.app.R;

/**
 * 头像：拍照/相册；修改手机：与原手机号相同的提示
 */
public class CameraAlbumDialog extends Dialog {

    private TextView dialog_camera, dialog_album, dialog_phone, dialog_cancle;

    public CameraAlbumDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses to add window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_camera_album);
        dialog_camera = (TextView) findViewById(R.id.dialog_camera);
        dialog_album = (TextView) findViewById(R.id.dialog_album);
        dialog_phone = (TextView) findViewById(R.id.dialog_phone);
        dialog_cancle = (TextView) findViewById(R.id.dialog_cancle);
    }

    public void Camera() {
        dialog_camera.setVisibility(View.VISIBLE);
        dialog_album.setVisibility(View.VISIBLE);
        dialog_phone.setVisibility(View.GONE);
        dialog_cancle.setText("取消");
    }

    public void Phone() {
        dialog_camera.setVisibility(View.GONE);
        dialog_album.setVisibility(View.GONE);
        dialog_phone.setVisibility(View.VISIBLE);
        dialog_cancle.setText("确定");
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        dialog_camera.setOnClickListener(listener);
    }

    public void setOnAlbumClickListener(View.OnClickListener listener) {
        dialog_album.setOnClickListener(listener);
    }

    public void setOnCancleClickListener(View.OnClickListener listener) {
        dialog_cancle.setOnClickListener(listener);
    }
}
