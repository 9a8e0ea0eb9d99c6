/*
 * Lists filter names and highlights the selected one, using the single selection kept by
 * SelectableAdapter. A tap only reports its position to the click listener. The owner decides what
 * to select and calls setSelection or singleSelection, which rebinds every row so the colours
 * follow.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.dto.FilterDTO.FilterNamesDTO;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.views.TextView;

import java.util.List;

/**
 * The filter names; the selected one is highlighted and a tap reports its position.
 */
public class FilterNamesListAdapter extends SelectableAdapter<FilterNamesListAdapter.FilterNamesViewHolder> {

    private Activity mActivity;
    private List<FilterNamesDTO> filterNamesList;
    /**
     * Called on every tap without a null check, so a non-null listener must be passed in.
     */
    private FilterNamesViewHolder.ClickListener clickListener;

    public FilterNamesListAdapter(Activity activity, List<FilterNamesDTO> filterNamesList, FilterNamesViewHolder.ClickListener clickListener) {
        this.mActivity = activity;
        this.filterNamesList = filterNamesList;
        this.clickListener = clickListener;
    }

    @Override
    public FilterNamesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterNamesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_name, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterNamesViewHolder holder, final int position) {
        holder.tvFilterName.setText(filterNamesList.get(position).getmFilterName());
        boolean isSelected = isSelected(position);
        // Both colours are set on every bind, so a recycled row does not keep a previous
        // highlight.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mActivity, isSelected ? R.color.colorWhite : R.color.colorListBackground));
        holder.tvFilterName.setTextColor(isSelected ? ThemeUtils.getActionBarColor(mActivity) : ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; a later rebind from
                // notifyDataSetChanged sets a new listener.
                clickListener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterNamesList.size();
    }

    public static class FilterNamesViewHolder extends RecyclerView.ViewHolder {

        public TextView tvFilterName;

        public FilterNamesViewHolder(View itemView) {
            super(itemView);
            tvFilterName = (TextView) itemView.findViewById(R.id.tv_filter_name);
        }

        public interface ClickListener {
            void onItemClicked(int position);
        }
    }
}
