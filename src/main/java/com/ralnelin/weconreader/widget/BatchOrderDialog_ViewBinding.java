/*
 * Binds and releases BatchOrderDialog's three view fields. The constructor finds each required
 * view by id in the source view and assigns it to the target. unbind clears those fields and then
 * the target reference.
 */
package com.ralnelin.weconreader.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class BatchOrderDialog_ViewBinding<T extends BatchOrderDialog> implements Unbinder {
    protected T target;

    @UiThread
    public BatchOrderDialog_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, naming
        // the field in its message.
        target.rl_ProgressPanel = Utils.findRequiredViewAsType(source, R.id.rl_ProgressPanel, "field 'rl_ProgressPanel'", RelativeLayout.class);
        target.tv_Tips = Utils.findRequiredViewAsType(source, R.id.tv_Tips, "field 'tv_Tips'", TextView.class);
        target.rv_BatchOptionList = Utils.findRequiredViewAsType(source, R.id.rv_BatchOptionList, "field 'rv_BatchOptionList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_ProgressPanel = null;
        target.tv_Tips = null;
        target.rv_BatchOptionList = null;

        this.target = null;
    }
}
