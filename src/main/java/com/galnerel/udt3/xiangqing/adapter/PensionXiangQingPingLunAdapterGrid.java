/*
 * Adds nothing to PensionPingLunAdapterGrid beyond passing the context on.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;

//详情页评论中的图片
public class PensionXiangQingPingLunAdapterGrid extends PensionPingLunAdapterGrid {
    public PensionXiangQingPingLunAdapterGrid(Context context) {
        super(context);
    }
}
