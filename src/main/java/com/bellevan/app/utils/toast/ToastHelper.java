/*
 * Shows short toasts through the application instance, so callers need no Context; showResource
 * resolves the string and passes it to showText.
 */
package com.bellevan.app.utils.toast;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bellevan.app.BaseApplication;

public class ToastHelper {

    public static void showResource(@StringRes int resId) {
        showText(BaseApplication.getInstance().getString(resId));
    }

    public static void showText(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
