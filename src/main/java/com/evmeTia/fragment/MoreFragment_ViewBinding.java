/*
 * Binds MoreFragment's RecyclerView field to the rvMoreApp view of its layout and clears it on
 * unbind.
 */
package com.evmeTia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  @UiThread
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    target.mRvAppList = Utils.findRequiredViewAsType(source, R.id.rvMoreApp, "field 'mRvAppList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // MoreFragment's network callback checks for this null mRvAppList to skip its work after the
    // view is destroyed.
    target.mRvAppList = null;
  }
}
