/*
 * Binds a PatientListFramgent's view fields to views inside a given layout root and hooks its
 * complete button to the fragment's click handler. The constructor looks up seven views by id and
 * casts each one to its field type. The button view is kept so that unbind can take its listener
 * off again. unbind clears the target's fields and the listener, and it may run only once.
 */
package com.selvovan.casebook.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;
import com.selvovan.casebook.view.TopNavigationBar;
import com.selvovan.casebook.view.indexablerv.IndexableLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

public class PatientListFramgent_ViewBinding implements Unbinder {
  private PatientListFramgent target;

  /**
   * Keeps the button view itself, so unbind can remove its listener after target.rbComplete has
   * already been set to null.
   */
  private View rbCompleteClick;

  @UiThread
  public PatientListFramgent_ViewBinding(final PatientListFramgent target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type raises an exception whose message uses the quoted
    // field description.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.top_navitaion_bar, "field 'titleBar'", TopNavigationBar.class);
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
    target.nodataText = Utils.findRequiredViewAsType(source, R.id.nodata_text, "field 'nodataText'", TextView.class);
    target.nodataLl = Utils.findRequiredViewAsType(source, R.id.nodata_ll, "field 'nodataLl'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    // One lookup serves both the field and the listener, so the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.rb_complete, "field 'rbComplete' and method 'onViewClicked'");
    target.rbComplete = Utils.castView(view, R.id.rb_complete, "field 'rbComplete'", RoundButton.class);
    rbCompleteClick = view;
    // The debouncing listener drops taps that come in quick succession, so one burst of taps calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientListFramgent target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.indexableLayout = null;
    target.nodataText = null;
    target.nodataLl = null;
    target.refreshLayout = null;
    target.editTitle = null;
    target.rbComplete = null;

    // Uses the saved view, since the matching target field was nulled above.
    rbCompleteClick.setOnClickListener(null);
    rbCompleteClick = null;
  }
}
