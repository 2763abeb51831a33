/*
 * Manages two overlay panels on the reading screen: a recommendation banner and a book info panel,
 * whose views are bound from the content view in the constructor. The activity calls showRecommend
 * with a vertical position and the current text colour. That call places the banner once, restyles
 * its border only when the colour changes, and remembers the recommendation so that a tap on the
 * banner opens that book's detail through the activity. showInfoPanel moves the info panel on
 * screen and fills it from the activity's current BookInfo. A tap on the info panel slides it left
 * by one screen width, to the same place hideInfoPanel puts it with no animation.
 */
package com.ralnelin.weconreader.widget;

import android.animation.ObjectAnimator;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.BookReadRecommend;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.ViewUtils;

/**
 * 阅读界面的其他UI元素，例如书籍信息面板、推荐面板等。
 */
public class BookReadOtherUi implements View.OnClickListener {

    /**
     * Length in milliseconds of the info panel's slide-out animation.
     */
    private static final int ANIMATION_DURATION = 400;

    /**
     * Filled by ButterKnife.bind in the constructor; each of these views must exist in the content
     * view with the matching type or binding throws.
     */
    @BindView(R.id.rl_RecommendPanel) RelativeLayout rl_BookRecommendPanel;
    @BindView(R.id.tv_RecommendText) TextView tv_RecommendText;
    @BindView(R.id.rl_BookInfoPanel) RelativeLayout rl_BookInfoPanel;
    @BindView(R.id.iv_BookInfoWebFace) ImageView iv_BookInfoWebFace;
    @BindView(R.id.tv_BookName) TextView tv_BookName;
    @BindView(R.id.tv_BookInfoAuthor) TextView tv_BookInfoAuthor;
    @BindView(R.id.tv_BookInfoWordCount) TextView tv_BookInfoWordCount;
    @BindView(R.id.tv_BookInfoCopyright1) TextView tv_BookInfoCopyright1;
    @BindView(R.id.tv_BookInfoCopyright2) TextView tv_BookInfoCopyright2;

    private BookReadActivity activity;
    private Handler handler;
    /**
     * Created on the first tap of the info panel and reused after that, so its end value is always
     * the screen width read at construction.
     */
    private ObjectAnimator infoPanelAnimator;
    // 上次应用到推荐面板的文字/边框颜色
    private int recommendColor;
    /**
     * Read from dimension resources in pixels: the border becomes the banner's stroke width, and
     * the height offsets the banner above the top passed to showRecommend.
     */
    private final float recommendPanelBorder;
    private final float recommendPanelHeight;
    private final int screenWidth;
    private BookReadRecommend recommend;
    /**
     * Zero means the banner has not been placed yet; showRecommend sets it from the first top it
     * receives.
     */
    private float recommendPanelTop = 0;
    private ImageLoader imageLoader;
    /**
     * Cover image options: no load animation, and the default user icon both while loading and
     * when loading fails.
     */
    private DisplayOptions pageTurnSettings;

