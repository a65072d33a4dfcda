/*
 * Handles the middle step of sign-up: it receives the mobile number and the verified code from
 * Register1Activity, collects a user name and a password, and forwards all four to
 * RegisterNicknameActivity with request code 1. It does no network work itself. When the nickname
 * screen reports RESULT_OK, it passes RESULT_OK back and closes, so the whole chain unwinds.
 */
package com.evvavia.feigewallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evvavia.feigewallet.R;

public class RegisterPasswordActivity extends BaseActivity {
    private EditText userNameEditText;
    private EditText passwordEditText;
    private String userMobile;
    private String userCodeMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_register_password);
        userNameEditText = findViewById(R.id.username);
        passwordEditText = findViewById(R.id.password);
        // Both extras must be present, since trim is called on them directly; Register1Activity
        // always puts them.
        userMobile=getIntent().getStringExtra("user_mobile").trim();
        userCodeMsg=getIntent().getStringExtra("user_msgcode").trim();
        // Limits the user name to ASCII letters and digits while keeping a text keyboard; without
        // the getInputType override, a DigitsKeyListener would bring up a numeric keypad.
        userNameEditText.setKeyListener(new DigitsKeyListener(){

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }

            @Override
            protected char[] getAcceptedChars() {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

            }
        });
    }

    /**
     * 注册
     *
     * @param view
     */
    public void registerpass(View view) {
        String username = userNameEditText.getText().toString().trim();
        String pwd = passwordEditText.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
            userNameEditText.requestFocus();
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            passwordEditText.requestFocus();
            return;
        }

        // Always true after the checks above; the password is forwarded trimmed and reaches the
        // server only from the next screen.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
            Intent intent=new Intent(this,RegisterNicknameActivity.class);
            intent.putExtra("user_mobile",userMobile);
            intent.putExtra("user_msgcode",userCodeMsg);
            intent.putExtra("user_name",username);
            intent.putExtra("user_password",pwd);
            startActivityForResult(intent,1);
        }

    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes success up to Register1Activity, which finishes on the same condition.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }
}
