/*
 * Uploads image bytes through one shared UploadManager, built on first use for a fixed host, and
 * reports the uploaded file's address to the caller's callback. Keys come from createImageKey, so
 * each upload gets a new name.
 */
package com.evvavia.feigewallet.utils;

import android.content.Context;

import com.evvavia.feigewallet.DemoHelper;
import com.evvavia.feigewallet.R;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.ralvaro.baseapp.callback.UpLoadImgCallback;
import com.ralvaro.baseapp.config.Config;

import java.util.UUID;

/**
 * Uploads images to the upload service (the upload_host setting); an uploaded file is served at
 * the upload_file_domain setting followed by its key.
 */
public class QiniuUtils {

    private static UploadManager uploadManager;

    /**
     * Synchronized so that two threads arriving first cannot each build a manager. The host comes
     * from DemoHelper's app context, not from any caller's context.
     */
    public static synchronized UploadManager getUploadManagerInstance() {
        if (uploadManager == null) {
            String host = DemoHelper.getInstance().getAppContext().getString(R.string.upload_host);
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps(false)
                    .build());
        }
        return uploadManager;
    }

    /**
     * A new key for each image of the user with this phone.
     */
    public static String createImageKey(String phone) {
        // For phone 13800000000 the key is avatar_13800000000_ followed by a random UUID, so
        // repeated uploads get different keys.
        return "avatar_" + phone + "_" + UUID.randomUUID();
    }

    public static void uploadImg(Context context, byte[] data, String key, UpLoadImgCallback callback) {
        String domain = context.getString(R.string.upload_file_domain);
        getUploadManagerInstance().put(data, key, Config.TOKEN, (k, info, response) -> {
            if (info.isOK()) {
                // The address is the domain string with the key appended unchanged, so the domain
                // must already end with any separator it needs.
                callback.onSuccess(domain + k);
            } else {
                callback.onFailure();
            }
        }, null);
    }
}