    /**
     * Binding has to come first because setTopMargin below uses rl_BookRecommendPanel; the
     * status-bar margin is only a starting position until showRecommend moves the banner.
     */
    public BookReadOtherUi(BookReadActivity activity, View contentView, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        ButterKnife.bind(this, contentView);

        screenWidth = DisplayUtils.getScreenWidth(activity);
        recommendPanelHeight = activity.getResources().getDimension(R.dimen.ReadRecommendPanelHeight);
        recommendPanelBorder = activity.getResources().getDimension(R.dimen.ReadRecommendPanelBorderSize);

        ViewUtils.setTopMargin(rl_BookRecommendPanel, DisplayUtils.getStatusBarHeight(activity));

        imageLoader = ImageLoader.getInstance(activity);
        pageTurnSettings = new DisplayOptions();
        pageTurnSettings.setAnimation(null);
        pageTurnSettings.setAnimationType(1);
        pageTurnSettings.setLoadingBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.user_icon_normal));
        pageTurnSettings.setLoadFailBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.user_icon_normal));
    }

    private BookInfo getBookInfo() {
        return activity.getBookInfo();
    }

    //==============================================================================================点击事件

    @Override
    @OnClick({R.id.rl_RecommendPanel, R.id.rl_BookInfoPanel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_RecommendPanel: {
                // With no recommendation shown yet the tap does nothing; otherwise the activity
                // gets a BookInfo that carries only the book and recommendation ids.
                if (recommend != null) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.bookId = recommend.bookId;
                    bookInfo.recommendId = recommend.recommendId;
                    activity.openBookDetail(bookInfo);
                }
                break;
            }
            case R.id.rl_BookInfoPanel: {
                if (infoPanelAnimator == null) {
                    infoPanelAnimator = ObjectAnimator.ofFloat(rl_BookInfoPanel, "translationX", 0, -screenWidth)
                            .setDuration(ANIMATION_DURATION);
                }
                // A tap during a running slide is ignored so the animation is not cut short; a tap
                // after it ends runs it again, which first snaps translationX back to 0.
                if (!infoPanelAnimator.isRunning()) {
                    infoPanelAnimator.start();
                }
                break;
            }
        }
    }

    //==============================================================================================显示隐藏

    public void setRecommendVisible(boolean visible) {
        if (visible) {
            ViewUtils.visible(rl_BookRecommendPanel);
        } else {
            ViewUtils.gone(rl_BookRecommendPanel);
        }
    }

    /**
     * The banner's bottom is lined up with top: for a top of 800 px and a panel height of 60 px,
     * the top margin becomes 740 px. Later calls keep that position while recommendPanelTop is
     * non-zero.
     */
    public void showRecommend(BookReadRecommend recommend, float top, int textColor) {
        if (recommendPanelTop == 0) {
            recommendPanelTop = top - recommendPanelHeight;
            ViewUtils.setTopMargin(rl_BookRecommendPanel, (int) recommendPanelTop);
        }
        // A new transparent GradientDrawable with a stroke in the text colour is built only when
        // the colour differs from the last one applied, so repeated calls with the same colour
        // keep the current background.
        if (textColor != recommendColor) {
            recommendColor = textColor;
            tv_RecommendText.setTextColor(recommendColor);

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(activity, android.R.color.transparent));
            gd.setStroke((int) recommendPanelBorder, recommendColor);
            rl_BookRecommendPanel.setBackground(gd);
        }
        tv_RecommendText.setText(recommend.content);
        // Stored so a later tap on the banner opens this recommendation.
        this.recommend = recommend;
        setRecommendVisible(true);
    }

    /**
     * Moves the panel one screen width to the left, off screen, with no animation; on a 1080 px
     * wide screen translationX becomes -1080.
     */
    public void hideInfoPanel() {
        rl_BookInfoPanel.setTranslationX(-screenWidth);
    }

    /**
     * Uses one colour for every text view in the panel; setInfoPanelBackgroundResource does the
     * same but takes a drawable resource for the background.
     */
    public void setInfoPanelColors(int textColor, int backgroundColor) {
        rl_BookInfoPanel.setBackgroundColor(backgroundColor);
        tv_BookName.setTextColor(textColor);
        tv_BookInfoAuthor.setTextColor(textColor);
        tv_BookInfoWordCount.setTextColor(textColor);
        tv_BookInfoCopyright1.setTextColor(textColor);
        tv_BookInfoCopyright2.setTextColor(textColor);
    }

    public void setInfoPanelBackgroundResource(int textColor, int bgResId) {
        rl_BookInfoPanel.setBackgroundResource(bgResId);
        tv_BookName.setTextColor(textColor);
        tv_BookInfoAuthor.setTextColor(textColor);
        tv_BookInfoWordCount.setTextColor(textColor);
        tv_BookInfoCopyright1.setTextColor(textColor);
        tv_BookInfoCopyright2.setTextColor(textColor);
    }

    /**
     * Resets translationX to 0 so the panel is back in its laid-out position, then reads the
     * activity's BookInfo for each field; author and word count are passed as the format argument
     * of their string resources.
     */
    public void showInfoPanel() {
        rl_BookInfoPanel.setTranslationX(0);
        imageLoader.display(iv_BookInfoWebFace, getBookInfo().webface, pageTurnSettings);
        tv_BookName.setText(getBookInfo().bookName);
        tv_BookInfoAuthor.setText(activity.getString(R.string.read_BookInfoAuthorF, getBookInfo().author));
        tv_BookInfoWordCount.setText(activity.getString(R.string.read_BookInfoWordCountF, getBookInfo().wordsum));
    }
}
