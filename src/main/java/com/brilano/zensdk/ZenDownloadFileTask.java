/*
 * Downloads the URLs off the UI thread one at a time, in the order given, and skips null or empty
 * entries. A failed download is logged and the loop moves on, leaving that target file as it was.
 * The callback runs once after the whole batch, whether or not any download succeeded.
 */
package com.brilano.zensdk;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads each URL in the background to ZenUtils.getFilePath(activity, ZenUtils.getMd5(url)),
 * where the cross-promotion views and ZenSDK.getDownloadedRecommendImageIds look for it, then
 * calls IPostExecute once on the UI thread.
 */
public class ZenDownloadFileTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = "ZenDownloadFileTask";

    public interface IPostExecute {
        void execute();
    }

    private final Activity mActivity;
    private final IPostExecute mPostExecute;

    /**
     * postExecute may be null. The activity supplies the files directory that each target path is
     * built in.
     */
    public ZenDownloadFileTask(Activity activity, IPostExecute postExecute) {
        mActivity = activity;
        mPostExecute = postExecute;
    }

    @Override
    protected Void doInBackground(String... urls) {
        for (String url : urls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            download(url, new File(ZenUtils.getFilePath(mActivity, ZenUtils.getMd5(url))));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (mPostExecute != null) {
            mPostExecute.execute();
        }
    }

    /**
     * Writes to a temporary file first and renames it, so a failed download leaves no file that
     * readers would take as downloaded.
     */
    private void download(String url, File file) {
        // The temporary file sits beside the target, so the rename stays within one directory.
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Any status other than 200 returns before a byte is written.
            if (code != HttpURLConnection.HTTP_OK) {
                ZenLog.print(TAG, "download of " + url + " failed, http " + code);
                return;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            // A failed rename is only logged; the finally block then removes the temporary copy.
            if (!tmp.renameTo(file)) {
                ZenLog.print(TAG, "could not move the download of " + url + " to " + file);
            }
        } catch (Exception e) {
            ZenLog.print(TAG, "download of " + url + " failed: " + e);
        } finally {
            // Runs on every path. After a successful rename there is nothing left here to delete;
            // otherwise it removes a partial or unmoved download.
            tmp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
