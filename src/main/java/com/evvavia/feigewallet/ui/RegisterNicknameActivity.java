/*
 * Handles the last step of sign-up and also serves as the profile editor: it takes a nickname and
 * an avatar image, uploads the image through QiniuUtils and submits the result. The intent sets
 * the mode: with a userNickName extra it prefills the stored nickname and avatar URL and calls
 * updatenickname; otherwise it uses the mobile, code, name and password extras forwarded by
 * RegisterPasswordActivity and calls register1. The avatar goes from showSelectPhotoDialog to the
 * camera or gallery, back through onActivityResult, into upLoadFeedBackImg, which sets
 * userAvatarString. register requires that field, so an image must be uploaded or prefilled before
 * submitting. A successful registration returns RESULT_OK so the earlier screens close.
 */
package com.evvavia.feigewallet.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.ralvaro.gallerylib.BastiGallery;

import com.bumptech.glide.Glide;
import com.evvavia.feigewallet.DemoHelper;
import com.evvavia.feigewallet.R;
import com.evvavia.feigewallet.network.AppNetworkUtils;
import com.ralvaro.baseapp.network.NetworkResultUtils;
import com.evvavia.feigewallet.utils.QiniuUtils;
import com.evvavia.feigewallet.utils.UserInfoUtils;
import com.ralvaro.baseapp.callback.UpLoadImgCallback;
import com.ralvaro.baseapp.data.BaseData;
import com.ralvaro.baseapp.data.BaseDialogData;
import com.ralvaro.baseapp.network.NetworkCallback;
import com.ralvaro.baseapp.network.NetworkUtils;
import com.ralvaro.baseapp.widget.RecyclerViewDialog;

import java.util.ArrayList;
import java.util.List;

