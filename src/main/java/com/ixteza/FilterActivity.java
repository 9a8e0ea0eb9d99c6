/*
 * Lets the user pick filter values, grouped by filter name, from two lists: the names, and the
 * values for whichever name is selected. The names and values come from shared lists in
 * LayoutViewUtils, and each value carries its own "applied" flag, which taps in the values list
 * change on those shared objects. On open, values found in the static filterSelectedList are
 * marked again. Apply gathers every marked value back into filterSelectedList and sets
 * "apply_filter_data", which decides whether that selection survives the next open. Clear unmarks
 * everything without closing the screen.
 */
package com.ixteza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.ixteza.adapter.FilterNamesListAdapter;
import com.ixteza.adapter.FilterNamesListAdapter.FilterNamesViewHolder;
import com.ixteza.adapter.FilterValuesListAdapter;
import com.ixteza.dto.FilterDTO.FilterNamesDTO;
import com.ixteza.dto.FilterDTO.FilterValuesDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LayoutManagerUtils;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;
import com.ixteza.utils.ToolbarViewUtils;
import com.ixteza.utils.Utils;
import com.ixteza.views.LayoutRipple;
import com.ixteza.views.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the names-list ClickListener so that tapping a name switches the values list.
 */
public class FilterActivity extends AppCompatActivity implements Constants, FilterNamesViewHolder.ClickListener {

    private RecyclerView recyclerViewFilterName, recyclerViewFilterValue;
    private LayoutRipple lrFilterApply, lrFilterClear;
    /**
     * Re-pointed at LayoutViewUtils.filterNamesList in onCreate; selectedPosition indexes into it.
     */
    private List<FilterNamesDTO> filterNamesList = new ArrayList<>();
    /**
     * Re-pointed at LayoutViewUtils.filterDataList, so setting flags here changes the shared value
     * objects.
     */
    private List<FilterValuesDTO> filterDataList = new ArrayList<>();
    /**
     * Holds only the values of the currently selected name; it is cleared before each refill
     * because setFilterValuesData only appends.
     */
    private  List<FilterValuesDTO> filterValuesList = new ArrayList<>();
    private FilterNamesListAdapter mAdapterFilterName;
    private FilterValuesListAdapter mAdapterFilterValues;
    /**
     * Static, so the selection outlives this activity; it is emptied on open unless the apply flag
     * is set.
     */
    public static List<FilterValuesDTO> filterSelectedList = new ArrayList<>();
    private int selectedPosition = 0;
    private com.ixteza.views.TextView tvFilterApply;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        try
        {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_filter);
            Utils.setOrientation(this);

            //region " Clear lists "

            filterNamesList.clear();
            // The working lists start empty, so the first setFilterValuesData call begins from an
            // empty subset.
            filterValuesList.clear();
            filterDataList.clear();

            //endregion

            setIDs();
            setThemeColor();

