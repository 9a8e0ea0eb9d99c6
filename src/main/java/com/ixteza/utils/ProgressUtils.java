/*
 * Switches a screen between its loading bar and the content that the bar covers.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The progress bar (id progress_bar) of a screen part and the view it stands in for while loading.
 */
public class ProgressUtils {

    /**
     * Static, so the app has one bar and one content view, replaced by each initProgressbar call;
     * setProgressbar acts on the last screen that called init.
     */
    private static ProgressBar progressBar;
    private static View contentView;

    public static void initProgressbar(Activity activity, View rootView, View content) {
        progressBar = (ProgressBar) rootView.findViewById(com.ixteza.R.id.progress_bar);
        contentView = content;
    }

    /**
     * Before any init both are null and the call does nothing. true shows the bar and hides the
     * content, and false does the reverse.
     */
    public static void setProgressbar(boolean isVisible) {
        if (progressBar != null) {
            progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }
}
