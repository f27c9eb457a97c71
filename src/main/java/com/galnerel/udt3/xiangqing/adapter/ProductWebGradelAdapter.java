/*
 * Reuses PensionQuanBuAdapterGride unchanged; pictures arrive through setList.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;

//文章评论中的图片
public class ProductWebGradelAdapter extends PensionQuanBuAdapterGride {
    public ProductWebGradelAdapter(Context context) {
        super(context);
    }
}