            //region " Register Toolbar "

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_filter_by), false);

            //endregion

            //region " Clear Pref filter data on back "

            if (! StoreSharedPreference.getBoolean("apply_filter_data", false))
            {
                filterSelectedList.clear();
            }

            //endregion

            //region " Set Layout View "

            filterNamesList = LayoutViewUtils.filterNamesList;

            // With no filter names, both lists stay empty and only the buttons work.
            if (filterNamesList != null && filterNamesList.size() > 0)
            {
                filterDataList = LayoutViewUtils.filterDataList;

                try
                {
                    // Values toggled on an earlier visit but never applied are unmarked; only
                    // the applied selection is marked again below.
                    for (FilterValuesDTO filterValue : filterDataList)
                    {
                        filterValue.setmFilterApply(false);
                    }

                    int filterCount = filterDataList.size(), filterSelectedCount = filterSelectedList.size();
                    if (filterSelectedCount > 0)
                    {
                        int filterNameCount = filterNamesList.size();
                        FilterNamesDTO filterNamesDTO;
                        FilterValuesDTO filterValuesDTO;

                        // Picks the name to open on. The break ends only the inner loop, so the
                        // last name with any selected value wins. For example, with names [Color,
                        // Size] and one selected Size value, selectedPosition becomes 1.
                        for (int i = 0; i < filterNameCount; i++)
                        {
                            filterNamesDTO = filterNamesList.get(i);
                            for (int j = 0; j < filterSelectedList.size(); j++)
                            {
                                filterValuesDTO = filterSelectedList.get(j);

                                if (filterValuesDTO.getmFilterName().equals(filterNamesDTO.getmFilterName()))
                                {
                                    selectedPosition = i;
                                    break;
                                }
                            }
                        }

                        // Marks values by id against the applied selection, comparing every
                        // selected value with every value in the list.
                        for (int i = 0; i < filterSelectedCount; i++)
                        {
                            for (int j = 0; j < filterCount; j++)
                            {
                                if (filterSelectedList.get(i).getmFilterId().equals(filterDataList.get(j).getmFilterId()))
                                {
                                    filterDataList.get(j).setmFilterApply(true);
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // This first fill is replaced at once: setFilterNamesData clears the subset and
                // shows the values of selectedPosition instead.
                setFilterValuesData(filterDataList, filterNamesList.get(0).getmFilterName());
                setFilterNamesData(filterNamesList);
            }

            //endregion

            //region " Apply data click event "

            lrFilterApply.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple)
                {
                    StoreSharedPreference.init(getApplicationContext());
                    // The selection is rebuilt from the flags before the check below.
                    getSelectedIds();

                    // With nothing marked, a toast is shown, the screen stays open and the flag is
                    // left unchanged.
                    if (filterSelectedList != null && filterSelectedList.size() > 0)
                    {
                        // Setting the flag keeps this selection for the next visit to this screen.
                        StoreSharedPreference.putBoolean("apply_filter_data", true);
                        finish();
                        Utils.setActivityBackAnimation(FilterActivity.this);
                    }
                    else
                    {
                        LogToastUtils.ShowToast(getString(R.string.message_filter_selection), Toast.LENGTH_SHORT);
                    }
                }
            });

            lrFilterClear.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    getClearFilter();
                }
            });

            //endregion
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setIDs()
    {
        recyclerViewFilterName = (RecyclerView) findViewById(R.id.recycler_view_filter_names);
        recyclerViewFilterValue = (RecyclerView) findViewById(R.id.recycler_view_filter_values);
        lrFilterApply = (LayoutRipple) findViewById(R.id.lr_filter_apply);
        lrFilterClear = (LayoutRipple) findViewById(R.id.lr_filter_clear);
        tvFilterApply = (com.ixteza.views.TextView) findViewById(R.id.tv_filter_apply);
    }

    private void setThemeColor()
    {
        try
        {
            // The apply button takes the stored accent and text colours, or the resource defaults
            // when none are stored.
            lrFilterApply.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvFilterApply.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the names list, highlights selectedPosition and shows that name's values; it expects
     * a non-empty list, since get(selectedPosition) throws otherwise and the exception is caught.
     */
    private void setFilterNamesData(List<FilterNamesDTO> filterNamesList)
    {
        try
        {
            mAdapterFilterName = new FilterNamesListAdapter(this, filterNamesList, this);
            LayoutManagerUtils.setLinearLayoutManager(FilterActivity.this, recyclerViewFilterName);
            recyclerViewFilterName.setAdapter(mAdapterFilterName);

            mAdapterFilterName.setSelection(selectedPosition);

            filterValuesList.clear();
            setFilterValuesData(filterDataList, filterNamesList.get(selectedPosition).getmFilterName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends every value whose filter name equals filterName to filterValuesList, then attaches a
     * new adapter only when the subset is non-empty. Callers clear the subset first, otherwise
     * values from the previously shown name would remain.
     */
    private void setFilterValuesData(List<FilterValuesDTO> filterDataList, String filterName)
    {
        try
        {
            FilterValuesDTO filterValuesDTO;
            for (int j=0; j<filterDataList.size(); j++)
            {
                filterValuesDTO = filterDataList.get(j);

                if (filterValuesDTO.getmFilterName().equals(filterName))
                {
                    filterValuesList.add(filterValuesDTO);
                }
            }

            if (filterValuesList != null && filterValuesList.size() > 0)
            {
                mAdapterFilterValues = new FilterValuesListAdapter(this, filterValuesList);
                LayoutManagerUtils.setLinearLayoutManager(FilterActivity.this, recyclerViewFilterValue);
                recyclerViewFilterValue.setAdapter(mAdapterFilterValues);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds filterSelectedList from the applied flags on the shared LayoutViewUtils list, in
     * list order.
     */
    private void getSelectedIds()
    {
        try
        {
            FilterValuesDTO filterValuesDTO;
            filterSelectedList.clear();
            for (int i=0; i<LayoutViewUtils.filterDataList.size(); i++)
            {
                filterValuesDTO = LayoutViewUtils.filterDataList.get(i);

                if (filterValuesDTO.ismFilterApply())
                {
                    filterSelectedList.add(filterValuesDTO);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(int position) {
        try
        {
            mAdapterFilterName.singleSelection(position);
            selectedPosition = position;
            filterValuesList.clear();
            setFilterValuesData(filterDataList, filterNamesList.get(selectedPosition).getmFilterName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Empties the selection, unmarks every shared value and redraws the current name's values. The
     * stored apply flag and the open screen are left as they are.
     */
    private void getClearFilter()
    {
        try
        {
            filterSelectedList.clear();
            FilterValuesDTO filterValuesDTO;
            for (int i=0; i<LayoutViewUtils.filterDataList.size(); i++)
            {
                filterValuesDTO = LayoutViewUtils.filterDataList.get(i);
                filterValuesDTO.setmFilterApply(false);
            }

            filterValuesList.clear();
            setFilterValuesData(filterDataList, filterNamesList.get(selectedPosition).getmFilterName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
