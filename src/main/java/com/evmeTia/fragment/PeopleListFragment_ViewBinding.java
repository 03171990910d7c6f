/*
 * Connects PeopleListFragment's three annotated fields to views in its inflated layout. The
 * constructor looks each view up by id and casts it to the field's type, and ButterKnife throws if
 * a view is missing. unbind sets the fields back to null so the fragment keeps no references to
 * its destroyed views.
 */
package com.evmeTia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeTia.R;

public class PeopleListFragment_ViewBinding implements Unbinder {
  private PeopleListFragment target;

  @UiThread
  public PeopleListFragment_ViewBinding(PeopleListFragment target, View source) {
    this.target = target;

    target.mRvPeople = Utils.findRequiredViewAsType(source, R.id.rvPeoples, "field 'mRvPeople'", RecyclerView.class);
    target.mLlDefaultResult = Utils.findRequiredViewAsType(source, R.id.llLayoutdefault, "field 'mLlDefaultResult'", LinearLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleListFragment target = this.target;
    // target is cleared right after this check, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPeople = null;
    target.mLlDefaultResult = null;
    target.mEtSearch = null;
  }
}
