/*
 * Clickable span that holds a URL and a Context, and starts a view intent for the URL on tap.
 */
package com.galnerel.udt3.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text; a tap opens it in the browser.
 */
public class MyURLSpan extends ClickableSpan {
    private String url;
    private Context context;

    public MyURLSpan(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The flag lets a non-Activity context start the activity; if nothing handles the URL,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
