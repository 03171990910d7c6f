/*
 * ButterKnife binding for ChangePasswordFragment: the constructor looks up each required view by
 * id in the inflated layout and stores it in the fragment's matching field, and unbind clears
 * those fields so the fragment can tell its view is gone.
 */
package com.evmeTia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  @UiThread
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.mBtnReset = Utils.findRequiredViewAsType(source, R.id.btnReset, "field 'mBtnReset'", Button.class);
    target.mEtOldPass = Utils.findRequiredViewAsType(source, R.id.oldpassword, "field 'mEtOldPass'", EditText.class);
    target.mEtNewPass = Utils.findRequiredViewAsType(source, R.id.newpassword, "field 'mEtNewPass'", EditText.class);
    target.mEtConfirmPass = Utils.findRequiredViewAsType(source, R.id.confirmnewpassword, "field 'mEtConfirmPass'", EditText.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnReset = null;
    target.mEtOldPass = null;
    target.mEtNewPass = null;
    target.mEtConfirmPass = null;
    target.mScrollView = null;
  }
}
