/*
 * Fills RatingDetailActivity's view fields from a source view and clears them all on unbind. Each
 * single view and each of the three five-element arrays is looked up by id. A missing id makes the
 * lookup fail instead of leaving a null field.
 */
package com.ralnelin.weconreader.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.widget.ListenerSetBitmapImageView;

public class RatingDetailActivity_ViewBinding<T extends RatingDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RatingDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Typed lookups also check the view's class, so changing the layout to a different widget type
    // fails here.
    target.tvScoreDetail = Utils.findRequiredViewAsType(source, R.id.tvScoreDetail, "field 'tvScoreDetail'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.scoreAllCount = Utils.findRequiredViewAsType(source, R.id.scoreAllCount, "field 'scoreAllCount'", TextView.class);
    target.ivBookImage = Utils.findRequiredViewAsType(source, R.id.iv_book_image, "field 'ivBookImage'", ListenerSetBitmapImageView.class);
    target.llRating = Utils.findRequiredViewAsType(source, R.id.llRating, "field 'llRating'", RelativeLayout.class);
    // Only a plain View is needed for the toolbar container, so no type is checked.
    target.commonToolbar = Utils.findRequiredView(source, R.id.commonToolbar, "field 'commonToolbar'");
    // Array order follows the ids 1 to 5, so tvRates[0] is tvRate1. The activity writes the 5-star
    // percentage into index 0, so tvRate1 shows the 5-star share.
    target.tvRates = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tvRate1, "field 'tvRates'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvRate2, "field 'tvRates'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvRate3, "field 'tvRates'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvRate4, "field 'tvRates'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tvRate5, "field 'tvRates'", TextView.class));
    // The bars keep the same 1-to-5 id order, and the activity sizes each by changing its layout
    // width, so only View is required.
    target.ratingCountBars = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.ratingCountBar1, "field 'ratingCountBars'"), 
        Utils.findRequiredView(source, R.id.ratingCountBar2, "field 'ratingCountBars'"), 
        Utils.findRequiredView(source, R.id.ratingCountBar3, "field 'ratingCountBars'"), 
        Utils.findRequiredView(source, R.id.ratingCountBar4, "field 'ratingCountBars'"), 
        Utils.findRequiredView(source, R.id.ratingCountBar5, "field 'ratingCountBars'"));
    // These labels receive the star level, 5 for index 0 down to 1 for index 4.
    target.tvBookRatingCounts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount1, "field 'tvBookRatingCounts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount2, "field 'tvBookRatingCounts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount3, "field 'tvBookRatingCounts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount4, "field 'tvBookRatingCounts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_BookGiftCount5, "field 'tvBookRatingCounts'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is nulled last in the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvScoreDetail = null;
    target.ratingBar = null;
    target.scoreAllCount = null;
    target.ivBookImage = null;
    target.llRating = null;
    target.commonToolbar = null;
    // Clearing the three arrays releases all fifteen row views at once.
    target.tvRates = null;
    target.ratingCountBars = null;
    target.tvBookRatingCounts = null;

    this.target = null;
  }
}
