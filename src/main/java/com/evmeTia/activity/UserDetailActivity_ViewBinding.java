/*
 * Binds five views of UserDetailActivity into its fields and clears them again. The constructors
 * look each id up under a root view and assign it with a type check, and unbind drops the target
 * and sets each field to null, so unbinding a second time throws.
 */
package com.evmeTia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mRvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'mRvVideos'", RecyclerView.class);
    target.mIvUser = Utils.findRequiredViewAsType(source, R.id.ivUserThumb, "field 'mIvUser'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'mTvUserName'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.addressUser, "field 'mTvAddress'", TextView.class);
    target.mTvTagLine = Utils.findRequiredViewAsType(source, R.id.tagline, "field 'mTvTagLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailActivity target = this.target;
    // The null target marks bindings already cleared, so this throw rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvVideos = null;
    target.mIvUser = null;
    target.mTvUserName = null;
    target.mTvAddress = null;
    target.mTvTagLine = null;
  }
}
