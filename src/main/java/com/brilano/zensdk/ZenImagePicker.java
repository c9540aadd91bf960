package com.brilano.zensdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the player pick an image from the device and copies it to the path the game asked for.
 */
public class ZenImagePicker {
    private static final String TAG = "ZenImagePicker";

    /**
     * Every activity result reaches this class, so it only handles this code. It differs from the
     * account picker's 23410002 and the Google Play payment's 999.
     */
    private static final int REQUEST_CODE_IMAGE_PICKER = 23410003;

    private static ZenImagePicker mInstance = null;

    private Activity mActivity = null;
    private String mPathToSave = null;

    private ZenImagePicker() {
    }

    public static ZenImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ZenImagePicker();
        }
        return mInstance;
    }

    public void show(Activity activity, String pathToSave) {
        mActivity = activity;
        mPathToSave = pathToSave;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER);
        } catch (Exception e) {
            ZenLog.print(TAG, "no image picker available: " + e);
        }
    }

    /**
     * Copies the picked image to the path given to show. A cancelled pick writes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_IMAGE_PICKER) {
            return;
        }
        Uri uri = (data == null) ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null || mActivity == null || mPathToSave == null) {
            ZenLog.print(TAG, "image pick cancelled");
            return;
        }
        File file = new File(mPathToSave);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            ZenLog.print(TAG, "picked image saved to " + mPathToSave);
        } catch (Exception e) {
            ZenLog.print(TAG, "failed to save the picked image: " + e);
        }
    }
}
