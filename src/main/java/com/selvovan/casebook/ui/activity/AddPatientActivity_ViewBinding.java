/*
 * ButterKnife binder that connects AddPatientActivity's fields and click handler to its layout.
 * The constructor looks up each view by id in the source view, casts it, and assigns it to the
 * activity's package-private field. Every clickable view is also kept in a field of its own and
 * given a debouncing listener that forwards to onViewClicked. unbind reverses this by clearing the
 * fields and listeners, and it may run only once.
 */
package com.selvovan.casebook.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;
import com.selvovan.casebook.view.ListDefaultView;
import com.selvovan.casebook.view.ListEditView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class AddPatientActivity_ViewBinding implements Unbinder {
  /**
   * Also serves as the bound/unbound flag: unbind clears it and treats an already-null value as a
   * second call.
   */
  private AddPatientActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners later.
   */
  private View itemAgeView;

  private View itemHeightView;

  private View itemWidthView;

  private View ivHeaderView;

  private View addView;

  private View tvSameView;

  @UiThread
  public AddPatientActivity_ViewBinding(AddPatientActivity target) {
    // Binds against the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPatientActivity_ViewBinding(final AddPatientActivity target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the exception message when the id is missing from the
    // layout or has the wrong type.
    view = Utils.findRequiredView(source, R.id.item_age, "field 'itemAge' and method 'onViewClicked'");
    target.itemAge = Utils.castView(view, R.id.item_age, "field 'itemAge'", ListDefaultView.class);
    itemAgeView = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", ListEditView.class);
    target.itemMoblie = Utils.findRequiredViewAsType(source, R.id.item_moblie, "field 'itemMoblie'", ListEditView.class);
    target.itemWx = Utils.findRequiredViewAsType(source, R.id.item_wx, "field 'itemWx'", ListEditView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.item_height, "field 'itemHeight' and method 'onViewClicked'");
    target.itemHeight = Utils.castView(view, R.id.item_height, "field 'itemHeight'", ListDefaultView.class);
    itemHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_width, "field 'itemWidth' and method 'onViewClicked'");
    target.itemWidth = Utils.castView(view, R.id.item_width, "field 'itemWidth'", ListDefaultView.class);
    itemWidthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", ListEditView.class);
    target.itemRemark = Utils.findRequiredViewAsType(source, R.id.item_remark, "field 'itemRemark'", ListEditView.class);
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", RadiusImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", Button.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_same has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tv_same, "method 'onViewClicked'");
    tvSameView = view;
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
    AddPatientActivity target = this.target;
    // A second unbind throws instead of failing on the already-cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemAge = null;
    target.itemName = null;
    target.itemMoblie = null;
    target.itemWx = null;
    target.group = null;
    target.itemHeight = null;
    target.itemWidth = null;
    target.itemAddress = null;
    target.itemRemark = null;
    target.ivHeader = null;
    target.add = null;

    // The anonymous listeners capture target, so clearing them stops these views from holding the
    // activity.
    itemAgeView.setOnClickListener(null);
    itemAgeView = null;
    itemHeightView.setOnClickListener(null);
    itemHeightView = null;
    itemWidthView.setOnClickListener(null);
    itemWidthView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    addView.setOnClickListener(null);
    addView = null;
    tvSameView.setOnClickListener(null);
    tvSameView = null;
  }
}
