/*
 * Connects MainActivity's view fields to the views in its layout and later releases them. The
 * constructor looks up each id under a source view and stores the typed result in the matching
 * field of the target. unbind nulls the same fields and forgets the target, so it can run only
 * once per binding.
 */
package com.evmeTia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit source, the lookup root is the activity window's decor view, so the
    // layout must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails with an exception
    // that names the field through the description string.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mIvBtnMenu = Utils.findRequiredViewAsType(source, R.id.ivBtnMenu, "field 'mIvBtnMenu'", ImageButton.class);
    target.mIvBtnBack = Utils.findRequiredViewAsType(source, R.id.ivBtnBack, "field 'mIvBtnBack'", ImageButton.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mRvSideMenu = Utils.findRequiredViewAsType(source, R.id.rvSideMenu, "field 'mRvSideMenu'", RecyclerView.class);
    target.mLlProfileView = Utils.findRequiredViewAsType(source, R.id.llProfileView, "field 'mLlProfileView'", LinearLayout.class);
    target.mLlRateUs = Utils.findRequiredViewAsType(source, R.id.llRateUs, "field 'mLlRateUs'", LinearLayout.class);
    target.mLlSingIn = Utils.findRequiredViewAsType(source, R.id.llSingIn, "field 'mLlSingIn'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvSingIn = Utils.findRequiredViewAsType(source, R.id.tvSingIn, "field 'mTvSingIn'", TextView.class);
    target.mIvSignIn = Utils.findRequiredViewAsType(source, R.id.ivSignIn, "field 'mIvSignIn'", ImageView.class);
    target.mIvProfileImage = Utils.findRequiredViewAsType(source, R.id.ivProfileImage, "field 'mIvProfileImage'", ImageView.class);
    target.mLlSearchView = Utils.findRequiredViewAsType(source, R.id.llSearchView, "field 'mLlSearchView'", LinearLayout.class);
    target.mRlMenuView = Utils.findRequiredViewAsType(source, R.id.llMenuView, "field 'mRlMenuView'", RelativeLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditText.class);
    target.mIvBtnSearch = Utils.findRequiredViewAsType(source, R.id.ivBtnSearch, "field 'mIvBtnSearch'", ImageButton.class);
    target.mIvBtnShare = Utils.findRequiredViewAsType(source, R.id.ivBtnShare, "field 'mIvBtnShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a second unbind hit the null check and throw instead
    // of running twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references, so this list must stay in
    // step with the constructor's assignments.
    target.mTvTitle = null;
    target.mIvBtnMenu = null;
    target.mIvBtnBack = null;
    target.mDrawer = null;
    target.mRvSideMenu = null;
    target.mLlProfileView = null;
    target.mLlRateUs = null;
    target.mLlSingIn = null;
    target.mTvName = null;
    target.mTvSingIn = null;
    target.mIvSignIn = null;
    target.mIvProfileImage = null;
    target.mLlSearchView = null;
    target.mRlMenuView = null;
    target.mEtSearch = null;
    target.mIvBtnSearch = null;
    target.mIvBtnShare = null;
  }
}
