/*
 * Static helpers with no state: the device's Android ID, a long toast, bitmap scaling, saving
 * JPEGs to the cache, and hiding the soft keyboard.
 */
package com.bellevan.app.base.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommonUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The bitmap resized so that its longer side is maxSize, keeping its proportions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, 4000x3000 with maxSize 1000 gives width 1000 and height 3000*1000/4000 =
        // 750; smaller images are scaled up the same way.
        if (width >= height) {
            // The floor of 1 keeps a very thin image from reaching zero: 5000x2 with maxSize 100
            // computes 0, which becomes 1.
            height = Math.max(1, height * maxSize / width);
            width = maxSize;
        } else {
            width = Math.max(1, width * maxSize / height);
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG file in the app's cache and returns the file's path.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) throws IOException {
        // Each call creates a new uniquely named file, so earlier images are not overwritten.
        File file = File.createTempFile("image_", ".jpg", context.getCacheDir());
        // try-with-resources closes the stream even when compress throws; the quality is 90 of
        // 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view, the decor view supplies the window token.
        hideKeyboard(activity, activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView());
    }

    /**
     * Hides the keyboard the view opened.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
