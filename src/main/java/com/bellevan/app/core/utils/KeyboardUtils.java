package com.bellevan.app.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
