/*
 * Connects SettingFragment's change-password row and autoplay switch to the views with those ids;
 * each lookup throws if the id is missing or the view type differs. unbind nulls both fields,
 * forgets the fragment, and throws if it is called again after that.
 */
package com.evmeTia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.mLlChangePassword = Utils.findRequiredViewAsType(source, R.id.llChangePassword, "field 'mLlChangePassword'", LinearLayout.class);
    target.mSwVideoPlay = Utils.findRequiredViewAsType(source, R.id.swVideoPlay, "field 'mSwVideoPlay'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlChangePassword = null;
    target.mSwVideoPlay = null;
  }
}
