/*
 * Stand-in for belka.us:androidtoggleswitch's ToggleSwitch (not served): a row of toggle buttons
 * of which exactly one is checked (position 0 at first). A click on another button, or
 * setCheckedTogglePosition, checks it and tells the listener. Labels come from setLabels, or from
 * android:entries (a string array) in the layout. Only the members the app calls are present.
 */
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.List;

public class ToggleSwitch extends BaseToggleSwitch {

    private int checkedPosition = 0;

    public ToggleSwitch(Context context) {
        this(context, null);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int entries = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        if (entries != 0) {
            setLabels(Arrays.asList(context.getResources().getStringArray(entries)));
        }
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            ToggleButton button = new ToggleButton(getContext());
            button.setTextOn(labels.get(i));
            button.setTextOff(labels.get(i));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(v -> setCheckedTogglePosition(position));
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showChecked();
    }

    public void setCheckedTogglePosition(int position) {
        boolean changed = position != checkedPosition;
        checkedPosition = position;
        showChecked();
        if (changed && onToggleSwitchChangeListener != null) {
            onToggleSwitchChangeListener.onToggleSwitchChangeListener(position, true);
        }
    }

    // The checked button is dark with white text, the others light with black text.
    private void showChecked() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton button = (ToggleButton) getChildAt(i);
            boolean checked = i == checkedPosition;
            button.setChecked(checked);
            button.setBackgroundColor(checked ? Color.DKGRAY : Color.LTGRAY);
            button.setTextColor(checked ? Color.WHITE : Color.BLACK);
        }
    }
}
