/*
 * Fills ConsumeRecordActivity's four bound view fields from a layout root, and unbind clears them
 * again. Every lookup is required, so a layout that lacks one of the ids makes the constructor
 * throw before the later fields are set. unbind may run only once per binding.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class ConsumeRecordActivity_ViewBinding<T extends ConsumeRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ConsumeRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The typed lookup also checks that the found view is a RecyclerView and fails if it is
        // not.
        target.rv_Consume = Utils.findRequiredViewAsType(source, R.id.rv_Consume, "field 'rv_Consume'", RecyclerView.class);
        target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
        target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
        target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so calling it twice throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.rv_Consume = null;
        target.loadingV = null;
        target.swlRefresh = null;
        target.commonTbLl = null;

        this.target = null;
    }
}
