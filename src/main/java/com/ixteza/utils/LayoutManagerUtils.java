/*
 * Gives a RecyclerView its layout manager: a vertical list, a horizontal row or a two-column grid.
 */
package com.ixteza.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout managers for the app's lists.
 */
public class LayoutManagerUtils {

    /**
     * Top to bottom, not reversed.
     */
    public static void setLinearLayoutManager(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Left to right, not reversed.
     */
    public static void setHorizontalLayoutManager(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Two columns. A grid inside a scrolling screen passes isNestedScrolling false, so the screen
     * scrolls instead of the grid.
     */
    public static void setGridLayoutManager(Context context, RecyclerView recyclerView, boolean isNestedScrolling) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Set on every call, so a RecyclerView that is given a grid again doesn't keep an earlier
        // nested-scrolling setting.
        recyclerView.setNestedScrollingEnabled(isNestedScrolling);
    }
}
