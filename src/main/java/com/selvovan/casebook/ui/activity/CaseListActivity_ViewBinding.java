/*
 * Stores CaseListActivity's recycler view and refresh layout in its fields when bound, and nulls
 * both again on unbind.
 */
package com.selvovan.casebook.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selvovan.casebook.R;

/**
 * Binds CaseListActivity's recycler view and refresh layout; no click handlers.
 */
public class CaseListActivity_ViewBinding implements Unbinder {
  private CaseListActivity target;

  @UiThread
  public CaseListActivity_ViewBinding(CaseListActivity target) {
    // The search runs from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaseListActivity_ViewBinding(CaseListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view is of another type, so a bad layout
    // fails at once.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields, so any later unbind fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
