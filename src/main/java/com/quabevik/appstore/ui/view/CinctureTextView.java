/*
 * Adds no behavior of its own: the three constructors pass straight to AppCompatTextView, so it
 * acts as the standard view and can be inflated from XML.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Title text view of the news rows. */
public class CinctureTextView extends AppCompatTextView {

    public CinctureTextView(Context context) {
        super(context);
    }

    public CinctureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CinctureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
