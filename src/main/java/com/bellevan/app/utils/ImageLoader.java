/*
 * Shows the placeholder in an ImageView at once, downloads the URL on a two-thread pool with one
 * shared OkHttp client, decodes it, and posts the bitmap back to the main thread. The URL stored
 * in the view's image_url tag decides whether a finished download may still be applied, and
 * loadDrawable clears that tag.
 */
package com.bellevan.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.merchant.caresgateservice.R;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images from URLs into ImageViews: the placeholder shows until the download is decoded.
 */
public class ImageLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(String url, ImageView imageView) {
        loadUrl(url, R.drawable.default_image_loading, imageView);
    }

    public static void loadUrl(String url, int placeholderResId, ImageView imageView) {
        imageView.setImageResource(placeholderResId);
        // Records which URL this view now wants; a later loadUrl or loadDrawable overwrites it, so
        // the main-thread check drops stale results.
        imageView.setTag(R.id.image_url, url);
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream in = response.body().byteStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (Exception e) {
                // Any exception leaves bitmap null, and a null bitmap is never set, so the
                // placeholder stays.
                bitmap = null;
            }
            // Effectively final copy, so the posted lambda can capture it.
            Bitmap image = bitmap;
            MAIN.post(() -> {
                // the view may have been rebound to another URL meanwhile
                if (image != null && url.equals(imageView.getTag(R.id.image_url))) {
                    imageView.setImageBitmap(image);
                }
            });
        });
    }

    public static void loadDrawable(int resId, ImageView imageView) {
        imageView.setTag(R.id.image_url, null);
        imageView.setImageResource(resId);
    }
}
