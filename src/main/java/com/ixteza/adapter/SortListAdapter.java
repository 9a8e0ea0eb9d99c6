/*
 * Shows a list of sort-option labels and, when a row's ripple finishes, turns that row's position
 * into a sort direction and a sort field. It then hides the sort panel and its overlay in the host
 * activity and passes the pair to the listener. Positions 0, 1 and 2 have fixed mappings. Any
 * other position keeps the default of descending by createdAt.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.helper.Constants;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.views.LayoutRipple;

public class SortListAdapter extends SelectableAdapter<SortListAdapter.SortViewHolder> implements Constants {

    private SortViewHolder.ClickListener clickListener;
    private Activity mActivity;
    /**
     * The row count comes from this array, and the switch below maps by index. The labels must
     * therefore stay in the same order as the cases: newest first, price low to high, price high
     * to low.
     */
    private String[] sortName;

    public SortListAdapter(Activity activity, String[] sortName, SortViewHolder.ClickListener clickListener) {
        this.sortName = sortName;
        mActivity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false);
        return new SortViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, final int position) {
        try {
            // The listener is attached again on every bind, so a recycled holder always reports
            // the position it was last bound to.
            holder.tvSortName.setText(sortName[position]);
            holder.lrSort.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {

                @Override
                public void onComplete(LayoutRipple layoutRipple) {

                    // These defaults apply to any position the switch does not list. For example,
                    // a fourth label at position 3 would sort desc by createdAt, the same as
                    // position 0.
                    String sort = "desc";
                    String sortPara = "createdAt";
                    // Open the shared preferences
                    StoreSharedPreference.init(mActivity);

                    switch (position) {
                        case 0:
                            sort = "desc";
                            sortPara = "createdAt";
                            break;
                        case 1:
                            sort = "asc";
                            sortPara = "salePrice";
                            break;
                        case 2:
                            sort = "desc";
                            sortPara = "salePrice";
                            break;
                    }

                    // Both ids are looked up in the host activity, not in the item view, so this
                    // adapter relies on that activity's layout containing them.
                    mActivity.findViewById(R.id.ll_blur_layout).setVisibility(View.GONE);
                    mActivity.findViewById(R.id.ll_sort).setVisibility(View.GONE);
                    // With no listener the panel still closes, but no sort is applied.
                    if (clickListener != null) {
                        clickListener.onSortClick(sort, sortPara);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return sortName.length;
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSortName;
        public LayoutRipple lrSort;

        public SortViewHolder(View itemView) {
            super(itemView);
            // The item_sort layout must provide both ids. Otherwise these fields stay null and
            // binding fails inside the try.
            tvSortName = (TextView) itemView.findViewById(R.id.tv_sort);
            lrSort = (LayoutRipple) itemView.findViewById(R.id.lr_sort);
        }

        public interface ClickListener {
            void onSortClick(String sort, String sortPara);
        }
    }
}
