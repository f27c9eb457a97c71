/*
 * Connects ItemTouchHelper to an ItemMoveHelperApi in a fixed order: onMoveStart when a drag
 * begins, onItemMoved with the from and to adapter positions on each step over another row, and
 * onMoveEnd when the row is released.
 */
package com.galnerel.udt3.activity.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long-press drag up and down to reorder; every step is passed to the adapter's onItemMoved.
 */
public class ItemMoveCallBackImpl extends ItemTouchHelper.Callback {
    private ItemMoveHelperApi helperApi;

    public ItemMoveCallBackImpl(ItemMoveHelperApi helperApi) {
        this.helperApi = helperApi;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are 0, so rows are never swiped and onSwiped can stay empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        helperApi.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened; the data is expected to have
        // moved inside onItemMoved.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            helperApi.onMoveStart();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        helperApi.onMoveEnd();
    }
}
