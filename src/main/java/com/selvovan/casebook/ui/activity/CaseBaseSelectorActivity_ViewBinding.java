/*
 * Connects CaseBaseSelectorActivity's etNotice, recycler and tvImageTip fields to their views and
 * routes clicks on R.id.rb_complete to onViewClicked. unbind clears the three fields, removes the
 * click listener and drops its own reference to the activity.
 */
package com.selvovan.casebook.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;

public class CaseBaseSelectorActivity_ViewBinding implements Unbinder {
    private CaseBaseSelectorActivity target;

    /**
     * Keeps the R.id.rb_complete view so that unbind can remove the click listener set on it.
     */
    private View view7f090206;

    @UiThread
    public CaseBaseSelectorActivity_ViewBinding(CaseBaseSelectorActivity target) {
        // The lookup starts from the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaseBaseSelectorActivity_ViewBinding(final CaseBaseSelectorActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is absent from the layout or has the wrong view
        // type, so layout mismatches show up at bind time.
        target.etNotice = Utils.findRequiredViewAsType(source, R.id.et_notice, "field 'etNotice'", EditText.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.tvImageTip = Utils.findRequiredViewAsType(source, R.id.tv_image_tip, "field 'tvImageTip'", TextView.class);
        // The complete button is looked up only to attach a listener, so no field on the activity
        // is assigned.
        view = Utils.findRequiredView(source, R.id.rb_complete, "method 'onViewClicked'");
        view7f090206 = view;
        // The debouncing listener drops rapid repeat taps, which keeps onViewClicked from setting
        // the result and finishing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CaseBaseSelectorActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNotice = null;
        target.recycler = null;
        target.tvImageTip = null;

        // The listener holds the activity as target, so removing it lets the view stop referencing
        // the activity.
        view7f090206.setOnClickListener(null);
        view7f090206 = null;
    }
}
