/*
 * Binds RecommendBookActivity's view fields and routes clicks on the free-read button and the
 * detail area to OnMenuClick, which tells them apart by view id. The constructor resolves every
 * required view and fails with the quoted field or method name when an id is missing or the type
 * is wrong. unbind clears the fields, detaches both listeners and drops the target, so a second
 * call throws.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.widget.AutoTextView;
import com.ralnelin.weconreader.widget.ListenerSetBitmapImageView;

public class RecommendBookActivity_ViewBinding<T extends RecommendBookActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listeners; neither view is stored on the activity itself.
     */
    private View freeReadView;
    private View detailView;

    @UiThread
    public RecommendBookActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.commonToolbar = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonToolbar'");
        target.loadingV = Utils.findRequiredView(source, R.id.v_loading, "field 'loadingV'");
        target.ivBookImg = Utils.findRequiredViewAsType(source, R.id.iv_book_image, "field 'ivBookImg'", ListenerSetBitmapImageView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.ratingNum = Utils.findRequiredViewAsType(source, R.id.ratingNum, "field 'ratingNum'", TextView.class);
        target.ratingScore = Utils.findRequiredViewAsType(source, R.id.ratingScore, "field 'ratingScore'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivIntroduction = Utils.findRequiredViewAsType(source, R.id.ivIntroduction, "field 'ivIntroduction'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", AutoTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.freeRead, "method 'OnMenuClick'");
        freeReadView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous
        // click has finished being handled, so a fast double tap does not open the same screen
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnMenuClick(clicked);
            }
        });
        // Same listener type for the detail area; both pass the clicked view so OnMenuClick's
        // switch can read its id.
        view = Utils.findRequiredView(source, R.id.rl_book_detail, "method 'OnMenuClick'");
        detailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnMenuClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonToolbar = null;
        target.loadingV = null;
        target.ivBookImg = null;
        target.appBarLayout = null;
        target.tvBookName = null;
        target.ratingBar = null;
        target.ratingNum = null;
        target.ratingScore = null;
        target.tvAuthor = null;
        target.tvTitle = null;
        target.ivIntroduction = null;
        target.tvContent = null;

        // Listeners are removed while the stored views are still at hand, so the views stop
        // calling into the activity.
        freeReadView.setOnClickListener(null);
        freeReadView = null;
        detailView.setOnClickListener(null);
        detailView = null;

        this.target = null;
    }
}
