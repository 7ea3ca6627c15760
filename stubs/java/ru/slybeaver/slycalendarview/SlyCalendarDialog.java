/*
 * Stand-in for com.github.psinetron:slycalendarview's SlyCalendarDialog (not served), with the
 * setters the app calls. A dialog with a start date picker, an end date picker (hidden in
 * single mode) and a time picker; OK hands the two dates and the time to the Callback, Cancel
 * closes it. Only the members the app calls are present.
 */
package ru.slybeaver.slycalendarview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The setters only store values that onCreateView reads, so they take effect only if called before
 * the view is built. Every date change refreshes the header. OK passes Calendars that are cleared
 * and then set to the picked day, so their time is midnight in the default zone, with the picked
 * hour and minute passed as separate arguments.
 */
public class SlyCalendarDialog extends DialogFragment {

    public interface Callback {
        // start and end dates (end is null in single mode), then the picked hour and minute
        void onDataSelected(Calendar start, Calendar end, int hours, int minutes);
    }

    private boolean single;
    private boolean mondayFirst;
    private Date startDate;
    private Date endDate;
    private int backgroundColor = Color.WHITE;
    private int headerColor = Color.DKGRAY;
    private int headerTextColor = Color.WHITE;
    private int textColor = Color.BLACK;
    private int selectedColor = Color.DKGRAY;
    private Callback callback;

    private DatePicker startPicker;
    private DatePicker endPicker;
    private TimePicker timePicker;
    private TextView header;

    public SlyCalendarDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public SlyCalendarDialog setFirstMonday(boolean mondayFirst) {
        this.mondayFirst = mondayFirst;
        return this;
    }

    public SlyCalendarDialog setStartDate(Date startDate) {
        this.startDate = startDate;
        return this;
    }

    public SlyCalendarDialog setEndDate(Date endDate) {
        this.endDate = endDate;
        return this;
    }

    public SlyCalendarDialog setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SlyCalendarDialog setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
        return this;
    }

    public SlyCalendarDialog setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
        return this;
    }

    public SlyCalendarDialog setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SlyCalendarDialog setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public SlyCalendarDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(backgroundColor);

        header = new TextView(getContext());
        header.setBackgroundColor(headerColor);
        header.setTextColor(headerTextColor);
        header.setPadding(32, 32, 32, 32);
        content.addView(header);

        startPicker = datePicker(startDate, content);
        endPicker = datePicker(endDate != null ? endDate : startDate, content);
        endPicker.setVisibility(single ? View.GONE : View.VISIBLE);
        timePicker = new TimePicker(getContext());
        content.addView(timePicker);

        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(textColor);
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setTextColor(selectedColor);
        ok.setOnClickListener(v -> {
            if (callback != null) {
                callback.onDataSelected(picked(startPicker), single ? null : picked(endPicker),
                        timePicker.getHour(), timePicker.getMinute());
            }
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        content.addView(buttons);
        showRange();

        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(content);
        return scroll;
    }

    private DatePicker datePicker(Date date, LinearLayout parent) {
        DatePicker picker = new DatePicker(getContext());
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        if (mondayFirst) {
            picker.setFirstDayOfWeek(Calendar.MONDAY);
        }
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), (view, y, m, d) -> showRange());
        parent.addView(picker);
        return picker;
    }

    private static Calendar picked(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar;
    }

    // The header shows the dates picked so far.
    private void showRange() {
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        String text = format.format(picked(startPicker).getTime());
        if (!single) {
            text += " - " + format.format(picked(endPicker).getTime());
        }
        header.setText(text);
    }
}
