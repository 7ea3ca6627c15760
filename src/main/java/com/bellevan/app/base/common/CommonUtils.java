package com.bellevan.app.base.common;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

public class CommonUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
