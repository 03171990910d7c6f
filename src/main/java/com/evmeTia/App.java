/*
 * Initializes the Prefs store once, when the application process starts.
 */
package com.evmeTia;

import android.app.Application;

import com.evmeTia.ConstantData.Prefs;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
    }
}
