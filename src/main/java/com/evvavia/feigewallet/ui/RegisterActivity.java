/*
 * Registers an account in one screen from a mobile number, a password and an SMS code. Tapping
 * tvCount validates the number and password, asks the server for a code and writes the returned
 * code straight into smsCodeEditText, so the user usually does not type it. register() then checks
 * all three fields, shows a progress dialog and sends them in one register call. A successful
 * reply stores the user name through DemoHelper and closes the screen, while a rejected or failed
 * reply leaves it open and shows the server's info or the error message.
 */
package com.evvavia.feigewallet.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvavia.feigewallet.DemoHelper;
import com.evvavia.feigewallet.R;
import com.evvavia.feigewallet.data.result.SmsCode;
import com.evvavia.feigewallet.network.AppNetworkUtils;
import com.ralvaro.baseapp.network.NetworkResultUtils;
import com.evvavia.feigewallet.utils.AccountValidatorUtil;
import com.ralvaro.baseapp.data.BaseData;
import com.ralvaro.baseapp.network.NetworkCallback;
import com.ralvaro.baseapp.network.NetworkUtils;

public class RegisterActivity extends BaseActivity {
    private EditText userNameEditText;
    private EditText passwordEditText;
    /**
     * Package-private and written from the fetch callback, which fills it with the server's code.
     */
    EditText smsCodeEditText;
    private TextView tvCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_register);
        userNameEditText = findViewById(R.id.username);
        passwordEditText = findViewById(R.id.password);
        smsCodeEditText = findViewById(R.id.sms_code);
        tvCount=findViewById(R.id.tv_count);
        final RegisterActivity activity = this;
        // The password is required before a code is sent, even though fetchSmsCode takes only the
        // phone, so both fields are filled before the round trip starts.
        tvCount.setOnClickListener(v -> {
            if (TextUtils.isEmpty(userNameEditText.getText().toString())) {
                Toast.makeText(activity, "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
                Toast.makeText(activity, "密码不能为空", Toast.LENGTH_LONG).show();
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
                    // The trimmed value goes into the field, and register reads it back, trimmed
                    // again, as the code to submit.
                    smsCodeEditText.setText(smsCode.getCodemsg().trim());
                }

                @Override
                public void onFailure(Throwable e) {
                    Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
                }
            });

        });
    }

    /**
     * 注册
     *
     * @param view
     */
    public void register(View view) {
        String username = userNameEditText.getText().toString().trim();
        String pwd = passwordEditText.getText().toString().trim();
        String smsCode = smsCodeEditText.getText().toString().trim();

        // Checks run in field order and stop at the first empty one, moving focus there.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
            userNameEditText.requestFocus();
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            passwordEditText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
            smsCodeEditText.requestFocus();
            return;
        }


        // Always true after the checks above; a new dialog is created for each attempt.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getResources().getString(R.string.Is_the_registered));
            pd.show();
            NetworkUtils.fetchInfo(AppNetworkUtils.initRetrofitApi().register(username,pwd,smsCode), new NetworkCallback<BaseData>() {
                @Override
                public void onSuccess(BaseData baseData) {
                    // A reply that arrives but reports failure shows the server's info text; the
                    // form keeps its values so the user can correct them and retry.
                    if (!NetworkResultUtils.isSuccess(baseData)){
                        pd.dismiss();
                        Toast.makeText(RegisterActivity.this, baseData.getInfo(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!RegisterActivity.this.isFinishing())
                        pd.dismiss();
                    // 保存用户名
                    DemoHelper.getInstance().setCurrentUserName(username);
                    // The application context lets the toast outlive this activity, which finishes
                    // on the next line.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailure(Throwable e) {
                    // Transport failures show the throwable's message directly.
                    pd.dismiss();
                    Toast.makeText(RegisterActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    @Override
    public void back(View view) {
        finish();
    }
}
