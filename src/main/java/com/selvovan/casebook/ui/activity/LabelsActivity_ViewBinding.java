/*
 * Connects LabelsActivity to its views. It fills flowTag and routes clicks on the add and commit
 * views to onViewClicked through debouncing listeners, keeping those two views so unbind can
 * detach them. The one-argument constructor searches the window's decor view. unbind may run only
 * once and clears the field, the listeners and the stored views.
 */
package com.selvovan.casebook.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;
import com.selvovan.casebook.view.LabelsFlowTagLayout;

public class LabelsActivity_ViewBinding implements Unbinder {
  private LabelsActivity target;

  /**
   * Kept only so unbind can remove its click listener; the same holds for the next field.
   */
  private View view7f090062;

  private View view7f0900ac;

  @UiThread
  public LabelsActivity_ViewBinding(LabelsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelsActivity_ViewBinding(final LabelsActivity target, View source) {
    this.target = target;

    View view;
    target.flowTag = Utils.findRequiredViewAsType(source, R.id.flowTag, "field 'flowTag'", LabelsFlowTagLayout.class);
    view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
    view7f090062 = view;
    // Both views share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "method 'onViewClicked'");
    view7f0900ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelsActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowTag = null;

    view7f090062.setOnClickListener(null);
    view7f090062 = null;
    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
  }
}
