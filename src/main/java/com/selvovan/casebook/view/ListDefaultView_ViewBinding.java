/*
 * Finds the title, required mark, content and indicator among the view's own children by id and
 * stores them in its fields. unbind sets all four back to null and throws if it runs twice.
 */
package com.selvovan.casebook.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;

/**
 * Binds the four views of ListDefaultView's row; the view binds itself, so it is its own source.
 */
public class ListDefaultView_ViewBinding implements Unbinder {
  private ListDefaultView target;

  @UiThread
  public ListDefaultView_ViewBinding(ListDefaultView target) {
    // The search starts from the view itself, so the row's layout must already be inflated into it
    // when this runs.
    this(target, target);
  }

  @UiThread
  public ListDefaultView_ViewBinding(ListDefaultView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has another type, so a layout without
    // all four fails at bind time rather than later.
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemRequired = Utils.findRequiredViewAsType(source, R.id.item_required, "field 'itemRequired'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    target.itemIndicator = Utils.findRequiredViewAsType(source, R.id.item_indicator, "field 'itemIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDefaultView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields, so any later unbind fails the check above.
    this.target = null;

    target.itemTitle = null;
    target.itemRequired = null;
    target.itemContent = null;
    target.itemIndicator = null;
  }
}
