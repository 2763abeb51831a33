/*
 * Assigns IndexActivity's pager and tab layout fields from the source view by id, and throws if
 * either view is missing or of the wrong type. unbind nulls both fields and may run only once.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.widget.ReaderViewPager;

public class IndexActivity_ViewBinding<T extends IndexActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IndexActivity_ViewBinding(T target, View source) {
        this.target = target;

        // IndexActivity.initTabs dereferences both fields, so binding has to finish before it
        // runs.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_index, "field 'viewPager'", ReaderViewPager.class);
        target.tl_TabLayout = Utils.findRequiredViewAsType(source, R.id.tl_TabLayout, "field 'tl_TabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind on an already cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.tl_TabLayout = null;

        this.target = null;
    }
}
