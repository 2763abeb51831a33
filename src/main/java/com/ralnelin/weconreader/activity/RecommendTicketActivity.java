/*
 * Shows a pop-up panel where the user taps a rocket to pick how many recommendation tickets to
 * give the book passed in the intent, then submits them. onResume asks BookTicketTask for the
 * user's ticket info. The reply comes back through handleMessage as what 1004 and sets
 * recommendInfo and the shown balance; until then isNoTicketLeft is true and both taps are
 * refused. Each rocket tap raises ticketsToSend, which getTicketsToSend caps at the user's ticket
 * count, and plays a bounce on iv_RocketZan. Submitting starts AddTicketTask, whose reply arrives
 * as what 1005, and plays a shake-and-fly animation that ends by hiding the panel, which then
 * calls onBackPressed.
 */
package com.ralnelin.weconreader.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.RecommendInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.constant.ClassTarget;
import com.ralnelin.weconreader.logic.BookTicketTask;
import com.ralnelin.weconreader.logic.AddTicketTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.util.CountCacheUtil;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

public class RecommendTicketActivity extends BaseActivity {

    /**
     * Filled from the launching intent by AutoBundle.bind in onCreate; later read by
     * loadRecommendInfo, sendTickets and the success branch of handleMessage.
     */
    @AutoBundleField
    BookInfo bookInfo;

    @BindView(R.id.iv_Rocket)
    ImageView iv_Rocket;
    @BindView(R.id.iv_RocketZan)
    ImageView iv_RocketZan;

    @BindView(R.id.rl_TicketBg)
    RelativeLayout rl_TicketBg;
    @BindView(R.id.ll_TicketPanel)
    LinearLayout ll_TicketPanel;
    @BindView(R.id.tv_balance) // 余额
            TextView balanceTv;
    @BindView(R.id.tv_SubmitTicket)
    TextView tv_SubmitTicket;
    @BindView(R.id.tv_RocketTip)
    TextView tv_RocketTip;


    /**
     * Null until the what-1004 reply arrives; every reader checks it for null first, directly or
     * through isNoTicketLeft.
     */
    private RecommendInfo recommendInfo;
    /**
     * Counts rocket taps; only the cap in getTicketsToSend ever lowers it, so read it through that
     * method.
     */
    private int ticketsToSend; // 推荐票的数量
    /**
     * Display-only remaining count: set from userTicket on each 1004 reply, lowered by one per
     * rocket tap and clamped at zero by refreshBalance; the send checks use
     * recommendInfo.userTicket instead.
     */
    private int balance; // 余票的数量

    /**
     * Kept in a field because the shake animator's end listener starts it; launchRocketAnimation
     * assigns it before the shake begins.
     */
    private AnimatorSet flyAnimator; // 飞行动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rommend_ticket);
        AutoBundle.bind(this);
        ButterKnife.bind(this);

