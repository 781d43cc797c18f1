package com.example.arabickeyboard.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view that the theme layouts inflate; each layout gives it its own colours.
 */
public class ArabicKeyboardView extends KeyboardView {

    public ArabicKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
