/*
 * Binds twenty views of VideoDetailActivity into its fields, covering the player, the overlay and
 * its control buttons, the title, count and description texts, the related-video list, and the
 * scroll container. Each constructor looks every id up under a root view and checks it against the
 * expected class before assigning it. unbind forgets the target first and then sets each of the
 * twenty fields to null, so code in the activity that runs later sees null rather than a view from
 * a destroyed screen. A second unbind throws because the target is already gone.
 */
package com.evmeTia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.evmeTia.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private VideoDetailActivity target;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Takes the window's decor view as the root, so ids anywhere in the activity's window are
    // found; this needs the content view to be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    // The target is stored before the lookups so unbind can reach it later.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class, so a
    // layout change that drops or retypes any of these ids fails at binding time; the quoted text
    // names the field in that error.
    target.mExoPlayerView = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'mExoPlayerView'", SimpleExoPlayerView.class);
    target.mRvVideosList = Utils.findRequiredViewAsType(source, R.id.rvVideosList, "field 'mRvVideosList'", RecyclerView.class);
    target.mRlOverlayView = Utils.findRequiredViewAsType(source, R.id.rlOverlayView, "field 'mRlOverlayView'", RelativeLayout.class);
    target.mTvWatchVideo = Utils.findRequiredViewAsType(source, R.id.tvWatchVideo, "field 'mTvWatchVideo'", TextView.class);
    // The control buttons are bound as ImageButton, so the layout must declare them with that
    // class or a subclass.
    target.mIvBtnVideoPlayPause = Utils.findRequiredViewAsType(source, R.id.ivBtnVideoPlayPause, "field 'mIvBtnVideoPlayPause'", ImageButton.class);
    target.mIvBtnSoundOnOff = Utils.findRequiredViewAsType(source, R.id.ivBtnSoundOnOff, "field 'mIvBtnSoundOnOff'", ImageButton.class);
    target.mIvBtnFullScreen = Utils.findRequiredViewAsType(source, R.id.ivBtnFullScreen, "field 'mIvBtnFullScreen'", ImageButton.class);
    target.mIvBtnMainScreen = Utils.findRequiredViewAsType(source, R.id.ivBtnMainScreen, "field 'mIvBtnMainScreen'", ImageButton.class);
    target.mIvBtnBack = Utils.findRequiredViewAsType(source, R.id.ivBtnBack, "field 'mIvBtnBack'", ImageButton.class);
    target.mIvBtnMore = Utils.findRequiredViewAsType(source, R.id.ivBtnMore, "field 'mIvBtnMore'", ImageButton.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tvVideoTitle, "field 'mTvVideoTitle'", TextView.class);
    target.mTvRatingCount = Utils.findRequiredViewAsType(source, R.id.tvRatingCount, "field 'mTvRatingCount'", TextView.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'mTvLikeCount'", TextView.class);
    target.mTvFavouriteCount = Utils.findRequiredViewAsType(source, R.id.tvFavouriteCount, "field 'mTvFavouriteCount'", TextView.class);
    target.mTvVideoDescription = Utils.findRequiredViewAsType(source, R.id.tvVideoDescription, "field 'mTvVideoDescription'", TextView.class);
    target.mTvVideoFrom = Utils.findRequiredViewAsType(source, R.id.tvVideoFrom, "field 'mTvVideoFrom'", TextView.class);
    target.mLlRateView = Utils.findRequiredViewAsType(source, R.id.llRateView, "field 'mLlRateView'", LinearLayout.class);
    target.mLlDetailView = Utils.findRequiredViewAsType(source, R.id.llDetailView, "field 'mLlDetailView'", LinearLayout.class);
    // The scroll container is a support NestedScrollView, matching the support-library import
    // above.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mBtnShowMore = Utils.findRequiredViewAsType(source, R.id.btnShowMore, "field 'mBtnShowMore'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even partial clearing leaves the binding marked
    // as used.
    this.target = null;

    // Every field set in the constructor is reset here; a field added there must also be nulled
    // here or it will keep its view after unbinding.
    target.mExoPlayerView = null;
    target.mRvVideosList = null;
    target.mRlOverlayView = null;
    target.mTvWatchVideo = null;
    target.mIvBtnVideoPlayPause = null;
    target.mIvBtnSoundOnOff = null;
    target.mIvBtnFullScreen = null;
    target.mIvBtnMainScreen = null;
    target.mIvBtnBack = null;
    target.mIvBtnMore = null;
    target.mTvVideoTitle = null;
    target.mTvRatingCount = null;
    target.mTvLikeCount = null;
    target.mTvFavouriteCount = null;
    target.mTvVideoDescription = null;
    target.mTvVideoFrom = null;
    target.mLlRateView = null;
    target.mLlDetailView = null;
    target.mNestedScrollView = null;
    target.mBtnShowMore = null;
  }
}
