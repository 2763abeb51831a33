/*
 * Lets the user rate a book with a star bar and submit the rating. The bar's listener keeps the
 * latest value as an integer score. The submit button refuses a zero score; otherwise it shows a
 * loading dialog and starts a task with the book id and score. The result comes back through
 * handleMessage, which either closes the screen with RESULT_OK or shows the error.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.BookScoreTask;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

public class ScoreMarkActivity extends BaseActivity {
    @BindView(R.id.commonToolbar)
    View commonTbLl;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.score_commit_tv)
    TextView commitScoreTv;
    @AutoBundleField(required = false)
    public String bookId;

    /**
     * Whole-star rating, 0 until the user rates. The fractional part is dropped, so 3.5 stars
     * becomes 3 and half a star becomes 0.
     */
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_mark);
        ButterKnife.bind(this);
        AutoBundle.bind(this);
        setupRatingBar();
    }

    private void setupRatingBar() {
        ToolbarHelper.with(this, commonTbLl)
                .setTitle(getString(R.string.score_mark)).build();

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                score = (int) RatingCount;
            }
        });

    }

    @OnClick(R.id.score_commit_tv)
    public void onViewClicked() {
        trackEvent("SubmitClick");
        // A score of 0, from no rating or from a rating below one star, blocks submission.
        if (score == 0) {
            showToast("请点击星星评分");
        } else {
            showLoading("提交中...");
            submitScore();
        }
    }

    private void submitScore() {
        BookScoreTask task = new BookScoreTask(handler, bookId, score);
        task.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.w_score_mark://提交评分
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    // Only code 200 counts as success. The loading dialog is hidden only on
                    // failure, since success finishes the activity.
                    if (result.code == 200) {
                        showToast(getString(R.string.score_mark_feedback));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(result.errorMsg);
                        hideLoading();
                    }
                }
                break;
        }
    }

}
