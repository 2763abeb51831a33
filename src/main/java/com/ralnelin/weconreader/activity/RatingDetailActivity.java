/*
 * Shows a book's rating breakdown: the average score, a star bar and the total number of raters.
 * For each star level from 5 down to 1 it also shows a percentage and a bar whose width animates
 * in proportion to that share. bookInfo comes from the intent through AutoBundle. The cover is
 * loaded through ImageLoader with a BlurBackgroundSetter listener on llRating, and the toolbar
 * starts with a fully transparent background over the header.
 */
package com.ralnelin.weconreader.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.listener.BlurBackgroundSetter;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.widget.ListenerSetBitmapImageView;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

public class RatingDetailActivity extends BaseActivity {

    @AutoBundleField
    BookInfo bookInfo;

    @BindView(R.id.tvScoreDetail)
    TextView tvScoreDetail;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.scoreAllCount)
    TextView scoreAllCount;
    @BindView(R.id.iv_book_image)
    ListenerSetBitmapImageView ivBookImage;
    @BindView(R.id.llRating)
    RelativeLayout llRating;
    @BindView(R.id.commonToolbar)
    View commonToolbar;

    @BindViews({R.id.tvRate1, R.id.tvRate2, R.id.tvRate3, R.id.tvRate4, R.id.tvRate5})
    TextView[] tvRates;
    @BindViews({R.id.ratingCountBar1, R.id.ratingCountBar2, R.id.ratingCountBar3, R.id.ratingCountBar4, R.id.ratingCountBar5})
    View[] ratingCountBars;
    @BindViews({R.id.tv_BookGiftCount1, R.id.tv_BookGiftCount2, R.id.tv_BookGiftCount3, R.id.tv_BookGiftCount4, R.id.tv_BookGiftCount5})
    TextView[] tvBookRatingCounts;

    private ImageLoader imageLoader;

    /**
     * 1 2 3 4 5 分的打分人数
     */
    private List<Integer> scores = new ArrayList<>();
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        ButterKnife.bind(this);
        // bookInfo must be bound before initViews, which reads it throughout.
        AutoBundle.bind(this);
        DisplayUtils.setTranslucentStatus(this);
        initViews();
    }

    private void initViews(){
        imageLoader = ImageLoader.getInstance(this);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);

        toolbar = ToolbarHelper.with(this, commonToolbar).setTitle(bookInfo.bookName).enableTranslucent(true).setBackVisible(true).titleColor(R.color.white).backIcon(R.drawable.icon_back_white).build();
        // mutate gives this toolbar its own drawable state, so setting alpha 0 does not change
        // other views that share the same drawable.
        toolbar.getBackground().mutate().setAlpha(0);
        // With a translucent status bar, the toolbar grows by the status bar height and pads its
        // top by the same amount. This keeps its contents below the bar.
        if(DisplayUtils.isTranslucentStatus(this)){
            toolbar.getLayoutParams().height = DisplayUtils.getActionBarHeight(this) + DisplayUtils.getStatusBarHeight(this);
            toolbar.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
        }

        // 大图
        if (bookInfo.webface != null) {
            ivBookImage.setTag(bookInfo.webface);
            // The listener is attached before display, so it is already in place when the loaded
            // bitmap is set.
            ivBookImage.setOnSetBitmapListener(new BlurBackgroundSetter(this, llRating));
            imageLoader.display(ivBookImage, bookInfo.webface);
        }
        // 评分
        tvScoreDetail.setText(AppUtils.formatOneDecimal(bookInfo.score));
        // The star bar gets half the score, so a score of 8.6 shows 4.3 stars.
        ratingBar.setStar(bookInfo.score / 2.0f);
        ratingBar.setmClickable(false);
        scoreAllCount.setText(String.format(getString(R.string.rating_num), bookInfo.scoreUserCount));

        // 各项评分
        collectScores();
        // Rows run from 5 stars down to 1. Index i reads scores at length - (i + 1) and is
        // labelled length - i, so i = 0 reads index 4, the 5-star count, and is labelled 5.
        for (int i = 0; i < ratingCountBars.length; i++) {
            final View bar = ratingCountBars[i];
            // This is the share of all raters at this level. With 30 five-star raters out of 120,
            // ratio is 0.25 and the text shows 25 with one decimal and a percent sign.
            float ratio = bookInfo.scoreUserCount == 0 ? 0 : ((float) scores.get(ratingCountBars.length - (i + 1))) / bookInfo.scoreUserCount;
            tvRates[i].setText(AppUtils.formatOneDecimal(100*ratio)+"%");
            tvBookRatingCounts[i].setText(String.format(getString(R.string.rating), ratingCountBars.length- i));

            // The target width is ratio times 180 dp in pixels, so 0.25 grows the bar from 0 to a
            // width of 45 dp over 2000 ms.
            final ValueAnimator va = ValueAnimator.ofInt(0, (int) (ratio * DisplayUtils.dpToPx(this, 180)));
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
                    layoutParams.width = val;
                    bar.setLayoutParams(layoutParams);
                }
            });
            va.setDuration(2000);
            va.start();
        }
    }
    /**
     * Order matters: index 0 holds the 1-star count and index 4 the 5-star count, as the reversed
     * lookup in initViews expects.
     */
    private void collectScores() {
        scores.add(bookInfo.score_1_user);
        scores.add(bookInfo.score_2_user);
        scores.add(bookInfo.score_3_user);
        scores.add(bookInfo.score_4_user);
        scores.add(bookInfo.score_5_user);
    }
}
