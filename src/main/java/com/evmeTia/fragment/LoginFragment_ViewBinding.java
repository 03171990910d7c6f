/*
 * Connects a LoginFragment to the views of its inflated layout, then later disconnects it. The
 * constructor looks up six views under the given root, checks each view's type and stores it in
 * the fragment's fields. unbind clears the same fields so the fragment no longer holds the views.
 */
package com.evmeTia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the layout lacks the id or the view
    // has another type.
    target.mTvSignUp = Utils.findRequiredViewAsType(source, R.id.tvSignUp, "field 'mTvSignUp'", TextView.class);
    target.mTvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'mTvForgotPassword'", TextView.class);
    target.mBtnSignIn = Utils.findRequiredViewAsType(source, R.id.btnSignIn, "field 'mBtnSignIn'", Button.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'mEtUserName'", EditText.class);
    // The password field is read from the id password, not from an id named after the field.
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mEtPassword'", EditText.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSignUp = null;
    target.mTvForgotPassword = null;
    target.mBtnSignIn = null;
    target.mEtUserName = null;
    target.mEtPassword = null;
    target.mScrollView = null;
  }
}
