/*
 * Callbacks for a dragged item: drag start, each move between positions, and release.
 */
package com.galnerel.udt3.activity.helper;

public interface ItemMoveHelperApi {
    //当Item移动时回调
    void onItemMoved(int oldPosition, int newPosition);
    //当Item释放时回调
    void onMoveEnd();
    //当Item开始拖动时回调
    void onMoveStart();
}
