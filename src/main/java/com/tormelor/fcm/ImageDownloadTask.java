package com.tormelor.fcm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads an image off the main thread and hands the bitmap to the callback on the main thread.
 * The callback is not called when the download or decoding fails.
 */
public class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {

    private static final String TAG = "ImageDownloadTask";

    public interface Callback {
        void onImageLoaded(Bitmap bitmap);
    }

    private final String imageUrl;
    private final Callback callback;

    public ImageDownloadTask(String imageUrl, Callback callback) {
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            URLConnection connection = new URL(imageUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "image download failed: " + imageUrl, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            callback.onImageLoaded(bitmap);
        }
    }
}
