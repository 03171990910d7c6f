/*
 * ButterKnife view binding for FullScreenVideoPlayer: the constructor looks up three views by id
 * under a root view, by default the window's decor view, and assigns them to the activity's
 * fields, and unbind clears those fields again.
 */
package com.evmeTia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.evmeTia.R;

public class FullScreenVideoPlayer_ViewBinding implements Unbinder {
  private FullScreenVideoPlayer target;

  @UiThread
  public FullScreenVideoPlayer_ViewBinding(FullScreenVideoPlayer target) {
    // Searches the whole window, so it works only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenVideoPlayer_ViewBinding(FullScreenVideoPlayer target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type, and it names the
    // field in the message.
    target.mExoPlayerView = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'mExoPlayerView'", SimpleExoPlayerView.class);
    target.mIvBtnBack = Utils.findRequiredViewAsType(source, R.id.ivBtnBack, "field 'mIvBtnBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenVideoPlayer target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExoPlayerView = null;
    target.mIvBtnBack = null;
    target.mTvTitle = null;
  }
}
