/*
 * Reuses PensionQuanBuAdapterGride unchanged; its pictures arrive through setList.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;

//文章全部评论中的图片
public class ProductWebGradelAllAdapter extends PensionQuanBuAdapterGride {
    public ProductWebGradelAllAdapter(Context context) {
        super(context);
    }
}
