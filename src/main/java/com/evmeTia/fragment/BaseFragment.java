/*
 * Base for fragments that set the activity theme before creation, leave view inflation to a
 * subclass through provideYourFragmentView, and cancel notification id 1 whenever their view is
 * destroyed. Subclasses supply only the abstract inflation method, and an overriding onDestroyView
 * must still call super to keep the cancellation.
 */
package com.evmeTia.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.R;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            getActivity().setTheme(R.style.AppThemeDark);
        } else {
            getActivity().setTheme(R.style.AppTheme);
        }
        // The stored night_mode preference decides the theme last: 1 selects AppThemeDark, and any
        // other value, including the default 0 when unset, selects AppTheme.
        if (Prefs.getInt("night_mode", 0) == 1) {
             getActivity().setTheme(R.style.AppThemeDark);
        } else {
             getActivity().setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, @Nullable Bundle savedInstanceState) {
        return provideYourFragmentView(inflater, container, savedInstanceState);
    }

    public abstract View provideYourFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification posted with id 1 and no tag.
        notificationManager.cancel(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelNotification();
    }
}
