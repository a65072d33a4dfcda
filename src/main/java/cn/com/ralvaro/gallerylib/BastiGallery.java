/*
 * Lets an activity get a picture from the camera or the gallery and turn it into JPEG bytes.
 * openCamera or openGallery starts the other app. The activity's onActivityResult then passes the
 * result to getPathFromCamera (with getmCurrentPhotoPath) or to getPathFromGallery. The resulting
 * path goes through getimage, which downsizes the image, and then Bitmap2Bytes. The camera's
 * output path is kept in a static field between openCamera and the result, so those calls must
 * come in that order.
 */
package cn.com.ralvaro.gallerylib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the gallery, and turns it into bytes to upload.
 */
public class BastiGallery {

    /** Longest side, in pixels, of an image decoded by getimage. */
    private static final int MAX_SIDE = 800;

    /**
     * Set by openCamera before the camera starts, and null until the first openCamera call.
     */
    private static String mCurrentPhotoPath;

    public static String getmCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /**
     * Starts the camera with a new file of its own as output; its path is kept for
     * getmCurrentPhotoPath().
     */
    public static void openCamera(Activity activity, int requestCode) {
        // A timestamped name gives each shot its own file in the cache's photos folder.
        File dir = new File(activity.getCacheDir(), "photos");
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mCurrentPhotoPath = photo.getAbsolutePath();
        // FileProvider.getUriForFile throws IllegalArgumentException unless the app declares a
        // provider with this authority whose paths cover the cache's photos folder. The content
        // uri and the write grant let the camera app write into the file.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The camera writes to the file given to it, so the path is that file's while it holds a
     * picture, and empty otherwise.
     */
    public static String getPathFromCamera(Intent data, String currentPhotoPath) {
        // File.length is 0 for a file that does not exist. So a cancelled shot, where the camera
        // wrote nothing, gives an empty string, and so does a null path.
        if (TextUtils.isEmpty(currentPhotoPath) || new File(currentPhotoPath).length() == 0) {
            return "";
        }
        return currentPhotoPath;
    }

    /**
     * The picked image's path: a file uri's own, or a copy in the cache of what a content uri
     * holds. Null when nothing was picked or it can't be read.
     */
    public static String getPathFromGallery(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content uri may have no file path, so its bytes are copied into a cache file named by
        // the time, and the copy's path is returned.
        File copy = new File(context.getCacheDir(), "gallery_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Decodes the image at path, scaled down by a power of two until its longest side is at most
     * MAX_SIDE.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longest side divided by it is at most MAX_SIDE. A 3000 by
        // 2000 image tries 1 (3000) and 2 (1500), stops at 4 (750), and decodes at about 750 by
        // 500.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 90, and the whole result is held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
