// Stand-in for hedgehog RatingBar (com.hedgehog.ratingbar.RatingBar): a row of five star images,
// each a child view, filled to the given star count (halves allowed); tapping a star sets the
// rating when the bar is clickable.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    private boolean mClickable = true;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    /**
     * The bar always has five stars drawn with the platform star images, and the view's own XML
     * attributes are not read. The library's RatingBar takes star count, images, size and
     * clickability from its attributes.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            final int count = i + 1;
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        setStar(count);
                        if (onRatingChangeListener != null) {
                            onRatingChangeListener.onRatingChange(count);
                        }
                    }
                }
            });
            addView(star);
        }
        setStar(0);
    }

    public void setmClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    /** Fills whole stars up to starCount and half a star for a remainder of at least one half. */
    public void setStar(float starCount) {
        int full = (int) starCount;
        boolean half = starCount - full >= 0.5f;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            if (i < full) {
                star.setImageResource(android.R.drawable.btn_star_big_on);
            } else if (i == full && half) {
                star.setImageDrawable(halfStar());
            } else {
                star.setImageResource(android.R.drawable.btn_star_big_off);
            }
        }
    }

    private Drawable halfStar() {
        ClipDrawable filled = new ClipDrawable(getResources().getDrawable(android.R.drawable.btn_star_big_on),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        filled.setLevel(5000);
        return new LayerDrawable(new Drawable[]{getResources().getDrawable(android.R.drawable.btn_star_big_off), filled});
    }
}
