/*
 * Limits an edited text's length to the inclusive range between two bounds, given as ints or
 * numeric strings, in either order.
 */
package com.mobile.shree.stop.recharge.fragments;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMaxLength implements InputFilter {

    private int min, max;

    public InputFilterMinMaxLength(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * parseInt throws NumberFormatException here, at construction, for non-numeric input.
     */
    public InputFilterMinMaxLength(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    // Accepts the edit if the resulting text's length lies between min and max, or is still short of min
    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        try {
            // Example: "12345" with chars 1 to 3 replaced by "abc" gives 5 - 2 + 3 = 6, inside
            // bounds 4 and 10, so the edit stays.
            int length = spanned.length() - (dend - dstart) + (end - start);
            if (isInRange(min, max, length) || length < Math.min(min, max))
                return null;
        } catch (NumberFormatException nfe) {
        }
        // Returning an empty string drops the inserted text.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
