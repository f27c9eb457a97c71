package com.galnerel.udt3.activity.utils;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the editors' lists: removed rows fade out over the remove duration set by the
 * screen.
 */
public class MyItemAnimator extends DefaultItemAnimator {
}
