/*
 * Binds and releases BookReadFinishUi's panel and list fields. The constructor finds each required
 * view by id in the given root and assigns it to the target. unbind nulls both fields and then the
 * target, so the view tree is no longer held.
 */
package com.ralnelin.weconreader.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class BookReadFinishUi_ViewBinding<T extends BookReadFinishUi> implements Unbinder {
    protected T target;

    @UiThread
    public BookReadFinishUi_ViewBinding(T target, View view) {
        this.target = target;

        target.rl_FinishPanel = Utils.findRequiredViewAsType(view, R.id.rl_FinishPanel, "field 'rl_FinishPanel'", RelativeLayout.class);
        target.recyclerView_Content = Utils.findRequiredViewAsType(view, R.id.recyclerView_Content, "field 'recyclerView_Content'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_FinishPanel = null;
        target.recyclerView_Content = null;

        this.target = null;
    }
}
