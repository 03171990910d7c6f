/*
 * Base for activities that picks a light or dark theme before any view is inflated, then inflates
 * the layout a subclass names through getLayoutResourceId. It also cancels the notification with
 * id 1 whenever one of its activities is destroyed.
 */
package com.evmeTia.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.R;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppTheme);


        // This check runs second, so the stored night_mode preference overrides the delegate's
        // default mode; only the value 1 selects the dark theme, and 0 or a missing value gives
        // the light one.
        if (Prefs.getInt("night_mode", 0) == 1)
            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppTheme);

        // setTheme has to come before super.onCreate and setContentView, or the inflated views
        // would not use the chosen theme.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
    }


    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelNotification();
    }

    protected abstract
    @LayoutRes
    int getLayoutResourceId();
}
