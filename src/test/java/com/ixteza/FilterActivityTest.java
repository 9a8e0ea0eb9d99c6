/*
 * Drives the filter screen over facets taken from a product list. Each facet pair becomes a filter
 * name and a value with a count. Selections live in the static FilterActivity.filterSelectedList
 * and in the flags of LayoutViewUtils.filterDataList, and the apply_filter_data preference records
 * an applied filter. Those statics outlive any one activity, so the tests reopen the screen to
 * check what survives back, apply, clear and a new product list.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;

import com.ixteza.dto.FilterDTO;
import com.ixteza.utils.LayoutViewUtils;
import com.ixteza.utils.StoreSharedPreference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FilterActivityTest extends AppTest {

    @Before
    public void setFacets() throws Exception {
        // A loaded category list is needed before the facets can be set, so the setup waits for
        // its first rows.
        final Activity productList = Robolectric.buildActivity(CategoryDetailActivity.class, new Intent().putExtra("category_slug", "home")).setup().get();
        waitFor(() -> rowCount(productList, R.id.recycler_view_product) > 0);
        // Each facet array alternates value and count. Variation values split at | into a group
        // and a value, giving the names brand, Color and Size in order of first appearance.
        LayoutViewUtils.SetFilterSortLayout(productList, new JSONObject(
                "{\"brand\":[\"Bluefield Co\",2,\"Larkspur Works\",1],\"variation\":[\"Color|Red\",2,\"Size|M\",3,\"Color|Blue\",1]}"), null);
        // The selection list is static, so it is emptied here so that each test starts with
        // nothing selected.
        FilterActivity.filterSelectedList.clear();
    }

    @Test
    public void facetsBecomeNamesAndValues() {
        assertEquals(3, LayoutViewUtils.filterNamesList.size());
        assertEquals("Color", LayoutViewUtils.filterNamesList.get(1).getmFilterName());
        // The flat values list in order is Bluefield Co, Larkspur Works, Red, M, Blue, so index 4
        // is Blue. Its id is the facet key, an underscore and the raw value.
        FilterDTO.FilterValuesDTO blue = LayoutViewUtils.filterDataList.get(4);
        assertEquals("Color", blue.getmFilterName());
        assertEquals("Blue", blue.getmFilterValue());
        assertEquals("1", blue.getmFilterValueItemCount());
        assertEquals("variation_Color|Blue", blue.getmFilterId());
        assertEquals("brand_Larkspur Works", LayoutViewUtils.filterDataList.get(1).getmFilterId());
    }

    @Test
    public void selectsAppliesAndClears() {
        Activity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertEquals(3, rowCount(filter, R.id.recycler_view_filter_names));
        // The values list first shows brand, which has two values.
        assertEquals(2, rowCount(filter, R.id.recycler_view_filter_values));

        // Applying with nothing selected only shows a toast and keeps the screen open.
        tap(filter, R.id.lr_filter_apply);
        assertEquals(filter.getString(R.string.message_filter_selection), toast());
        assertFalse(filter.isFinishing());

        row(filter, R.id.recycler_view_filter_names, 1).performClick();
        // Color also has two values, Red and Blue, so row 1 selects Blue.
        assertEquals(2, rowCount(filter, R.id.recycler_view_filter_values));
        row(filter, R.id.recycler_view_filter_values, 1).performClick();
        tap(filter, R.id.lr_filter_apply);
        assertEquals(1, FilterActivity.filterSelectedList.size());
        assertEquals("Blue", FilterActivity.filterSelectedList.get(0).getmFilterValue());
        assertTrue(StoreSharedPreference.getBoolean("apply_filter_data", false));
        assertTrue(filter.isFinishing());

        Activity again = Robolectric.buildActivity(FilterActivity.class).setup().get();
        tap(again, R.id.lr_filter_clear);
        assertTrue(FilterActivity.filterSelectedList.isEmpty());
        // Clear drops the selection and also resets the applied flag on Blue in the shared values
        // list.
        assertFalse(LayoutViewUtils.filterDataList.get(4).ismFilterApply());
    }

    @Test
    public void unappliedTogglesAndADroppedSelectionAreNotMarkedAgain() {
        Activity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // Toggling a value without applying must not leave it marked when the screen opens again.
        row(filter, R.id.recycler_view_filter_values, 0).performClick();
        // left with back, without applying
        Activity again = Robolectric.buildActivity(FilterActivity.class).setup().get();
        assertFalse(LayoutViewUtils.filterDataList.get(0).ismFilterApply());
        tap(again, R.id.lr_filter_apply);
        assertEquals(again.getString(R.string.message_filter_selection), toast());

        row(again, R.id.recycler_view_filter_values, 0).performClick();
        tap(again, R.id.lr_filter_apply);
        // a new product list drops the applied selection
        StoreSharedPreference.putBoolean("apply_filter_data", false);
        Robolectric.buildActivity(FilterActivity.class).setup();
        assertTrue(FilterActivity.filterSelectedList.isEmpty());
        assertFalse(LayoutViewUtils.filterDataList.get(0).ismFilterApply());
    }
}
