/*
 * Binds the single IndexableLayout of PatientListActivity by id under the source view, which
 * defaults to the window's decor view. It sets no click listeners, so unbind only nulls that
 * field. A second unbind throws, because target is cleared the first time.
 */
package com.selvovan.casebook.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;
import com.selvovan.casebook.view.indexablerv.IndexableLayout;

public class PatientListActivity_ViewBinding implements Unbinder {
  private PatientListActivity target;

  @UiThread
  public PatientListActivity_ViewBinding(PatientListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientListActivity_ViewBinding(PatientListActivity target, View source) {
    this.target = target;

    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexableLayout = null;
  }
}
