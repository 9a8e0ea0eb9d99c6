/*
 * A FrameLayout that makes itself clickable and turns each click into a call to its single
 * OnRippleCompleteListener, passing itself. ToolbarViewUtils sets that listener on its toolbar
 * controls.
 */
package com.ixteza.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A clickable layout that runs its OnRippleCompleteListener on a tap.
 */
public class LayoutRipple extends FrameLayout {

    public interface OnRippleCompleteListener {
        void onComplete(LayoutRipple layoutRipple);
    }

    /**
     * Only one listener is kept: a later set replaces it, and null makes taps do nothing.
     */
    private OnRippleCompleteListener onRippleCompleteListener;

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The listener is read at click time, so it may be set or replaced after inflation.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRippleCompleteListener != null) {
                    onRippleCompleteListener.onComplete(LayoutRipple.this);
                }
            }
        });
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onRippleCompleteListener = listener;
    }
}
