/*
 * Adds nothing to android.widget.TextView; with only the inflation constructor, it is created from
 * layouts.
 */
package com.ixteza.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's text view, used in its layouts as com.ixteza.views.TextView.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
