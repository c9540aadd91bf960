/*
 * Downloads a list of cross-promotion image URLs in one ZenDownloadFileTask and tells native code
 * through a single callback when the task's post-execute step runs.
 */
package com.brilano.crosspromotion;

import android.app.Activity;

import com.brilano.zensdk.ZenDownloadFileTask;

public class ZenCrossPromotionDownloadImageTask {

    public ZenCrossPromotionDownloadImageTask(Activity activity, String[] imageUrls)
    {
        new ZenDownloadFileTask(activity,
            new ZenDownloadFileTask.IPostExecute() {
            @Override
            public void execute() {
                // Fires once for the whole batch, not once per image.
                ZenCrossPromotionDownloadImageTask.informAllCrossPromotionImagesDownloaded();
            }
        }).execute(imageUrls);
    }

    private static native void informAllCrossPromotionImagesDownloaded();
}