        // Shows 0 until the ticket info arrives, since balance starts at zero.
        refreshBalance();
        showPanel();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so returning to the screen refreshes recommendInfo and resets
        // balance to the server count, while ticketsToSend keeps its value.
        loadRecommendInfo();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the system does not close the screen at once;
        // hidePanel plays the exit animations first.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            hidePanel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1004:// 获取书籍的推荐信息；
                // A null reply leaves recommendInfo null, so the panel stays in its no-tickets
                // state.
                if (msg.obj != null) {
                    this.recommendInfo = (RecommendInfo) msg.obj;
                    this.balance = recommendInfo.userTicket;
                    refreshBalance();
                    refreshSubmitButton();
                }
                break;
            case 1005: // 添加推荐信息；
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        Toast.makeText(RecommendTicketActivity.this,
                                R.string.recommend_success, Toast.LENGTH_SHORT).show();
                        // Adds the capped ticket count to the local Book_Recommend counter for
                        // this book.
                        CountCacheUtil.addCount(ClassTarget.Book_Recommend, bookInfo, this.getTicketsToSend());
                        // RESULT_OK tells the caller the recommendation went through; on failure
                        // no result is set.
                        setResult(RESULT_OK);
                    } else {
                        Toast.makeText(RecommendTicketActivity.this,
                                R.string.recommend_fail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RecommendTicketActivity.this,
                            R.string.recommend_fail, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @OnClick({R.id.rl_TicketBg, R.id.ll_TicketPanel, R.id.tv_SubmitTicket, R.id.iv_Rocket})
    public void onMenuClick(View view) {
        // ll_TicketPanel is bound to this method but has no case, so clicks on it do nothing.
        switch (view.getId()) {
            case R.id.rl_TicketBg:
                hidePanel();
                break;
            case R.id.tv_SubmitTicket:
                // Same three conditions that turn the button gray in refreshSubmitButton;
                // isNoTicketLeft comes first, so recommendInfo is known to be non-null before
                // userTicket is read.
                if (isNoTicketLeft() || recommendInfo.userTicket < getTicketsToSend()
                        || getTicketsToSend() == 0) {
                    showToast(R.string.not_ticket);
                    return;
                }
                showToast(getString(R.string.SendTicketByCount, getTicketsToSend()));
                // Disabling stops a second submit while the rocket flies; nothing here re-enables
                // it, since the animation ends by hiding the panel.
                tv_SubmitTicket.setEnabled(false);
                sendTickets();
                // The animation runs whatever the server answers; the outcome only shows as a
                // toast from handleMessage.
                launchRocketAnimation();
                break;
            case R.id.iv_Rocket:
                // Checks the user's total tickets, not balance, so taps past the total still pass
                // this check.
                if (isNoTicketLeft()) {
                    showToast(R.string.not_ticket);
                    break;
                }
                // With userTicket 3, a fourth tap makes this 4; refreshSubmitButton's call to
                // getTicketsToSend lowers it back to 3, while balance drops to -1 and
                // refreshBalance shows 0.
                ticketsToSend++;
                balance--;
                refreshBalance();
                refreshSubmitButton();

                // Each tap plays the bounce on the like image.
                playBounceAnimation(iv_RocketZan);

                break;
        }
    }

    /**
     * 显式弹窗界面。
     */
    private void showPanel() {
        // Guarded by the background's visibility, so a call while the panel is already shown does
        // nothing.
        if (rl_TicketBg.getVisibility() != View.VISIBLE) {
            ViewUtils.visible(rl_TicketBg);
            ViewUtils.visible(ll_TicketPanel);
            ViewUtils.visible(tv_RocketTip);
            ViewUtils.visible(iv_Rocket);
            ViewUtils.visible(iv_RocketZan);

            rl_TicketBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));

            // One Animation instance is shared by the four foreground views, so they pop in
            // together over 200 ms.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
            animation.setDuration(200);
            ll_TicketPanel.startAnimation(animation);
            tv_RocketTip.startAnimation(animation);
            iv_Rocket.startAnimation(animation);
            iv_RocketZan.startAnimation(animation);


        }
    }

    /**
     * 隐藏弹窗界面。
     */
    private void hidePanel() {
        // Only runs while the background is visible; the background becomes gone only when its
        // fade-out ends.
        if (rl_TicketBg.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The views are made gone only after the exit animation, so they stay visible
                    // while it plays.
                    ViewUtils.gone(ll_TicketPanel);
                    ViewUtils.gone(tv_RocketTip);
                    ViewUtils.gone(iv_Rocket);
                    ViewUtils.gone(iv_RocketZan);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ll_TicketPanel.startAnimation(animation);
            tv_RocketTip.startAnimation(animation);
            iv_Rocket.startAnimation(animation);
            iv_RocketZan.startAnimation(animation);

            Animation bg_animation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
            bg_animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewUtils.gone(rl_TicketBg);
                    // Leaving the screen waits until here so the fade can finish first; both the
                    // back key and a background tap end up at this call.
                    onBackPressed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rl_TicketBg.startAnimation(bg_animation);
        }
    }

    /**
     * 刷新提交按钮。
     */
    private void refreshSubmitButton() {
        // Gray when nothing can be sent: no info yet, no tickets, nothing picked, or more picked
        // than owned. Only the color changes; the click handler repeats the check.
        if (isNoTicketLeft() || recommendInfo.userTicket < getTicketsToSend()
                || getTicketsToSend() == 0) {
            tv_SubmitTicket.setBackgroundResource(R.color.gray);
        } else {
            tv_SubmitTicket.setBackgroundResource(R.color.btn_reward_recommend);
        }
    }

    /**
     * 获取要送的总数。
     */
    private int getTicketsToSend() {
        // Caps the pick at the user's ticket count and writes the cap back, so later reads and the
        // next tap start from it; before the info arrives the raw count is returned.
        if (recommendInfo != null && ticketsToSend > recommendInfo.userTicket) {
            ticketsToSend = recommendInfo.userTicket;
        }

        return ticketsToSend;
    }


    /**
     * 加载推荐信息。
     */
    private void loadRecommendInfo() {
        // The reply comes back to handleMessage as what 1004.
        new BookTicketTask(getHandler(), bookInfo.bookId + "").execute();
    }


    /**
     * 送推荐票。
     */
    private void sendTickets() {
        // Without a logged-in user no request is made and no 1005 reply comes, though the rocket
        // animation still runs.
        User user = UserManager.getUser(this);
        if (user != null) {
            AddTicketTask task = new AddTicketTask(handler, getTicketsToSend(), bookInfo, user.getNickName());
            task.execute();
        }
    }


    private void refreshBalance() {
        // balance reaches -1 when the user taps past their total, so it is clamped before display.
        if (balance < 0) {
            balance = 0;
        }
        balanceTv.setText(String.format(getString(R.string.ticket_number), balance));
    }

    /**
     * 是否没有票了。
     */
    private boolean isNoTicketLeft() {
        // True before the first 1004 reply as well as when the user has no tickets.
        return recommendInfo == null || recommendInfo.userTicket <= 0;
    }


    /**
     * 开启弹跳动画
     */
    private void playBounceAnimation(final View view) {

        // Three parabola points in pixels: start and end on the baseline 300 apart, peak 150 above
        // the midpoint.
        float[] position1 = {0f, 0f};
        float[] position2 = {300f / 2, 150f};
        float[] position3 = {300f, 0f};

        // One keyframe per pixel of horizontal travel, 300 in all, at fractions stepping by 1/300
        // from 1/300 up to 1.
        float timeLength = 300 - 0;
        Keyframe[] keyframesX = new Keyframe[((int) timeLength)];

        float length = 1.f / ((int) timeLength);

        float time = length;

        for (int i = 0; i < timeLength; i++) {
            // X moves one pixel left per keyframe, ending at -300.
            keyframesX[i] = Keyframe.ofFloat(time, -1 * (i + 1));
            time += length;
        }

        PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe("translationX", keyframesX);

        Keyframe[] keyframeY = new Keyframe[((int) timeLength)];

        time = length;

        for (int i = 0; i < timeLength; i++) {
            // Y follows the parabola, negated so the view rises on screen: at x = 150 the parabola
            // gives 150, so translationY is -150; at x = 300 it is back to 0.
            keyframeY[i] = Keyframe.ofFloat(time, -1 * parabola(position1, position3, position2, i + 1));
            time += length;
        }

        PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe("translationY", keyframeY);

        // Both holders run over 1500 ms; BounceInterpolator reshapes the timing so the view
        // bounces as it settles at the end of the arc.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, translationY, translationX).setDuration(1500);
        animator.setInterpolator(new BounceInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resets the offset so the next tap starts from the resting position.
                view.setTranslationX(0);
                view.setTranslationY(0);
            }

        });

        animator.start();


    }

    /**
     * Fits y = ax^2 + bx + c through the three points and evaluates it at x; the three x values
     * must differ, or the denominators are zero. For (0,0), (300,0) and (150,150) it gives a =
     * -1/150, b = 2, c = 0.
     */
    private float parabola(float[] p0, float[] p1, float[] p2, float x) {

        float x0 = p0[0], y0 = p0[1], x1 = p1[0], y1 = p1[1], x2 = p2[0], y2 = p2[1];

        float a = (y2 * (x0 - x1) + y1 * (x2 - x0) + y0 * (x1 - x2))
                / (x2 * x2 * (x0 - x1) + x1 * x1 * (x2 - x0) + x0 * x0 * (x1 - x2));
        float b = (y0 - y1) / (x0 - x1) - a * (x0 + x1);
        float c = y0 - a * x0 * x0 - b * x0;

        return a * x * x + b * x + c;

    }


    private void launchRocketAnimation() {
        // The screen height is halved before half the rocket's height is subtracted, so the
        // rocket's center ends at the screen's vertical middle.
        float toY = DisplayUtils.getScreenHeight((Context) this) / 2 - iv_Rocket.getHeight()
                / 2f; // 屏幕中间的y轴坐标
        ObjectAnimator flyObAnimator = ObjectAnimator
                .ofFloat(iv_Rocket, "y", iv_Rocket.getY(), toY); // y轴平移动画

        // 渐隐即alpha动画
        ObjectAnimator disappearObAnimator = ObjectAnimator
                .ofFloat(iv_Rocket, "alpha", 1f, 0.0f);

        // Fly and fade run together for 300 ms.
        flyAnimator = new AnimatorSet();
        flyAnimator.play(flyObAnimator).with(disappearObAnimator);
        flyAnimator.setDuration(300); // 设置fly动画时长
        flyAnimator
                .setInterpolator(new AnticipateInterpolator()); // setInterpolator执行速度由慢到快
        flyAnimator.addListener(new AnimatorListenerAdapter() { // 监听动画结束时回调onAnimationEnd
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Waits 500 ms after the rocket vanishes before closing the panel.
                        getHandler().postDelayed(new Runnable() { // 延时后隐藏弹窗

                            @Override
                            public void run() {
                                hidePanel();
                            }
                        }, 500);

                    }
                });

        // Swings between 6 and -6 degrees; 50 ms per pass, with 6 repeats in REVERSE mode, gives 7
        // passes, about 350 ms, before the fly starts.
        ValueAnimator shakeAnimator = ValueAnimator.ofFloat(6.0f, -6f); // 旋转撼动动画
        shakeAnimator.setDuration(50);
        shakeAnimator
                .setRepeatMode(ValueAnimator.REVERSE); // 设置循环播放模式和次数
        shakeAnimator.setRepeatCount(6);
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentAngle = (float) animation.getAnimatedValue();
                iv_Rocket
                        .setRotation(currentAngle); // 为动画提供属性，持续设置动画进度的角度，产生旋转效果

            }
        });
        shakeAnimator.addListener(new AnimatorListenerAdapter() { // 动画监听：该动画结束后播放火箭飞走动画
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Rotation goes back to 0 so the rocket flies straight.
                        iv_Rocket.setRotation(0);
                        flyAnimator.start();

                    }
                });
        shakeAnimator.start();
    }

}
