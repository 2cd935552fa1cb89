/*
 * ButterKnife binding for CaseListFragment. The constructor looks up each bound id in the inflated
 * view, casts it and assigns the fragment field, and routes rb_complete clicks to onViewClicked
 * through a debouncing listener. unbind sets those same fields to null and removes the click
 * listener. It can run only once, because a second call finds target already null and throws
 * IllegalStateException.
 */
package com.selvovan.casebook.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;
import com.selvovan.casebook.view.MaxHeightRecyclerView;
import com.selvovan.casebook.view.TopNavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

public class CaseListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set to null in unbind, which marks the binding as cleared.
   */
  private CaseListFragment target;

  /**
   * Kept so unbind can remove the click listener that the constructor set.
   */
  private View rbCompleteView;

  @UiThread
  public CaseListFragment_ViewBinding(final CaseListFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.top_navitaion_bar, "field 'titleBar'", TopNavigationBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    // Throws if the id is missing from the layout; the message names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.rb_complete, "field 'rbComplete' and method 'onViewClicked'");
    target.rbComplete = Utils.castView(view, R.id.rb_complete, "field 'rbComplete'", RoundButton.class);
    rbCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.labelRecyclerview = Utils.findRequiredViewAsType(source, R.id.label_recyclerview, "field 'labelRecyclerview'", MaxHeightRecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseListFragment target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.editTitle = null;
    target.rbComplete = null;
    target.ll = null;
    target.labelRecyclerview = null;
    target.llContent = null;

    // Removing the listener stops the view, if it is still alive, from calling back into the
    // fragment.
    rbCompleteView.setOnClickListener(null);
    rbCompleteView = null;
  }
}
