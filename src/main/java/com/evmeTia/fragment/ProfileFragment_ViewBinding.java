/*
 * Connects ProfileFragment's five view fields to the views with matching ids in an inflated
 * layout, and later clears them. The constructor assigns each field through an id lookup with a
 * type check. unbind nulls the same fields and drops its reference to the fragment, so a second
 * unbind call is rejected.
 */
package com.evmeTia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so the layout and the field types must stay in step.
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'mTvUserName'", TextView.class);
    target.mTvMyVideo = Utils.findRequiredViewAsType(source, R.id.tvMyVideo, "field 'mTvMyVideo'", TextView.class);
    target.mTvFavorite = Utils.findRequiredViewAsType(source, R.id.tvFavorite, "field 'mTvFavorite'", TextView.class);
    target.mIvBtnMenu = Utils.findRequiredViewAsType(source, R.id.ivBtnMenu, "field 'mIvBtnMenu'", ImageButton.class);
    target.mIvBtnEdit = Utils.findRequiredViewAsType(source, R.id.ivBtnEdit, "field 'mIvBtnEdit'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUserName = null;
    target.mTvMyVideo = null;
    target.mTvFavorite = null;
    target.mIvBtnMenu = null;
    target.mIvBtnEdit = null;
  }
}
