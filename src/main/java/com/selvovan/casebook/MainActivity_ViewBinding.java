/*
 * Connects MainActivity's annotated fields to views found by id under a root view, and sends
 * clicks from five drawer views to onViewClicked. The one-argument constructor uses the window's
 * decor view as that root. The clickable views are kept in fields so unbind can detach their
 * listeners. unbind nulls the activity's view fields and works only once: a second call throws
 * IllegalStateException.
 */
package com.selvovan.casebook;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.selvovan.casebook.view.ScrollViewPager;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which marks the bindings as cleared.
   */
  private MainActivity target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners.
   */
  private View view7f090178;

  private View view7f090183;

  private View view7f090184;

  private View view7f0902cc;

  private View view7f0902b6;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.ViewPager = Utils.findRequiredViewAsType(source, R.id.ViewPager, "field 'ViewPager'", ScrollViewPager.class);
    target.doctorImage = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'doctorImage'", RadiusImageView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.doctorMobile = Utils.findRequiredViewAsType(source, R.id.doctor_mobile, "field 'doctorMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_case, "method 'onViewClicked'");
    view7f090178 = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap triggers
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_patient, "method 'onViewClicked'");
    view7f090183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    view7f090184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Share and feedback use the same handler; onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    view7f0902cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    view7f0902b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy so the activity's fields can still be cleared after this.target is nulled.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.drawer = null;
    target.ViewPager = null;
    target.doctorImage = null;
    target.doctorName = null;
    target.doctorMobile = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so the view
    // no longer holds it.
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f090183.setOnClickListener(null);
    view7f090183 = null;
    view7f090184.setOnClickListener(null);
    view7f090184 = null;
    view7f0902cc.setOnClickListener(null);
    view7f0902cc = null;
    view7f0902b6.setOnClickListener(null);
    view7f0902b6 = null;
  }
}
