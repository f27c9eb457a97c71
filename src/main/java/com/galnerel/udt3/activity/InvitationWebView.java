/*
 * Opens the invitation-rules page by storing its resource URL as the "url" extra of this
 * activity's own intent before the parent's onCreate runs.
 */
package com.galnerel.udt3.activity;

import android.os.Bundle;

import com.galnerel.udt3.R;

/**
 * 邀请规则：服务器页面，由 SheZhiWebView 显示
 */
public class InvitationWebView extends SheZhiWebView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getResources().getString(R.string.yaoqingguize));
        super.onCreate(savedInstanceState);
    }
}
