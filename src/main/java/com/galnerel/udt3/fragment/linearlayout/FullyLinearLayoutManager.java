package com.galnerel.udt3.fragment.linearlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Measures the RecyclerView to the full height of its rows when the parent leaves the height open
 * (inside a ScrollView), so the outer view does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure lets the RecyclerView take its rows' full height when its own height is
        // unspecified.
        setAutoMeasureEnabled(true);
    }
}
