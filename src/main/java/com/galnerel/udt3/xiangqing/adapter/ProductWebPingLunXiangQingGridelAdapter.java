/*
 * Reuses PensionQuanBuAdapterGride unchanged; its list of pictures arrives through setList.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;

//文章评论详情中的图片
public class ProductWebPingLunXiangQingGridelAdapter extends PensionQuanBuAdapterGride {
    public ProductWebPingLunXiangQingGridelAdapter(Context context) {
        super(context);
    }
}
