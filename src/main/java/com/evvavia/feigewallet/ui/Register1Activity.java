/*
 * Collects a mobile number and an SMS code, checks the typed code against the one the server
 * returned, then either starts RegisterPasswordActivity with request code 1 to continue sign-up
 * or, when opened with a userPhone extra, hands RESULT_OK back to its caller. The tvCount click
 * fills msgCode asynchronously and register() reads it, so a code must be fetched before register
 * can go on. When RegisterPasswordActivity later reports RESULT_OK, this screen closes too,
 * unwinding the whole chain.
 */
package com.evvavia.feigewallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvavia.feigewallet.R;
import com.evvavia.feigewallet.data.result.SmsCode;
import com.evvavia.feigewallet.network.AppNetworkUtils;
import com.evvavia.feigewallet.utils.AccountValidatorUtil;
import com.evvavia.feigewallet.utils.UserInfoUtils;
import com.ralvaro.baseapp.network.NetworkCallback;
import com.ralvaro.baseapp.network.NetworkUtils;

public class Register1Activity extends BaseActivity {
    private EditText userNameEditText;
    private EditText smsCodeEditText;
    private TextView tvCount;
    /**
     * Code returned by the server for the last request; it stays null until a fetch succeeds,
     * which register treats as not yet requested.
     */
    String msgCode;
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_register2);
        userNameEditText = findViewById(R.id.username);
        smsCodeEditText = findViewById(R.id.sms_code);
        tvCount=findViewById(R.id.tv_count);
        final Register1Activity activity = this;
        // The number must be non-empty and pass AccountValidatorUtil.isMobile before the server is
        // asked for a code; the label changes before the response arrives, and a failed request
        // leaves msgCode unchanged.
        tvCount.setOnClickListener(v -> {
            if (TextUtils.isEmpty(userNameEditText.getText().toString())) {
                Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (!AccountValidatorUtil.isMobile(userNameEditText.getText().toString())) {
                Toast.makeText(activity, "手机格式错误", Toast.LENGTH_LONG).show();
                return;
            }
            tvCount.setText("已发送");
            NetworkUtils.fetchInfo(AppNetworkUtils.initRetrofitApi().fetchSmsCode(userNameEditText.getText().toString()), new NetworkCallback<SmsCode>() {
                @Override
                public void onSuccess(SmsCode smsCode) {
                    // Trimmed so the equality check in register matches the trimmed user input.
                    msgCode=smsCode.getCodemsg().trim();
                }

                @Override
                public void onFailure(Throwable e) {
                    Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
                }
            });

        });
        // The extra's value acts only as a flag: the field is filled from the phone stored in
        // UserInfoUtils and locked, which puts the screen in verify-only mode.
        userPhone=getIntent().getStringExtra("userPhone");
        if (userPhone!=null){
            userNameEditText.setText(UserInfoUtils.getPhone(this));
            userNameEditText.setEnabled(false);
        }

    }

    /**
     * 注册
     *
     * @param view
     */
    public void register(View view) {
        String username = userNameEditText.getText().toString().trim();
        String smsCode = smsCodeEditText.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getResources().getString(R.string.User_mobile_cannot_be_empty), Toast.LENGTH_SHORT).show();
            userNameEditText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
            smsCodeEditText.requestFocus();
            return;
        }
        // Catches a code typed before any fetch has succeeded.
        if (TextUtils.isEmpty(msgCode)) {
            Toast.makeText(this, "请先获取验证码!", Toast.LENGTH_SHORT).show();
            smsCodeEditText.requestFocus();
            return;

        }

        // Both values are already known to be non-empty here; a code that differs from msgCode
        // falls through with no message.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(smsCode)) {
            if (smsCode.equals(msgCode)){
                if (userPhone==null) {
                    Intent intent = new Intent(this, RegisterPasswordActivity.class);
                    intent.putExtra("user_mobile", username);
                    intent.putExtra("user_msgcode", msgCode);
                    startActivityForResult(intent, 1);
                }else {
                    setResult(RESULT_OK,getIntent());
                    finish();
                }
            }
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is RegisterPasswordActivity, which returns RESULT_OK only after registration
        // completes, so finishing here closes the whole flow.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
