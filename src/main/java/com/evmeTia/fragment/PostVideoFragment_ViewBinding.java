/*
 * Binds each view field of PostVideoFragment by resource id from the inflated root. The lookup
 * fails if a view is missing or has a different type. unbind nulls every field and forgets the
 * target, so the fragment cannot keep references to destroyed views. PostVideoFragment calls
 * unbind from onDestroyView.
 */
package com.evmeTia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class PostVideoFragment_ViewBinding implements Unbinder {
  private PostVideoFragment target;

  @UiThread
  public PostVideoFragment_ViewBinding(PostVideoFragment target, View source) {
    this.target = target;

    target.mEtDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mEtDescription'", EditText.class);
    target.mEtVideoTitle = Utils.findRequiredViewAsType(source, R.id.videoTitle, "field 'mEtVideoTitle'", EditText.class);
    target.mTvUploadvideo = Utils.findRequiredViewAsType(source, R.id.uploadvideo, "field 'mTvUploadvideo'", TextView.class);
    target.mTvCapturevideo = Utils.findRequiredViewAsType(source, R.id.capturevideo, "field 'mTvCapturevideo'", TextView.class);
    target.mTvCompletevideo = Utils.findRequiredViewAsType(source, R.id.tvCompleteVideo, "field 'mTvCompletevideo'", TextView.class);
    target.mLlSelectVideoView = Utils.findRequiredViewAsType(source, R.id.llSelectVideoView, "field 'mLlSelectVideoView'", LinearLayout.class);
    target.mBtnUpload = Utils.findRequiredViewAsType(source, R.id.upload_btn, "field 'mBtnUpload'", Button.class);
    target.mTvReset = Utils.findRequiredViewAsType(source, R.id.tvReset, "field 'mTvReset'", TextView.class);
    target.mRlMainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'mRlMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostVideoFragment target = this.target;
    // A second unbind call throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDescription = null;
    target.mEtVideoTitle = null;
    target.mTvUploadvideo = null;
    target.mTvCapturevideo = null;
    target.mTvCompletevideo = null;
    target.mLlSelectVideoView = null;
    target.mBtnUpload = null;
    target.mTvReset = null;
    target.mRlMainLayout = null;
  }
}
