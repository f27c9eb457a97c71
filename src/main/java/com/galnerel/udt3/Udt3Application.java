/*
 * Application subclass whose onCreate only calls the default implementation.
 */
package com.galnerel.udt3;

import android.app.Application;

public class Udt3Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
