package com.bellevan.app.core.utils;

import android.app.Activity;
import android.view.View;

import com.bellevan.app.base.common.CommonUtils;

public class KeyboardUtils {

    /**
     * Hides the keyboard of the focused view (of the window when nothing has focus).
     */
    public static void hideKeyboard(Activity activity) {
        CommonUtils.hideKeyboard(activity);
    }

    /**
     * Hides the keyboard the view opened.
     */
    public static void hideKeyboard(Activity activity, View view) {
        CommonUtils.hideKeyboard(activity, view);
    }
}
