/*
 * Looks up each view HelpActivity needs in the source view by id, stores it in the activity's
 * fields and routes the error view's clicks to the activity's onClick. A missing id or a view of
 * the wrong type makes the lookup throw during construction. unbind reverses this work and may run
 * only once.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's fields so unbind can still detach the click listener after it
     * clears those fields.
     */
    private View rlErrorView;

    @UiThread
    public HelpActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.swlRefresh = Utils.findRequiredViewAsType(source, R.id.swl_Refresh, "field 'swlRefresh'", SwipeRefreshLayout.class);
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_ErrorMsg, "field 'tvErrorMsg'", TextView.class);
        // Fetched as a plain View first because the same view is both cast into a field and given
        // the listener, so the lookup's error text names both uses.
        View view = Utils.findRequiredView(source, R.id.rl_Error, "field 'rlError' and method 'onClick'");
        target.rlError = Utils.castView(view, R.id.rl_Error, "field 'rlError'", RelativeLayout.class);
        rlErrorView = view;
        // The debouncing listener drops clicks that arrive before the main thread re-enables it,
        // so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick();
            }
        });
        target.commonTbLl = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonTbLl'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llRoot = null;
        target.rvContent = null;
        target.swlRefresh = null;
        target.tvErrorMsg = null;
        target.rlError = null;
        target.commonTbLl = null;

        // Removing the listener drops the anonymous class's reference to the activity, which it
        // holds through target.
        rlErrorView.setOnClickListener(null);
        rlErrorView = null;

        this.target = null;
    }
}
