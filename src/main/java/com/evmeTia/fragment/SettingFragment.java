/*
 * Builds the settings screen: a row that opens the change-password screen, a switch that stores
 * the video autoplay choice, and a switch that moves the app between dark and light night mode.
 * Each switch is set from stored or current state before its listener is attached, so the initial
 * setup writes nothing and triggers no restart. Changing dark mode saves the choice, updates the
 * app-wide night mode and relaunches the hosting activity so the new mode takes effect.
 */
package com.evmeTia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.R;
import com.evmeTia.authentication.ChangePasswordActivity;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.llChangePassword)
    LinearLayout mLlChangePassword;
    @BindView(R.id.swVideoPlay)
    Switch mSwVideoPlay;
    private Unbinder unbinder;

    private Switch swDarkMode;
    private View view;

    @Override
    public View provideYourFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        Init();
        mLlChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
            }
        });
        // Records the autoplay value read when the view was built.
        LAST_SELECTION = Prefs.getBoolean("IS_VIDEO_AUTOPLAY", false);
        if (Prefs.getBoolean("IS_VIDEO_AUTOPLAY", false))
            mSwVideoPlay.setChecked(true);
        else
            mSwVideoPlay.setChecked(false);

        // Attached after the initial setChecked above, so only later changes to the switch write
        // IS_VIDEO_AUTOPLAY.
        mSwVideoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    Prefs.putBoolean("IS_VIDEO_AUTOPLAY", true);
                } else {
                    Prefs.putBoolean("IS_VIDEO_AUTOPLAY", false);
                }

            }
        });
        return view;
    }

    boolean LAST_SELECTION = false;

    private void Init() {

        swDarkMode = view.findViewById(R.id.swDarkMode);
        // A stored value of 1 means dark; any other value, including the default 0 when nothing is
        // stored, means light.
        if (Prefs.getInt("night_mode", 0) == 1) {
            swDarkMode.setChecked(true);
        } else {
            swDarkMode.setChecked(false);
        }

        DarkMode();
    }



    private void DarkMode() {
        // The current app-wide mode overrides the stored flag only when it is explicitly YES or
        // NO; any other mode leaves the switch as Init set it.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            swDarkMode.setChecked(true);
        } else if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            swDarkMode.setChecked(false);
        }

        // Registered after the checks above so they do not fire it; each toggle saves 1 or 0 and
        // then restarts the activity.
        swDarkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    Prefs.putInt("night_mode", 1);
                    restartApp(); //Call restart app
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    Prefs.putInt("night_mode", 0);
                    restartApp(); //Call restart app
                }
            }
        });
    }

    /* Restart the hosting activity without animation so the new night mode is applied */
    private void restartApp() {
        // Reuses the intent that launched the hosting activity, so the same screen starts again
        // under the new mode.
        Intent i = getActivity().getIntent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();

        getActivity().overridePendingTransition(0, 0);
        startActivity(i);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound fields; this runs when the fragment itself is destroyed, not when only
        // its view is destroyed.
        unbinder.unbind();
    }
}
