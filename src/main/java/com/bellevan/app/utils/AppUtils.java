package com.bellevan.app.utils;

import android.content.res.Configuration;

import com.bellevan.app.BaseApplication;
import com.bellevan.app.models.LanguageLabels;
import com.merchant.caresgateservice.R;

import java.util.ArrayList;

public class AppUtils {

    public static boolean isDarkTheme() {
        int mode = BaseApplication.getInstance().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The app is built either for merchants or for couriers.
     */
    public static boolean isCourierMode() {
        return BaseApplication.getInstance().getResources().getBoolean(R.bool.courier_mode);
    }

    /**
     * The translation of an English label, or the label itself when no translation is loaded.
     */
    public static String getLabel(String key, ArrayList<LanguageLabels> labels) {
        if (labels != null) {
            for (LanguageLabels label : labels) {
                if (key.equalsIgnoreCase(label.getLabel()) && label.getValue() != null && !label.getValue().isEmpty()) {
                    return label.getValue();
                }
            }
        }
        return key;
    }
}
