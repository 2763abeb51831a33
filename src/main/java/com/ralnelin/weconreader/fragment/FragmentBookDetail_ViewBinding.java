/*
 * Binds the book-detail fragment's fields to views found by id under a source view, and sends
 * clicks on six of those views to the fragment's single onClick method through debouncing
 * listeners. The constructor does every lookup at once and fails if a required id is missing,
 * naming the field or method in the error text. unbind undoes the work: it nulls the target's
 * fields, detaches the six listeners and drops the target. A second unbind call throws.
 */
package com.ralnelin.weconreader.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.widget.ListenerSetBitmapImageView;

/**
 * The bound type is generic so that a subclass of FragmentBookDetail can use the same binder. The
 * target reference is held only until unbind clears it.
 */
public class FragmentBookDetail_ViewBinding<T extends FragmentBookDetail> implements Unbinder {
    protected T target;

    /**
     * These six views are kept so that unbind can remove their click listeners. Three of them
     * (rl_Menu, cdRating, freeRead) have no field on the target, so this binder holds the only
     * reference to them.
     */
    private View viewTvScore;
    private View viewLlIntroduce;
    private View viewLlCollectionStatus;
    private View viewRlMenu;
    private View viewCdRating;
    private View viewFreeRead;

    @UiThread
    public FragmentBookDetail_ViewBinding(final T target, View source) {
        this.target = target;

        // Temporary holder reused for each view that gets both a field and a listener, or only a
        // listener.
        View view;
        // The toolbar is stored as a plain View, so no type cast is checked here, unlike the
        // fields that follow.
        target.commonToolbar = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonToolbar'");
        target.llBg = Utils.findRequiredViewAsType(source, R.id.llBg, "field 'llBg'", RelativeLayout.class);
        target.ivBookImage = Utils.findRequiredViewAsType(source, R.id.iv_book_image, "field 'ivBookImage'", ListenerSetBitmapImageView.class);
        target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'nestScrollView'", NestedScrollView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tvBookName, "field 'tvBookName'", TextView.class);
        target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.wordNum, "field 'tvWordCount'", TextView.class);
        target.bookStatus = Utils.findRequiredViewAsType(source, R.id.bookStatus, "field 'bookStatus'", TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.bookScore = Utils.findRequiredViewAsType(source, R.id.book_score, "field 'bookScore'", TextView.class);
        target.scoreAllCount = Utils.findRequiredViewAsType(source, R.id.score_all_count, "field 'scoreAllCount'", TextView.class);
        // The view is looked up once and then cast, so the same object receives both the field
        // assignment and the listener. The description string covers both uses in case the lookup
        // fails.
        view = Utils.findRequiredView(source, R.id.tvScore, "field 'tvScore' and method 'onClick'");
        target.tvScore = Utils.castView(view, R.id.tvScore, "field 'tvScore'", TextView.class);
        viewTvScore = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before they reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same target.onClick, so the fragment has to tell the
                // source apart by v.getId().
                target.onClick(v);
            }
        });
        target.tvMenuCount = Utils.findRequiredViewAsType(source, R.id.tv_MenuCount, "field 'tvMenuCount'", TextView.class);
        target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
        target.tvDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_DetailStatus, "field 'tvDetailStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_introduce, "field 'llIntroduce' and method 'onClick'");
        target.llIntroduce = Utils.castView(view, R.id.ll_introduce, "field 'llIntroduce'", LinearLayout.class);
        viewLlIntroduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvLike = Utils.findRequiredViewAsType(source, R.id.rvLike, "field 'rvLike'", RecyclerView.class);
        target.llLikeBookPanel = Utils.findRequiredViewAsType(source, R.id.ll_likeBookPanel, "field 'llLikeBookPanel'", LinearLayout.class);
        target.rvAbout = Utils.findRequiredViewAsType(source, R.id.rvAbout, "field 'rvAbout'", RecyclerView.class);
        target.ll_authorPanel = Utils.findRequiredViewAsType(source, R.id.ll_authorPanel, "field 'll_authorPanel'", LinearLayout.class);
        target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_Original, "field 'tvOriginal'", TextView.class);
        target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
        target.rlPanel = Utils.findRequiredViewAsType(source, R.id.rlPanel, "field 'rlPanel'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.llCollectionStatus, "field 'llCollectionStatus' and method 'onClick'");
        target.llCollectionStatus = Utils.castView(view, R.id.llCollectionStatus, "field 'llCollectionStatus'", LinearLayout.class);
        viewLlCollectionStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivCollectState = Utils.findRequiredViewAsType(source, R.id.ivCollectState, "field 'ivCollectState'", ImageView.class);
        target.tvCollectState = Utils.findRequiredViewAsType(source, R.id.tvCollectState, "field 'tvCollectState'", TextView.class);
        // rl_Menu is bound only for its click. No field on the target is set, and only the method
        // name appears in the error text.
        view = Utils.findRequiredView(source, R.id.rl_Menu, "method 'onClick'");
        viewRlMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cdRating, "method 'onClick'");
        viewCdRating = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.freeRead, "method 'onClick'");
        viewFreeRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so this check makes a repeated call fail instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonToolbar = null;
        target.llBg = null;
        target.ivBookImage = null;
        target.nestScrollView = null;
        target.tvBookName = null;
        target.tvWordCount = null;
        target.bookStatus = null;
        target.tvAuthor = null;
        target.ratingBar = null;
        target.bookScore = null;
        target.scoreAllCount = null;
        target.tvScore = null;
        target.tvMenuCount = null;
        target.tvIntroduce = null;
        target.tvDetailStatus = null;
        target.llIntroduce = null;
        target.rvLike = null;
        target.llLikeBookPanel = null;
        target.rvAbout = null;
        target.ll_authorPanel = null;
        target.tvOriginal = null;
        target.rlLoading = null;
        target.rlPanel = null;
        target.llCollectionStatus = null;
        target.ivCollectState = null;
        target.tvCollectState = null;

        // Each listener is an anonymous class that captures target, so detaching it stops the
        // views from keeping the fragment reachable.
        viewTvScore.setOnClickListener(null);
        viewTvScore = null;
        viewLlIntroduce.setOnClickListener(null);
        viewLlIntroduce = null;
        viewLlCollectionStatus.setOnClickListener(null);
        viewLlCollectionStatus = null;
        viewRlMenu.setOnClickListener(null);
        viewRlMenu = null;
        viewCdRating.setOnClickListener(null);
        viewCdRating = null;
        viewFreeRead.setOnClickListener(null);
        viewFreeRead = null;

        // Cleared last, after the listeners are gone. This is what trips the guard on any later
        // unbind call.
        this.target = null;
    }
}
