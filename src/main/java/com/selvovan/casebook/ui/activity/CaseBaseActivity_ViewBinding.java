/*
 * Connects CaseBaseActivity's recycler field to the R.id.recycler_view view at construction, and
 * clears that field again in unbind.
 */
package com.selvovan.casebook.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvovan.casebook.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CaseBaseActivity_ViewBinding implements Unbinder {
    private CaseBaseActivity target;

    @UiThread
    public CaseBaseActivity_ViewBinding(CaseBaseActivity target) {
        // The activity's decor view is used as the root for the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaseBaseActivity_ViewBinding(CaseBaseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a
        // SwipeRecyclerView, so a layout change fails at bind time.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler'", SwipeRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaseBaseActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
    }
}
