/*
 * Shows the logged-in user's profile and lets the user edit nickname, phone number, address and
 * avatar. The profile is requested on each onResume when a user id is set and written into the
 * text views and the round avatar view. An avatar change goes camera or album, then a 1:1 crop to
 * 200x200 written to the file behind mUri, then decoding that file, uploading it and displaying
 * the URL the server returns. Nickname and phone edits run in other screens started for a result,
 * and their returned values replace the shown text.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.CameraAlbumDialog;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.ImageUtil;
import com.valvirix.hdb.app.util.Utils;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout iv_head;
    private TextView     tv_Nickname;
    private TextView     phoneNum;
    private TextView     user_id;
    private Intent       intent;
    /**
     * Shared target for the camera photo and the crop output; whichever picker runs first creates
     * it, and both flows then reuse the same cameraImg.jpg.
     */
    private Uri          mUri;
    private CameraAlbumDialog   mCameraAlbumDialog;
    private String img_path;
    private DisplayImageOptions options;
    private String img_head;
    private RoundImageView riv_user_head;
    private LoadingDialog mLoadingDlg;
    /**
     * The six request codes 1 to 6 are distinct, so each result in onActivityResult matches a
     * single branch.
     */
    public static final int REQ_CAMERA = 0X01;
    public static final int REQ_ALBUM = 0X02;
    private static final int MODIFYNICKNAME=0X03;
    private static final int MODIFYPHONENUMBER=0X04;
    private static final int CROP_CAMERA=0X05;
    private static final int CROP_ALBUM=0X06;
    private String mobile;
    /**
     * Assigned only by the album crop branch of onActivityResult; the camera crop branch uses a
     * local stream instead.
     */
    private InputStream is;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // RGB_565 halves per-pixel memory against ARGB_8888, and the displayer fades in over 300
        // ms only for images loaded from the network, not from disk or memory cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
        initNav("个人资料");
        initViews();
    }

    @Override
    protected void initViews() {
        // The dialog is shown here and handed to each request callback that follows.
        mLoadingDlg=new LoadingDialog(mContext);
        mLoadingDlg.show();
        iv_head = (LinearLayout) findViewById(R.id.iv_head);
        LinearLayout tv_nickname = (LinearLayout) findViewById(R.id.tv_nickname);
        tv_Nickname = (TextView) findViewById(R.id.tv_Nickname);
        phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        user_id = (TextView) findViewById(R.id.tv_user_id);
        riv_user_head = (RoundImageView) findViewById(R.id.riv_user_head);
        LinearLayout tv_phone_number = (LinearLayout) findViewById(R.id.tv_phone_number);
        LinearLayout tv_address = (LinearLayout) findViewById(R.id.tv_address);
        iv_head.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_phone_number.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        // Every dialog button dismisses it; camera and album first start their picker.
        mCameraAlbumDialog = new CameraAlbumDialog(mContext);
        mCameraAlbumDialog.getWindow().setGravity(Gravity.CENTER);
        mCameraAlbumDialog.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRealImgFromCamera();
                mCameraAlbumDialog.dismiss();
            }
        });
        mCameraAlbumDialog.setOnAlbumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImgFromAlbum();
                mCameraAlbumDialog.dismiss();
            }
        });
        mCameraAlbumDialog.setOnCancleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCameraAlbumDialog.dismiss();
            }
        });

    }

    @Override
    protected void initDatas() {
        loadCate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the profile whenever the user returns, including from the edit
        // screens and the image flow.
        initDatas();
    }

    private void loadCate() {
        // No request is made while MyApp.uid is null.
        if (MyApp.uid != null) {
            AsyncHttpClientUtil.getInstance(mContext).LoadInfo(
                    new DefaultAsyncCallback(mContext, mLoadingDlg) {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            System.out.println("-------user:"+response);
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                                int code = json.getInt("code");
                                if (code==AppCode.CODE_SUCCESS) {
                                    JSONObject data = json.getJSONObject("data");
                                    // opt returns null for a missing key, so a field is written
                                    // only when the response contains it and otherwise keeps its
                                    // previous text.
                                    if (data.opt("uid") != null) {
                                        String id = data.getString("uid");
                                        user_id.setText(id);
                                    }
                                    if (data.opt("username") != null) {
                                        String username = data.getString("username");
                                        tv_Nickname.setText(username);
                                    }
                                    if (data.opt("mobile") != null) {
                                        mobile = data.getString("mobile");
                                        phoneNum.setText(mobile);
                                    }
                                    if (data.opt("img") != null) {
                                        ImageLoader.getInstance().displayImage(data.getString("img"), riv_user_head, options);
                                    }
                                } else if (code==AppCode.CODE_AGAIN_LOGIN) {
                                    loginAgain();
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nickname:
                intent = AppIntent.getModifyNickNameActivity(mContext);
                startActivityForResult(intent, MODIFYNICKNAME);
                break;
            case R.id.iv_head:
                mCameraAlbumDialog.show();
                mCameraAlbumDialog.Camera();
                break;
            case R.id.tv_phone_number:
                intent = AppIntent.getModifyPhoneNumberActivity(mContext);
                // Passes the number from the last profile load, which is null if no load has
                // succeeded yet.
                intent.putExtra("PHONE_NUMBER",mobile);
                startActivityForResult(intent, MODIFYPHONENUMBER);
                break;
            case R.id.tv_address:
                intent=AppIntent.getAddressManagerActivity(mContext);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 从照相机加载图片
     */
    private void loadRealImgFromCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 用于保存调用相机拍照后所生成的文件
        File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/bxs/yyxy/img/cache");

        if (mUri == null) {
            mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
        }
        // The camera writes the full photo to mUri instead of returning a thumbnail, and the
        // REQ_CAMERA result then crops that file.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(cameraIntent, REQ_CAMERA);
    }

    /**
     * 从相册加载图片
     */
    private void loadImgFromAlbum() {
        Intent openAlbumIntent = new Intent();
        // GET_CONTENT before KitKat, PICK from KitKat on; the returned URI is turned into a file
        // path in onActivityResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            openAlbumIntent = new Intent(Intent.ACTION_PICK);
        }
        openAlbumIntent.setType("image/*");

        // 用于保存裁剪后所生成的文件
        File file = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "com/bxs/yyxb/img/cache");

        // The album flow needs mUri only as the crop destination.
        if (mUri == null) {
            mUri = Uri.fromFile(new File(file, "cameraImg.jpg"));
        }
        startActivityForResult(openAlbumIntent, REQ_ALBUM);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) { // 如果是调用相机
            jiantu(mUri);
        } else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) { // 如果是调用相册
            Uri uri = data.getData();
            // Before KitKat the path is read from the media store DATA column of the picked URI;
            // later versions go through Utils.getPath.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = getContentResolver().query( uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                img_path = actualimagecursor.getString(actual_image_column_index);
                actualimagecursor.close();
            }else {
                img_path = Utils.getInstance().getPath(this,uri);
            }
            System.out.println("------图片真实路径：" + img_path);
            // The crop reads the picked file and writes to mUri, so the picture in the album is
            // not modified.
            jiantu2(Uri.fromFile(new File(img_path)));
        }else if(requestCode==CROP_CAMERA && resultCode == RESULT_OK){
            // Decodes the cropped file at mUri, turns the bitmap into a stream for upload, and
            // recycles the bitmap once uploadImg has been called; a failed decode or missing file
            // shows a toast instead.
            if(mUri != null){
                Bitmap bitmap= null;
                try {
                    InputStream in = getContentResolver().openInputStream(mUri);
                    bitmap = BitmapFactory.decodeStream(in);
                    IoUtils.closeSilently(in);
                    if (bitmap != null) {
                        InputStream is=ImageUtil.bitmapToInputStream(bitmap);
                        uploadImg(is);
                        bitmap.recycle();
                    } else {
                        Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }else if(requestCode==CROP_ALBUM && resultCode == RESULT_OK){
            // Same steps as the camera crop branch, except the upload stream is kept in the field
            // is.
            if(mUri != null){
                Bitmap bitmap= null;
                try {
                    InputStream in = getContentResolver().openInputStream(mUri);
                    bitmap = BitmapFactory.decodeStream(in);
                    IoUtils.closeSilently(in);
                    if (bitmap != null) {
                        is=ImageUtil.bitmapToInputStream(bitmap);
                        uploadImg(is);
                        bitmap.recycle();
                    } else {
                        Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Separate ifs, but their request codes differ from the four above, so one result never
        // runs two branches.
        if(requestCode==MODIFYNICKNAME&&resultCode==RESULT_OK){
            String nickname= data.getExtras().getString("NICKNAME");
            tv_Nickname.setText(nickname);
        }
        if(requestCode==MODIFYPHONENUMBER&&resultCode==RESULT_OK){
            String phoneNumber= data.getExtras().getString("PHONE");
            phoneNum.setText(phoneNumber);
        }
    }

    /**
     * On success the data field is the new avatar URL and is shown in the round view; a relogin
     * code closes the screen, and any other code shows the server's msg.
     */
    private void uploadImg(InputStream is) {
        AsyncHttpClientUtil
                .getInstance(mContext)
                .FixHeadImg(is, new DefaultAsyncCallback(this,mLoadingDlg) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            int code = json.getInt("code");
                            if (code==AppCode.CODE_SUCCESS) {
                                img_head = json.getString("data");
                                ImageLoader.getInstance().displayImage(img_head,
                                        riv_user_head, options);
                            }else if(code==AppCode.CODE_AGAIN_LOGIN){
                                loginAgain();
                                finish();
                            }else{
                                Toast.makeText(PersonalInfoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 裁剪图片，裁剪结果写回到同一个uri指定的文件中
     *
     * @param uri
     *            待裁剪的图片文件
     */
    private void jiantu(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*"); // 根据uri找数据， 设置数据类型，
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例（宽:高为1:1）
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200); // 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true); // 去黑边
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 输出到uri指定的文件中
        intent.putExtra("return-data", false); // 设定不从onActivityForResult返回剪裁后的图片数据
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // 关闭人脸识别
        // Reporting as CROP_CAMERA makes onActivityResult decode and upload mUri; the only caller
        // passes mUri, so the photo file is overwritten by its crop.
        startActivityForResult(intent, CROP_CAMERA);
    }
    /**
     * Same crop settings as jiantu, but the source is the picked file, the output is always mUri
     * and the result is reported as CROP_ALBUM.
     */
    private void jiantu2(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*"); // 根据uri找数据， 设置数据类型，
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例（宽:高为1:1）
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200); // 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true); // 去黑边
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri); // 输出到mUri指定的文件中
        intent.putExtra("return-data", false); // 设定不从onActivityForResult返回剪裁后的图片数据
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // 关闭人脸识别
        startActivityForResult(intent, CROP_ALBUM);
    }
}
