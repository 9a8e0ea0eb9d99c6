/*
 * Two value types describe search filters. FilterNamesDTO identifies a filter by its name alone.
 * FilterValuesDTO holds one selectable value with its count, whether it is applied, and an
 * optional variation label. Names compare by text, so hash sets and maps treat two entries with
 * the same name as one. Values have setters, so one can be updated in place, for example to toggle
 * whether it is applied.
 */
package com.ixteza.dto;

/**
 * The filter names and values built from a product search's facets.
 */
public class FilterDTO {

    /**
     * Equal by name, so a set keeps one entry per filter name.
     */
    public static class FilterNamesDTO {

        String mFilterName;

        public FilterNamesDTO(String mFilterName) {
            this.mFilterName = mFilterName;
        }

        public String getmFilterName() {
            return mFilterName;
        }

        @Override
        public boolean equals(Object o) {
            // String.valueOf turns a null name into "null". So two null names are equal, and a
            // null name also equals a name spelled "null".
            return o instanceof FilterNamesDTO && String.valueOf(mFilterName).equals(String.valueOf(((FilterNamesDTO) o).mFilterName));
        }

        @Override
        public int hashCode() {
            // Uses the same String.valueOf conversion as equals, so hashCode stays consistent with
            // equals for null names.
            return String.valueOf(mFilterName).hashCode();
        }
    }

    /**
     * One facet value with its item count. A variation value also keeps its "Group|Value" text.
     */
    public static class FilterValuesDTO {

        String mFilterId;
        String mFilterName;
        String mFilterValue;
        /**
         * The count is kept as a string; nothing here parses or checks it.
         */
        String mFilterValueItemCount;
        /**
         * True while this value is selected; it is flipped in place through its setter.
         */
        boolean mFilterApply;
        String mFilterVariationName;

        public FilterValuesDTO(String mFilterId, String mFilterName, String mFilterValue, String mFilterValueItemCount,
                               boolean mFilterApply, String mFilterVariationName) {
            this.mFilterId = mFilterId;
            this.mFilterName = mFilterName;
            this.mFilterValue = mFilterValue;
            this.mFilterValueItemCount = mFilterValueItemCount;
            this.mFilterApply = mFilterApply;
            this.mFilterVariationName = mFilterVariationName;
        }

        public String getmFilterId() {
            return mFilterId;
        }

        public void setmFilterId(String mFilterId) {
            this.mFilterId = mFilterId;
        }

        public String getmFilterName() {
            return mFilterName;
        }

        public String getmFilterValue() {
            return mFilterValue;
        }

        public void setmFilterValue(String mFilterValue) {
            this.mFilterValue = mFilterValue;
        }

        public String getmFilterValueItemCount() {
            return mFilterValueItemCount;
        }

        public void setmFilterValueItemCount(String mFilterValueItemCount) {
            this.mFilterValueItemCount = mFilterValueItemCount;
        }

        public boolean ismFilterApply() {
            return mFilterApply;
        }

        public void setmFilterApply(boolean mFilterApply) {
            this.mFilterApply = mFilterApply;
        }

        public String getmFilterVariationName() {
            return mFilterVariationName;
        }

        public void setmFilterVariationName(String mFilterVariationName) {
            this.mFilterVariationName = mFilterVariationName;
        }
    }
}
