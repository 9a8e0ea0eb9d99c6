/*
 * Shows the values of one filter as checkboxes, each with its item count. The checked state is
 * read from and written to each FilterValuesDTO's apply flag. The list owner can read its choices
 * from the same DTO objects after the user is done. A tap flips the flag in place and updates that
 * checkbox directly, without notifying the adapter.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixteza.R;
import com.ixteza.dto.FilterDTO.FilterValuesDTO;
import com.ixteza.views.TextView;

import java.util.List;

/**
 * The values of one filter name with their item counts; a tap selects or unselects the value.
 */
public class FilterValuesListAdapter extends RecyclerView.Adapter<FilterValuesListAdapter.FilterValuesViewHolder> {

    private Activity mActivity;
    /**
     * Shared with the caller; taps change these DTOs directly, which is how the selections reach
     * the caller.
     */
    private List<FilterValuesDTO> filterValuesList;

    public FilterValuesListAdapter(Activity activity, List<FilterValuesDTO> filterValuesList) {
        this.mActivity = activity;
        this.filterValuesList = filterValuesList;
    }

    @Override
    public FilterValuesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterValuesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_value, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterValuesViewHolder holder, int position) {
        final FilterValuesDTO filterValuesDTO = filterValuesList.get(position);
        holder.cbFilterValue.setText(filterValuesDTO.getmFilterValue());
        // Reset from the DTO on every bind, so a recycled checkbox does not carry over another
        // value's state.
        holder.cbFilterValue.setChecked(filterValuesDTO.ismFilterApply());
        holder.tvFilterValueCount.setText(filterValuesDTO.getmFilterValueItemCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag first, then copies it to the checkbox, so the DTO and the
                // view end up the same.
                filterValuesDTO.setmFilterApply(!filterValuesDTO.ismFilterApply());
                holder.cbFilterValue.setChecked(filterValuesDTO.ismFilterApply());
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterValuesList.size();
    }

    public static class FilterValuesViewHolder extends RecyclerView.ViewHolder {

        public CheckBox cbFilterValue;
        public TextView tvFilterValueCount;

        public FilterValuesViewHolder(View itemView) {
            super(itemView);
            cbFilterValue = (CheckBox) itemView.findViewById(R.id.cb_filter_value);
            tvFilterValueCount = (TextView) itemView.findViewById(R.id.tv_filter_value_count);
        }
    }
}
