/*
 * Wires the three buttons of the finish-reading header to HeadViewHolder.onMenuClick. The
 * constructor looks up each button by id in the header view, keeps it in a field and gives it a
 * debouncing click listener that forwards the clicked view. unbind removes each listener and drops
 * the references so the holder and its header can be released. unbind may run only once, since it
 * clears target and fails if called again.
 */
package com.ralnelin.weconreader.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class BookReadFinishUi$HeadViewHolder_ViewBinding<T extends BookReadFinishUi.HeadViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listeners from these buttons.
     */
    private View viewRecommend;
    private View viewReward;
    private View viewWhip;

    @UiThread
    public BookReadFinishUi$HeadViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_Recommend, "method 'onMenuClick'");
        viewRecommend = view;
        // DebouncingOnClickListener drops clicks that follow too closely on a previous one, so a
        // quick double tap sends one request from onMenuClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_Reward, "method 'onMenuClick'");
        viewReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_Whip, "method 'onMenuClick'");
        viewWhip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        viewRecommend.setOnClickListener(null);
        viewRecommend = null;
        viewReward.setOnClickListener(null);
        viewReward = null;
        viewWhip.setOnClickListener(null);
        viewWhip = null;

        this.target = null;
    }
}
