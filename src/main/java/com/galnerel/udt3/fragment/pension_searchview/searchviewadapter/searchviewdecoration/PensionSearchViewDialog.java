package com.galnerel.udt3.fragment.pension_searchview.searchviewadapter.searchviewdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around each tag of the search grid: space px between neighbours.
 */
public class PensionSearchViewDialog extends RecyclerView.ItemDecoration {
    private int space;

    public PensionSearchViewDialog(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half the space on each side adds up to full space between neighbours. For example, space
        // 10 gives 5px at the outer edges and 10px between tags.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
