package com.eltenia.happypet.social.view.sweetsheet;

import android.graphics.Color;
import android.view.View;

/**
 * Dims what lies behind an open SweetSheet: black at the given opacity (0 to 1).
 */
public class DimEffect {

    private final float mValue;

    public DimEffect(float value) {
        mValue = value;
    }

    void effect(View background) {
        // Opacity 0.5 gives alpha 127. Values outside 0 to 1 are not clamped.
        background.setBackgroundColor(Color.argb((int) (255 * mValue), 0, 0, 0));
    }
}
