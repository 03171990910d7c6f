/*
 * Binds MyVideoFragment's video list container and empty-message text to views of its layout, and
 * clears both on unbind.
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

public class MyVideoFragment_ViewBinding implements Unbinder {
  private MyVideoFragment target;

  @UiThread
  public MyVideoFragment_ViewBinding(MyVideoFragment target, View source) {
    this.target = target;

    target.mRvVideoList = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'mRvVideoList'", Container.class);
    target.mTvNoVideo = Utils.findRequiredViewAsType(source, R.id.tvNoVideo, "field 'mTvNoVideo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVideoFragment target = this.target;
    // Calling unbind twice fails here because the first call cleared target. MyVideoFragment calls
    // it once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // A null mRvVideoList tells the fragment's pending network callback to skip its view updates.
    target.mRvVideoList = null;
    target.mTvNoVideo = null;
  }
}
