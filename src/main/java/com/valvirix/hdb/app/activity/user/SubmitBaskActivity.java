/*
 * Lets a user post a show-off entry for a won prize with a title, body text and at least one
 * picture. Each picture is picked from the gallery and uploaded at once. Only the path the server
 * returns is kept in imgPaths, and a thumbnail is added to layout_imgs. doSubmit later joins those
 * paths with commas and posts them with the title, content, prize record id and shop id. The IS_PK
 * extra picks the PK variant of both the upload and the submit request.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单：标题、内容和图片
 */
public class SubmitBaskActivity extends BaseActivity {

    /**
     * Request code for the gallery pick; onActivityResult only reacts to results carrying this
     * code.
     */
    public static final int REQ_ALBUM = 0X02;
    private EditText et_title;
    private EditText et_content;
    private LinearLayout layout_imgs;
    /**
     * Server-side paths of pictures already uploaded, in upload order; a picture whose upload is
     * rejected never lands here.
     */
    private List<String> imgPaths = new ArrayList<String>();
    private LoadingDialog mLoadingDlg;
    private String shopId;
    private String id;
    private boolean isPK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_bask);
        initNav("晒单");
        shopId = getIntent().getStringExtra("SHOP_ID");
        // ID is the prize record id and SHOP_ID the shop item id; both go unchanged into the
        // submit request.
        id = getIntent().getStringExtra("ID");
        isPK = getIntent().getBooleanExtra("IS_PK", false);
        initViews();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        et_title = (EditText) findViewById(R.id.submit_bask_title);
        et_content = (EditText) findViewById(R.id.submit_bask_content);
        layout_imgs = (LinearLayout) findViewById(R.id.submit_bask_imgs);
        findViewById(R.id.submit_bask_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQ_ALBUM);
            }
        });
        findViewById(R.id.submit_bask_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
            try {
                // The same content Uri is used twice: opened as a stream for the upload, and kept
                // so the thumbnail is drawn from the local picture. A missing file shows a toast
                // and uploads nothing.
                upLoadImg(data.getData(), getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void upLoadImg(final Uri uri, InputStream is) {
        mLoadingDlg.show();
        DefaultAsyncCallback callback = new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject response = new JSONObject(t);
                    // Only a success code records the path and adds the thumbnail, so imgPaths and
                    // the thumbnails stay in step; any other code shows the server message.
                    if (response.getInt("code") == AppCode.CODE_SUCCESS) {
                        imgPaths.add(response.getString("data"));
                        ImageView img = new ImageView(mContext);
                        ImageLoader.getInstance().displayImage(uri.toString(), img);
                        // Inserting at childCount - 1 puts each new 160x160 thumbnail just before
                        // the last child, which stays last; e.g. with only that child present the
                        // index is 0, and after two thumbnails it is 2.
                        layout_imgs.addView(img, layout_imgs.getChildCount() - 1, new LinearLayout.LayoutParams(160, 160));
                    } else {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        };
        if (isPK) {
            AsyncHttpClientUtil.getInstance(mContext).PKUpLoadImg(is, callback);
        } else {
            AsyncHttpClientUtil.getInstance(mContext).UpLoadImg(is, callback);
        }
    }

    private void doSubmit() {
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        // Checks run in the order title, content, pictures; the first one that fails shows its
        // toast and stops, so nothing is sent until all three are present.
        if (title.equals("")) {
            Toast.makeText(mContext, "请输入晒单标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.equals("")) {
            Toast.makeText(mContext, "请输入晒单内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (imgPaths.isEmpty()) {
            Toast.makeText(mContext, "请添加晒单图片", Toast.LENGTH_SHORT).show();
            return;
        }
        mLoadingDlg.show();
        DefaultAsyncCallback callback = closeOnOk(mLoadingDlg, false);
        // E.g. paths "a.jpg" and "b.jpg" become "a.jpg,b.jpg".
        String path = TextUtils.join(",", imgPaths);
        if (isPK) {
            AsyncHttpClientUtil.getInstance(mContext).PKSubmitShareBask(id, path, shopId, title, content, callback);
        } else {
            AsyncHttpClientUtil.getInstance(mContext).SubmitShareBask(id, path, shopId, title, content, callback);
        }
    }
}
