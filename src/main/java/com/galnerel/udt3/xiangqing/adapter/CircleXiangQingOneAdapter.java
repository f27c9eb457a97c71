/*
 * Adds nothing to PensionQuanBuAdapterGride; its pictures are given through setList.
 */
package com.galnerel.udt3.xiangqing.adapter;

import android.content.Context;

//圈子详情的图集
public class CircleXiangQingOneAdapter extends PensionQuanBuAdapterGride {
    public CircleXiangQingOneAdapter(Context context) {
        super(context);
    }
}