public class RegisterNicknameActivity extends BaseActivity {
    private static final String TAG = "RNickActivity";
    private EditText userNickEditText;
    private Button registernickBtn;
    private ImageView userAvatarImage;
    /**
     * Sign-up values read from the intent; only the register1 branch uses them.
     */
    private String userMobile;
    private String userName;
    private String userPassword;
    private String userCodeMsg;
    /**
     * Non-null only when the caller passed userNickName; this alone selects edit mode in register.
     */
    private String userNickName;
    /**
     * URL of the avatar, set by a successful upload or, in edit mode, from the stored user URL.
     */
    private String userAvatarString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        setContentView(R.layout.em_activity_register_nickname);
        userAvatarImage=findViewById(R.id.userAvatarImage);
        userNickEditText = findViewById(R.id.usernick);
        registernickBtn = findViewById(R.id.registernickBtn);
        userMobile=getIntent().getStringExtra("user_mobile");
        userCodeMsg=getIntent().getStringExtra("user_msgcode");
        userName=getIntent().getStringExtra("user_name");
        userPassword=getIntent().getStringExtra("user_password");
        userNickName=getIntent().getStringExtra("userNickName");
        userAvatarImage.setOnClickListener(v -> showSelectPhotoDialog());
        // Edit mode relabels the button, shows the launcher icon as a placeholder until Glide
        // loads the stored avatar, and seeds userAvatarString so saving works without picking a
        // new image.
        if (userNickName!=null){
            userNickEditText.setText(userNickName);
            registernickBtn.setText("设置");
            userAvatarImage.setImageResource(R.drawable.ic_launcher);
            userAvatarString = UserInfoUtils.getAppUserUrl(this);
            Log.d("getImageAvatarString", userAvatarString);
            Glide.with(this)
                    .load(userAvatarString)
                    .into(userAvatarImage);
        }


    }

    private void showSelectPhotoDialog() {
        final List<BaseDialogData> selectPhotoList = new ArrayList<>();
        // ids double as request codes: 0 = camera, 1 = gallery
        selectPhotoList.add(new BaseDialogData("相机", 0));
        selectPhotoList.add(new BaseDialogData("图片", 1));
        RecyclerViewDialog dialog = RecyclerViewDialog.getInstance(selectPhotoList);
        dialog.show(getSupportFragmentManager(), "");
        dialog.setOnItemClickListener((position, view1) -> {
            // Ignores clicks outside the list bounds before indexing.
            if (position < 0 || position >= selectPhotoList.size()) return;
            BaseDialogData data = selectPhotoList.get(position);
            switch (data.getId()) {
                case 0:
                    BastiGallery.openCamera(this, data.getId());
                    break;
                case 1:
                    BastiGallery.openGallery(this, data.getId());
                    break;
            }
            dialog.dismiss();
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures or picks are ignored, leaving the current avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            // Camera result: the captured file is resolved through BastiGallery, loaded, converted
            // to bytes and uploaded.
            upLoadFeedBackImg(BastiGallery.Bitmap2Bytes(BastiGallery.getimage(
                    BastiGallery.getPathFromCamera(data, BastiGallery.getmCurrentPhotoPath()))));
        } else if (requestCode == 1) {
            String path = BastiGallery.getPathFromGallery(this, data);
            // An empty path from the gallery stops before any upload.
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(this, "相册异常", Toast.LENGTH_LONG).show();
                return;
            }
            upLoadFeedBackImg(BastiGallery.Bitmap2Bytes(BastiGallery.getimage(path)));

        }

    }

    /**
     * Shows a progress dialog that a touch outside cannot close while the bytes upload; on success
     * the returned URL becomes userAvatarString and is displayed with Glide, and on failure the
     * previous value is kept.
     */
    private void upLoadFeedBackImg(byte[] imgPath) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling with back only logs; the upload goes on and its callback still runs.
                Log.d(TAG, "EMClient.getInstance().onCancel");
            }
        });
        pd.setMessage("正在上传");
        pd.show();
        // Called before uploadImg; the returned instance is not kept.
        QiniuUtils.getUploadManagerInstance();
        // The key comes from createImageKey with the phone stored in UserInfoUtils, not with the
        // userMobile extra.
        QiniuUtils.uploadImg(this, imgPath, QiniuUtils.createImageKey(UserInfoUtils.getPhone(this)), new UpLoadImgCallback() {
            @Override
            public void onSuccess(String qiniuUrl) {
                pd.dismiss();
                Log.e(TAG, "imgUrl = " + qiniuUrl);
                userAvatarString=qiniuUrl;
                Glide.with(RegisterNicknameActivity.this)
                        .load(qiniuUrl)
                        .into(userAvatarImage);

            }

            @Override
            public void onFailure() {
                pd.dismiss();
                Toast.makeText(RegisterNicknameActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 注册
     *
     * @param view
     */
    public void register(View view) {
        String usernick = userNickEditText.getText().toString().trim();

        if (TextUtils.isEmpty(usernick)) {
            Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
            userNickEditText.requestFocus();
            return;
        }
        // Blocks submit until an avatar URL exists, which in sign-up mode means an upload has
        // finished successfully.
        if (TextUtils.isEmpty(userAvatarString)) {
            Toast.makeText(this, "请选择您的用户头像", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(usernick)) {
            final ProgressDialog pd = new ProgressDialog(this);
            // userAvatarString is already non-empty here, so this branch is chosen by userNickName
            // alone.
            if (userNickName!=null&&userAvatarString!=null){
                pd.setMessage("正在处理，请稍后...");
                pd.show();
                // Updates the existing account by its stored user id, then copies the new nickname
                // and URL into UserInfoUtils so later reads get the updated values.
                NetworkUtils.fetchInfo(AppNetworkUtils.initRetrofitApi().updatenickname(UserInfoUtils.getAppUserId(this),usernick , userAvatarString), new NetworkCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (!NetworkResultUtils.isSuccess(baseData)){
                            pd.dismiss();
                            Toast.makeText(RegisterNicknameActivity.this, baseData.getInfo(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!RegisterNicknameActivity.this.isFinishing())
                            pd.dismiss();
                        UserInfoUtils.setNikeName(usernick,RegisterNicknameActivity.this);
                        UserInfoUtils.setAppUserUrl(userAvatarString,RegisterNicknameActivity.this);
                        Toast.makeText(getApplicationContext(), "个人资料修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        pd.dismiss();
                        Toast.makeText(RegisterNicknameActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            }else {
                pd.setMessage(getResources().getString(R.string.Is_the_registered));
                pd.show();
                // Sends all forwarded sign-up fields plus the nickname and avatar URL in one
                // request; afterwards userName, not the mobile, is saved as the current user.
                NetworkUtils.fetchInfo(AppNetworkUtils.initRetrofitApi().register1(userMobile,userName,userPassword,usernick,userCodeMsg,userAvatarString), new NetworkCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        if (!NetworkResultUtils.isSuccess(baseData)){
                            pd.dismiss();
                            Toast.makeText(RegisterNicknameActivity.this, baseData.getInfo(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!RegisterNicknameActivity.this.isFinishing())
                            pd.dismiss();
                        // 保存用户名
                        DemoHelper.getInstance().setCurrentUserName(userName);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Registered_successfully), Toast.LENGTH_SHORT).show();
                        // Returning the original intent with RESULT_OK makes
                        // RegisterPasswordActivity, and then Register1Activity, finish.
                        setResult(RESULT_OK,getIntent());
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        pd.dismiss();
                        Toast.makeText(RegisterNicknameActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            }

        }

    }

    @Override
    public void back(View view) {
        finish();
    }
}
