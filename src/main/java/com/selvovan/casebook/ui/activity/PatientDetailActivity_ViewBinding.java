/*
 * Connects PatientDetailActivity to its layout through ButterKnife's Utils. The constructor finds
 * each required id under the source view, casts it into the activity's typed fields, and sends
 * clicks on five views to the activity's one onViewClicked, which switches on view id. The views
 * that take clicks are also held in private fields so unbind can remove their listeners. This
 * includes ll_moblie, ll_info and ll_wx, which have no activity field. A missing or wrongly typed
 * view makes construction throw. Unbind throws if called twice, because it clears target first.
 */
package com.selvovan.casebook.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;
import com.selvovan.casebook.view.ListDefaultView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class PatientDetailActivity_ViewBinding implements Unbinder {
  private PatientDetailActivity target;

  private View ivHeaderView;

  private View tvCaseView;

  private View llMoblieView;

  private View llInfoView;

  private View llWxView;

  @UiThread
  public PatientDetailActivity_ViewBinding(PatientDetailActivity target) {
    // Defaults the search root to the decor view, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientDetailActivity_ViewBinding(final PatientDetailActivity target, View source) {
    this.target = target;

    View view;
    target.itemMobile = Utils.findRequiredViewAsType(source, R.id.item_mobile, "field 'itemMobile'", ListDefaultView.class);
    target.itemWx = Utils.findRequiredViewAsType(source, R.id.item_wx, "field 'itemWx'", ListDefaultView.class);
    target.itemSex = Utils.findRequiredViewAsType(source, R.id.item_sex, "field 'itemSex'", ListDefaultView.class);
    target.itemAge = Utils.findRequiredViewAsType(source, R.id.item_age, "field 'itemAge'", ListDefaultView.class);
    target.itemHeight = Utils.findRequiredViewAsType(source, R.id.item_height, "field 'itemHeight'", ListDefaultView.class);
    target.itemWidth = Utils.findRequiredViewAsType(source, R.id.item_width, "field 'itemWidth'", ListDefaultView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", ListDefaultView.class);
    target.itemRemark = Utils.findRequiredViewAsType(source, R.id.item_remark, "field 'itemRemark'", ListDefaultView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    // iv_header and tv_case are both a field and a click source, so each is looked up once as a
    // plain View and then cast.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", RadiusImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_case, "field 'tvCase' and method 'onViewClicked'");
    target.tvCase = Utils.castView(view, R.id.tv_case, "field 'tvCase'", TextView.class);
    tvCaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three rows are click targets only, so the reference kept here exists just for unbind.
    view = Utils.findRequiredView(source, R.id.ll_moblie, "method 'onViewClicked'");
    llMoblieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info, "method 'onViewClicked'");
    llInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'onViewClicked'");
    llWxView = view;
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
    PatientDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw before anything else is touched.
    this.target = null;

    // After this the activity's view fields are null, so setData must not run once unbinding has
    // happened.
    target.itemMobile = null;
    target.itemWx = null;
    target.itemSex = null;
    target.itemAge = null;
    target.itemHeight = null;
    target.itemWidth = null;
    target.itemAddress = null;
    target.itemRemark = null;
    target.doctorName = null;
    target.ivHeader = null;
    target.tvCase = null;

    // Detaching each listener releases the anonymous handler that holds the activity.
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    tvCaseView.setOnClickListener(null);
    tvCaseView = null;
    llMoblieView.setOnClickListener(null);
    llMoblieView = null;
    llInfoView.setOnClickListener(null);
    llInfoView = null;
    llWxView.setOnClickListener(null);
    llWxView = null;
  }
}
