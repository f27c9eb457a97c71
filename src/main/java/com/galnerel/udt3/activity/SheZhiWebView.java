/*
 * Shows a web page whose address arrives as the "url" string extra of the starting intent, in a
 * WebView with JavaScript, file access and built-in zoom turned on.
 */
package com.galnerel.udt3.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galnerel.udt3.R;

public class SheZhiWebView extends Activity implements View.OnClickListener{

    private ImageView img_fanhui;

    private WebView webView;

    private String web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shezhiwebview);
        // The starting intent must carry extras; if getExtras returns null, this line throws and
        // the activity fails to start.
        web = getIntent().getExtras().getString("url");
        init();
    }
    public void init()
    {
        img_fanhui = (ImageView)findViewById(R.id.imageView81);
        img_fanhui.setOnClickListener(this);

        webView = (WebView)findViewById(R.id.webView4);
        webview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageView81:
                finish();
                break;
        }
    }
    /**
     * TODO 主要用来加载webview和设置webview的设置
     * */
    public void webview()
    {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(web);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
    }
}
