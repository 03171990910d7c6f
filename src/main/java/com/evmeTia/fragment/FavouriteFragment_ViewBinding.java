/*
 * ButterKnife binding for FavouriteFragment: the constructor assigns the required empty-label
 * TextView and the Container list from the layout, throwing if either is missing or mistyped, and
 * unbind clears both fields.
 */
package com.evmeTia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

import im.ene.toro.widget.Container;

public class FavouriteFragment_ViewBinding implements Unbinder {
  private FavouriteFragment target;

  @UiThread
  public FavouriteFragment_ViewBinding(FavouriteFragment target, View source) {
    this.target = target;

    target.mTvNoVideo = Utils.findRequiredViewAsType(source, R.id.tvNoVideo, "field 'mTvNoVideo'", TextView.class);
    target.mRvVideoList = Utils.findRequiredViewAsType(source, R.id.rvVideosList, "field 'mRvVideoList'", Container.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouriteFragment target = this.target;
    // The first unbind nulls target, so calling it again throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoVideo = null;
    target.mRvVideoList = null;
  }
}
