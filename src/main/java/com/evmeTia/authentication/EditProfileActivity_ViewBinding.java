/*
 * Fills EditProfileActivity's view fields by looking up their ids in a source view, and clears
 * them again on unbind so the activity no longer refers to its views.
 */
package com.evmeTia.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // With no explicit source, views are looked up in the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and the quoted field name goes
    // into that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mIvBtnBack = Utils.findRequiredViewAsType(source, R.id.ivBtnBack, "field 'mIvBtnBack'", ImageButton.class);
    target.mIvUserProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'mIvUserProfile'", ImageView.class);
    target.mEtFullName = Utils.findRequiredViewAsType(source, R.id.fullname, "field 'mEtFullName'", EditText.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.username, "field 'mEtUserName'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEtEmail'", EditText.class);
    target.mEtTagLine = Utils.findRequiredViewAsType(source, R.id.etTagline, "field 'mEtTagLine'", EditText.class);
    target.mBtnEdit = Utils.findRequiredViewAsType(source, R.id.update_btn, "field 'mBtnEdit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind finds target null and throws, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fields are null, which the activity's network callbacks test to skip work for
    // a closed screen.
    target.mTvTitle = null;
    target.mIvBtnBack = null;
    target.mIvUserProfile = null;
    target.mEtFullName = null;
    target.mEtUserName = null;
    target.mEtEmail = null;
    target.mEtTagLine = null;
    target.mBtnEdit = null;
  }
}
