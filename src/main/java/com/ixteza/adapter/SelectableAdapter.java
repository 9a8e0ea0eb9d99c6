/*
 * Keeps one selected position for a RecyclerView adapter. Subclasses read it with isSelected while
 * binding, and every change rebinds all rows.
 */
package com.ixteza.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter with one selected row.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * -1 means nothing is selected, so isSelected is false for every real position.
     */
    private int selectedPosition = -1;

    public void setSelection(int position) {
        selectedPosition = position;
        // A full rebind redraws both the old and the new selected rows.
        notifyDataSetChanged();
    }

    /**
     * Selects the row and unselects the one selected before.
     */
    public void singleSelection(int position) {
        setSelection(position);
    }

    public boolean isSelected(int position) {
        return position == selectedPosition;
    }
}
