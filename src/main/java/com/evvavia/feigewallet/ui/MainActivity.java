/*
 * Hosts the me page and turns the picture it chose into a new avatar. onActivityResult gets the
 * file path from BastiGallery, then downsizes and JPEG-encodes the image and uploads it with
 * QiniuUtils. It then stores the returned URL and posts UpdateAvater for listeners.
 */
package com.evvavia.feigewallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.ralvaro.gallerylib.BastiGallery;

import com.evvavia.feigewallet.R;
import com.evvavia.feigewallet.eventbus.UpdateAvater;
import com.evvavia.feigewallet.utils.QiniuUtils;
import com.evvavia.feigewallet.utils.UserInfoUtils;
import com.ralvaro.baseapp.callback.UpLoadImgCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher: shows the me page, Setting1Fragment, and uploads the avatar it picks.
 */
public class MainActivity extends BaseActivity {

    public boolean isConflict;
    private boolean isCurrentAccountRemoved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both flags come from the launch intent and default to false.
        isConflict = getIntent().getBooleanExtra("isConflict", false);
        isCurrentAccountRemoved = getIntent().getBooleanExtra("account_removed", false);
        // On recreation the fragment manager restores Setting1Fragment itself, so the fragment is
        // added only on a fresh start, which avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new Setting1Fragment())
                    .commit();
        }
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    /**
     * The me page starts the camera with request code 0 and the gallery with 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // Other request codes leave path null, which the check below treats as nothing picked.
        if (requestCode == 0) {
            path = BastiGallery.getPathFromCamera(data, BastiGallery.getmCurrentPhotoPath());
        } else if (requestCode == 1) {
            path = BastiGallery.getPathFromGallery(this, data);
        }
        // Covers a cancelled shot, where getPathFromCamera gives an empty string, and a failed
        // pick, where getPathFromGallery gives null.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        byte[] image = BastiGallery.Bitmap2Bytes(BastiGallery.getimage(path));
        // The URL is saved with UserInfoUtils before the event is posted, and a failed upload only
        // shows a toast.
        QiniuUtils.uploadImg(this, image, QiniuUtils.createImageKey(UserInfoUtils.getPhone(this)), new UpLoadImgCallback() {
            @Override
            public void onSuccess(String url) {
                UserInfoUtils.setAppUserUrl(url, MainActivity.this);
                EventBus.getDefault().post(new UpdateAvater(url));
            }

            @Override
            public void onFailure() {
                Toast.makeText(MainActivity.this, "头像上传失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
