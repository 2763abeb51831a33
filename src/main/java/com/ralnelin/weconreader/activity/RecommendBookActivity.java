/*
 * Shows a recommended book. The recommendation title, image and text come from the BookInfo in the
 * intent, and the cover, name, rating and author appear once BookInfoTask delivers full details.
 * onCreate binds the views, fills bookInfo from the extras, draws the recommendation part and
 * starts the detail request. handleMessage replaces bookInfo with the result and calls
 * showBookInfo. The free-read button looks up history before opening BookReadActivity, the detail
 * area and rating stars open BookDetailActivity, and returning from any activity loads the details
 * again.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookHistory;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.listener.BlurBackgroundSetter;
import com.ralnelin.weconreader.logic.BookHistoryTask;
import com.ralnelin.weconreader.logic.BookInfoTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.AutoTextView;
import com.ralnelin.weconreader.widget.ListenerSetBitmapImageView;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐相关书详情
 */
public class RecommendBookActivity extends BaseActivity {

    /**
     * Filled from the intent by AutoBundle.bind and later replaced by the loaded details; every
     * screen method reads it.
     */
    @AutoBundleField
    BookInfo bookInfo;

    private int screenWidth, coverHeight;

    @BindView(R.id.iv_book_image)
    ListenerSetBitmapImageView ivBookImg;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.ratingNum)
    TextView ratingNum;
    @BindView(R.id.ratingScore)
    TextView ratingScore;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.v_loading)
    View loadingV;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivIntroduction)
    ImageView ivIntroduction;
    @BindView(R.id.tvContent)
    AutoTextView tvContent;

    @BindView(R.id.commonToolbar)
    View commonToolbar;
    private ImageLoader imageLoader;

    /**
     * 打开书本详情码
     **/
    public static final int REQUEST_BOOK_DETAIL = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_recommend);
        ButterKnife.bind(this);
        // Must run before initView, which reads bookInfo.title, img and content.
        AutoBundle.bind(this);
        initView();
        loadRecommendation();
    }

    private void initView() {
        ViewUtils.visible(loadingV);

        screenWidth = DisplayUtils.getScreenWidth((Context) this);
        // Keeps a 2.13 width-to-height ratio after a 30dp margin. With a 1080-pixel screen and the
        // margin at 90 pixels, (1080 - 90) / 2.13 ≈ 464.8, which the cast truncates to 464.
        coverHeight = (int) ((screenWidth - DisplayUtils.dpToPx(this, 30.0f)) / 2.13f);
        ToolbarHelper.with(this, commonToolbar).setTitle(R.string.recommend_detail).build();

        imageLoader = ImageLoader.getInstance(this);
        imageLoader.setLoadingImage(R.drawable.book_default);
        imageLoader.setLoadFailImage(R.drawable.book_default);

        // Each child of the rating bar gets its own listener, so tapping any star opens the detail
        // page just as the detail area does.
        for (int i = 0; i < ratingBar.getChildCount(); i++) {
            ratingBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBookDetail();
                }
            });
        }

        //推荐详情
        tvTitle.setText(bookInfo.title);
        ivIntroduction.getLayoutParams().height = coverHeight;
        Glide.with(this).load(bookInfo.img).placeholder(R.drawable.icon_community_list).into(ivIntroduction);
        tvContent.setText(bookInfo.content);
    }

    private void showBookInfo() {
        ViewUtils.gone(loadingV);
        // The cover is loaded only when webface is set; the URL is also stored as the view's tag,
        // and BlurBackgroundSetter is attached with the app bar.
        if (bookInfo.webface != null) {
            ivBookImg.setTag(bookInfo.webface);
            ivBookImg.setOnSetBitmapListener(new BlurBackgroundSetter(this, appBarLayout));
            imageLoader.display(ivBookImg, bookInfo.webface);
        }
        tvBookName.setText(bookInfo.bookName);
        // The score is halved for the stars, so a score of 8 shows four, while ratingNum shows the
        // raw score through formatOneDecimal.
        ratingBar.setStar(bookInfo.score / 2.0f);
        ratingBar.setmClickable(false);
        ratingNum.setText(AppUtils.formatOneDecimal(bookInfo.score));
        ratingScore.setText(String.format(getString(R.string.rating_num), bookInfo.scoreUserCount));
        tvAuthor.setText(String.format(getString(R.string.author), bookInfo.author));

    }

    /**
     * 立即阅读、作品详情 的点击事件
     */
    @OnClick({R.id.rl_book_detail, R.id.freeRead})
    public void OnMenuClick(View v) {
        switch (v.getId()) {
            case R.id.freeRead:
                trackEvent("FreeReadBookClick", bookInfo.bookId + "");
                // The reply in msg.obj sets the start point. A history with a nonzero menuId
                // resumes there, while no history or menuId 0 opens with menuId 1 and hasHistory
                // 0.
                new BookHistoryTask(new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        BookHistory bookHistory = (BookHistory) msg.obj;
                        Intent intent = BookReadActivityAutoBundle.createIntentBuilder(bookInfo)
                                .withMenuId((bookHistory != null && bookHistory.menuId != 0) ? bookHistory.menuId : 1)
                                .withContinueRead((bookHistory != null && bookHistory.menuId >= 1) ? 1 : 0)
                                .createIntent(RecommendBookActivity.this);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                        // Returning false tells the Handler the callback did not fully consume the
                        // message, so its own handleMessage still runs.
                        return false;
                    }
                })
                        , bookInfo).execute(5);
                break;
            case R.id.rl_book_detail:
                openBookDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1015:
                // A null payload keeps the current bookInfo and leaves the loading view showing.
                if (msg.obj != null) {
                    bookInfo = (BookInfo) msg.obj;
                    showBookInfo();
                }
                break;
            default:
                break;
        }
    }

    private void openBookDetail() {
        trackEvent("BookDetailSkipClick", bookInfo.bookId + "");
        Intent intent = new Intent();
        intent.putExtra("bookInfo", bookInfo);
        intent.setClass(this, BookDetailActivity.class);
        startActivityForResult(intent, REQUEST_BOOK_DETAIL);
        overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
    }

    /**
     * Uses the two-argument task when recommendId is null or empty and the three-argument one
     * otherwise; either way the reply comes back through handler with what 1015.
     */
    private void loadRecommendation() {
        (TextUtils.isEmpty(bookInfo.recommendId) ?
                new BookInfoTask(bookInfo.bookId, handler)
                : new BookInfoTask(bookInfo.bookId, bookInfo.recommendId, handler)).execute(new Boolean[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the request and result codes are.
        loadRecommendation();
    }

    /**
     * The label goes under the key "bookId" and is sent with the event id to trackEvent.
     */
    public void trackEvent(String evnId, String evnLabel) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("bookId", evnLabel);
        trackEvent(evnId,paramsMap);
    }
}
