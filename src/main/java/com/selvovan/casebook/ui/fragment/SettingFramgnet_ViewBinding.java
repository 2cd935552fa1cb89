/*
 * Binds SettingFramgnet's five view fields and attaches six click listeners that all call
 * onViewClicked(View) with the tapped view, so the fragment's switch can branch on its id.
 * ll_header and round get listeners but no fields. Each listened view is saved here so that unbind
 * can remove its listener. unbind nulls the fields and listeners, and throws if it is called a
 * second time.
 */
package com.selvovan.casebook.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;
import com.selvovan.casebook.view.ListDefaultView;
import com.selvovan.casebook.view.TopNavigationBar;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class SettingFramgnet_ViewBinding implements Unbinder {
  private SettingFramgnet target;

  /**
   * Each …Click field holds the view that carries a listener, so unbind can clear it even when the
   * view has no target field.
   */
  private View ivHeaderClick;

  private View itemNickNameClick;

  private View itemMobileClick;

  private View itemResumeClick;

  private View llHeaderClick;

  private View roundClick;

  @UiThread
  public SettingFramgnet_ViewBinding(final SettingFramgnet target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.top_navitaion_bar, "field 'titleBar'", TopNavigationBar.class);
    // One lookup feeds both the field and the listener, and the description names both for the
    // failure message.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", RadiusImageView.class);
    ivHeaderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view on lets the fragment's switch choose the action from getId().
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nick_name, "field 'itemNickName' and method 'onViewClicked'");
    target.itemNickName = Utils.castView(view, R.id.item_nick_name, "field 'itemNickName'", ListDefaultView.class);
    itemNickNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_mobile, "field 'itemMobile' and method 'onViewClicked'");
    target.itemMobile = Utils.castView(view, R.id.item_mobile, "field 'itemMobile'", ListDefaultView.class);
    itemMobileClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_resume, "field 'itemResume' and method 'onViewClicked'");
    target.itemResume = Utils.castView(view, R.id.item_resume, "field 'itemResume'", ListDefaultView.class);
    itemResumeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, because ll_header has no field on the target.
    view = Utils.findRequiredView(source, R.id.ll_header, "method 'onViewClicked'");
    llHeaderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout view is bound for clicks only. The fragment's switch answers it with the exit
    // dialog.
    view = Utils.findRequiredView(source, R.id.round, "method 'onViewClicked'");
    roundClick = view;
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
    SettingFramgnet target = this.target;
    // Target is cleared first, so a repeated unbind fails here instead of touching fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivHeader = null;
    target.itemNickName = null;
    target.itemMobile = null;
    target.itemResume = null;

    // Listeners are removed through the saved views, since the target's fields were just set to
    // null.
    ivHeaderClick.setOnClickListener(null);
    ivHeaderClick = null;
    itemNickNameClick.setOnClickListener(null);
    itemNickNameClick = null;
    itemMobileClick.setOnClickListener(null);
    itemMobileClick = null;
    itemResumeClick.setOnClickListener(null);
    itemResumeClick = null;
    llHeaderClick.setOnClickListener(null);
    llHeaderClick = null;
    roundClick.setOnClickListener(null);
    roundClick = null;
  }
}
