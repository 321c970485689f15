package com.syneno.photoeffects.bgerraseer.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text-sticker screen's text view: it holds the typed text, and the font and fill adapters
 * set its typeface and its paint's shader.
 */
public class LetterSpacingTextView extends AppCompatTextView {

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
