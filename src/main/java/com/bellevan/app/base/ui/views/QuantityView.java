/*
 * Lays out a minus button, a centered count and a plus button in one row; clicks and setQuantity
 * calls share one clamp, so the shown text matches the stored count.
 */
package com.bellevan.app.base.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The quantity picker of the order form: minus, the number, plus. The number starts at 0 and
 * never goes below it.
 */
public class QuantityView extends LinearLayout {

    private final TextView number;
    private int quantity;

    public QuantityView(Context context) {
        this(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addButton("-", -1);
        number = new TextView(context);
        number.setGravity(Gravity.CENTER);
        number.setMinEms(3);
        addView(number);
        addButton("+", 1);
        // Must run after number is created, because setQuantity writes its text; this shows the
        // starting 0.
        setQuantity(0);
    }

    private void addButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        // Reads quantity when clicked, not when the button is built.
        button.setOnClickListener(v -> setQuantity(quantity + step));
        addView(button);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        // Clamps at zero: minus pressed at 0 asks for -1 and stores 0.
        this.quantity = Math.max(0, quantity);
        number.setText(String.valueOf(this.quantity));
    }
}
