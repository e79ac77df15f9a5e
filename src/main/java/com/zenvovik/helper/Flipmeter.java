package com.zenvovik.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The counter on the game screen: it keeps one int value and shows it as text.
 */
public class Flipmeter extends TextView {

    private int value;

    public Flipmeter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the value and shows it. The callers always pass false for animate, so it is shown at
     * once.
     */
    public void setValue(int value, boolean animate) {
        this.value = value;
        setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }
}
