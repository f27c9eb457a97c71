/*
 * Grid adapter of picture URLs. setList hands the list on to the parent's setBlist2.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;

import java.util.List;

//全部评论中的图片
public class PensionQuanBuAdapterGride extends PensionPingLunAdapterGrid {
    public PensionQuanBuAdapterGride(Context context) {
        super(context);
    }

    public void setList(List<String> list) {
        setBlist2(list);
    }
}
