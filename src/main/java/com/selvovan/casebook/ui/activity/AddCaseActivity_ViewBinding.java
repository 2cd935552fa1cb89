/*
 * Finds the recycler view by id and stores it in AddCaseActivity's field; unbind sets the field
 * back to null.
 */
package com.selvovan.casebook.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;

/**
 * Binds AddCaseActivity's recycler view; no click handlers.
 */
public class AddCaseActivity_ViewBinding implements Unbinder {
  private AddCaseActivity target;

  @UiThread
  public AddCaseActivity_ViewBinding(AddCaseActivity target) {
    // The search starts at the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCaseActivity_ViewBinding(AddCaseActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCaseActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
