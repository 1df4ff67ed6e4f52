/*
 * Changes the user's phone number in two steps. First, the get-code tap validates the new number
 * and asks the server to send a code to it; then the save action sends the number and the code
 * together. A successful code request disables the button and starts a 60-second countdown, driven
 * by a Handler that reposts itself every second; onDestroy removes any pending messages so no tick
 * runs afterwards. On a successful save, the new number goes back to the caller as the PHONE extra
 * with RESULT_OK.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.CameraAlbumDialog;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息-修改手机 类
 *
 */
public class ModifyPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private TextView getsecuritycodeBtn;
    private EditText Et_phonenumber;
    private EditText Et_securitycode;
    private CameraAlbumDialog phoneDialog;
    private LoadingDialog mDialog;
    private String securitycode;
    private String phonenumber ;
    /**
     * Read from the PHONE_NUMBER extra in onCreate; if the caller does not pass it, the value is
     * null and the same-number check in onClick never matches.
     */
    private String oldPhoneNumber;//原来的手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        oldPhoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        initNav(true, "修改手机号码", "保存");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        phoneDialog = new CameraAlbumDialog(mContext);
        mDialog = new LoadingDialog(mContext);
        Et_phonenumber = (EditText) findViewById(R.id.et_phone_number);
        Et_securitycode = (EditText) findViewById(R.id.et_security_code);
        LinearLayout deletephone = (LinearLayout) findViewById(R.id.delete_phone_number);
        LinearLayout deletesecuritycode = (LinearLayout) findViewById(R.id.delete_security_code);
        getsecuritycodeBtn = (TextView) findViewById(R.id.tv_get_security_code);
        deletephone.setOnClickListener(this);
        deletesecuritycode.setOnClickListener(this);
        getsecuritycodeBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void RightFunction() {
        // Overrides the RightFunction hook from BaseActivity. Both fields are read fresh and
        // trimmed; the number format is checked only in the get-code branch of onClick, not on
        // this path.
        securitycode = Et_securitycode.getText().toString().trim();
        phonenumber = Et_phonenumber.getText().toString().trim();
        ModifyPhoneNum(phonenumber,securitycode);
    }
    
    private void ModifyPhoneNum(String phonenumber, String securitycode) {
        AsyncHttpClientUtil.getInstance(mContext).ModifyPhoneNum(phonenumber,securitycode,new DefaultAsyncCallback(mContext, mDialog){
            public void onSuccess(String content) {
            	super.onSuccess(content);
                System.out.println("++++++"+content);
                JSONObject json;
                try {
                    json = new JSONObject(content);
                   int code=json.getInt("code");
                   if(code==AppCode.CODE_SUCCESS){
                	   Intent intent = AppIntent.getPersonalInfoActivity(mContext);
                       // phonenumber is the parameter captured by the callback, that is, the
                       // trimmed number read when save was tapped.
                       intent.putExtra("PHONE",phonenumber);
                       setResult(RESULT_OK, intent);
                       finish();
                       Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                   }else if(code==AppCode.CODE_AGAIN_LOGIN){
                       // Only the save response handles the expired-session code; the send-code
                       // response treats that code like any other failure.
                       loginAgain();
                   }else{
                       Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 验证码倒计时秒数 */
    private int acodeIndex;
    /**
     * Each message shows the current count and then decrements it. Starting from 60, the button
     * shows 60 down to 2. On the tick that shows 1, the index reaches 0, so the label is reset at
     * once and the button re-enabled, 60 seconds after startAcodeAnim.
     */
    private Handler acodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getsecuritycodeBtn.setText("正在获取（" + acodeIndex + "）");
            acodeIndex--;
            if (acodeIndex > 0) {
                // 递归发送消息
                acodeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                getsecuritycodeBtn.setText("获取验证码");
                getsecuritycodeBtn.setEnabled(true);
            }
        }
    };
    /** 启动动画方法 */
    private void startAcodeAnim() {
        // 倒计时时间
        acodeIndex = 60;
        // 设置不可点击
        getsecuritycodeBtn.setEnabled(false);
        // 激活handler
        acodeHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback for this handler, so a countdown
        // that is still running does not touch the views of a destroyed activity.
        acodeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 删除手机号码
            case R.id.delete_phone_number:
                Et_phonenumber.setText("");
                break;
            // 删除验证码
            case R.id.delete_security_code:
                Et_securitycode.setText("");
                break;
            // 获取验证码
            case R.id.tv_get_security_code:
                // The number is also stored in the field; RightFunction later overwrites it with
                // its own fresh read.
                phonenumber = Et_phonenumber.getText().toString().trim();
                // String.matches needs the whole string to fit the pattern: a 1 followed by
                // exactly ten digits. So 12345678901 passes, while 1234567890 (ten digits) and
                // 22345678901 fail.
                String telRegex = "[1]\\d{10}";
                // If the user enters the current number, phoneDialog is shown instead of
                // requesting a code, and its cancel button only dismisses it.
                if(phonenumber.equals(oldPhoneNumber)){
                    phoneDialog.show();
                    phoneDialog.Phone();
                    phoneDialog.setOnCancleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phoneDialog.dismiss();
                        }
                    });
                }else{
                    if (phonenumber.matches(telRegex)) {
                        //调用发送验证码接口
                        ModifyPhone(phonenumber);
                    } else {
                        Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void ModifyPhone(String phonenumber) {//获取短信验证码 修改手机用到的
        // Success starts the countdown; any other code, including an expired session, only shows
        // the server msg and leaves the button enabled.
        AsyncHttpClientUtil.getInstance(mContext).ModifyPhoneNumSendCode(phonenumber,new DefaultAsyncCallback(mContext,mDialog){
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("........"+content);

                JSONObject json;
                try {
                    json = new JSONObject(content);
                    int code=json.getInt("code");
                    if(code==AppCode.CODE_SUCCESS){
                        //启动动画
                        startAcodeAnim();
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext ,json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // If the body cannot be parsed, the error is only logged: the button stays
                    // enabled and no countdown starts.
                    e.printStackTrace();
                }
            }
        });
    }

}
