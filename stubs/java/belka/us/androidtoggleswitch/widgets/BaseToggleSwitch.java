/*
 * Stand-in for BaseToggleSwitch of belka.us:androidtoggleswitch (not served), see ToggleSwitch:
 * holds the change listener, told the position whose checked state changed.
 */
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    protected OnToggleSwitchChangeListener onToggleSwitchChangeListener;

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.onToggleSwitchChangeListener = listener;
    }
}
