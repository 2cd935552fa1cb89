/*
 * Binds LoginActivity's views and clicks through ButterKnife's Utils. The constructor looks up
 * each required id under the source view and stores typed references in the activity's fields. It
 * also sends clicks on four views to the activity's single onViewClicked, which has to tell them
 * apart by view id. Each clickable view is kept in a private field so unbind can detach its
 * listener later. A missing id or wrong view type makes construction throw. Unbind works only
 * once, because it clears target and throws on a second call.
 */
package com.selvovan.casebook.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvCodeView;

  private View roundView;

  private View useAgreementCheckBtnView;

  private View useAgreementBtnView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    // DebouncingOnClickListener ignores a repeat click that follows too quickly, so a fast double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.round, "field 'round' and method 'onViewClicked'");
    target.round = Utils.castView(view, R.id.round, "field 'round'", Button.class);
    roundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_agreement_check_btn, "field 'useAgreementCheckBtn' and method 'onViewClicked'");
    target.useAgreementCheckBtn = Utils.castView(view, R.id.use_agreement_check_btn, "field 'useAgreementCheckBtn'", ImageView.class);
    useAgreementCheckBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // use_agreement_btn gets only a click listener and no activity field, so this private
    // reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.use_agreement_btn, "method 'onViewClicked'");
    useAgreementBtnView = view;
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
    LoginActivity target = this.target;
    // Clearing target before the teardown makes a repeated unbind fail fast instead of running the
    // teardown again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.etPhone = null;
    target.etCode = null;
    target.round = null;
    target.useAgreementCheckBtn = null;

    // Removing each listener drops the anonymous handler, which still holds a reference to the
    // activity.
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    roundView.setOnClickListener(null);
    roundView = null;
    useAgreementCheckBtnView.setOnClickListener(null);
    useAgreementCheckBtnView = null;
    useAgreementBtnView.setOnClickListener(null);
    useAgreementBtnView = null;
  }
}
