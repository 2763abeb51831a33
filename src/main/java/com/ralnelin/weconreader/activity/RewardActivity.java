/*
 * Shows a gift-reward panel for one book over a dimmed background. It loads the user's balance and
 * the gift list for that book, lets the user pick a gift and edit a message, then submits the
 * reward. Showing the panel starts the info load, and the loaded result arrives in handleMessage,
 * which fills in the balance and selects the first gift. Submitting either opens a recharge page
 * when the balance is too low or sends the reward, whose result also arrives in handleMessage.
 * Closing goes through hidePanel, whose fade-out ends by calling onBackPressed.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.RewardGiftAdapter;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.RewardGift;
import com.ralnelin.weconreader.been.RewardInfo;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.constant.ClassTarget;
import com.ralnelin.weconreader.logic.RewardBookTask;
import com.ralnelin.weconreader.logic.RewardInfoTask;
import com.ralnelin.weconreader.util.CountCacheUtil;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.DollGridView;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

public class RewardActivity extends BaseActivity {
    /**
     * Request code for the recharge page. onActivityResult matches it to reload the balance after
     * a successful payment.
     */
    public static final int REQUEST_PAY = 1001;

    @BindView(R.id.ll_rewardBg)
    LinearLayout ll_rewardBg;
    @BindView(R.id.ll_Reward)
    LinearLayout ll_Reward;
    @BindView(R.id.tv_BalanceNumber)
    TextView tv_BalanceNumber;
    @BindView(R.id.gv_reward)
    DollGridView gv_reward;
    @BindView(R.id.ed_RewardText)
    EditText ed_RewardText;
    @BindView(R.id.Ll_SubmitReward)
    LinearLayout Ll_SubmitReward;

    @AutoBundleField
    BookInfo bookInfo;

    private RewardGiftAdapter giftAdapter;
    private RewardInfoTask rewardInfoTask;
    private RewardBookTask submitRewardTask;
    /**
     * Latest loaded reward info. It is null until the first load result arrives, and the submit
     * handler ignores clicks while it is null.
     */
    private RewardInfo rewardInfo;

    @BindView(R.id.tv_RewardInfo)
    TextView tv_RewardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        AutoBundle.bind(this);

        // showPanel only animates and loads when ll_rewardBg is not VISIBLE, so both panels are
        // hidden first to make the call from initViews take that branch.
        ViewUtils.gone(ll_rewardBg);
        ViewUtils.gone(ll_Reward);
        initViews();
    }

    private void initViews() {
        showPanel();
        // The touch that clears the prefilled gift text is consumed, so it does not reach the
        // EditText itself. Once the text no longer matches the selected gift's content, touches
        // pass through normally. With no gift selected, nothing is cleared.
        ed_RewardText.setOnTouchListener(new View.OnTouchListener() {
            /**
             * 若输入框内容仍为所选礼物的默认内容，则清空并消费本次触摸事件
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RewardGift gift = getSelectedGift();
                if (gift != null && ed_RewardText.getText().toString().equals(gift.content)) {
                    ed_RewardText.setText("");
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 加载bookInfo对应的回馈信息
     */
    private void loadRewardInfo() {
        rewardInfoTask = new RewardInfoTask(handler, bookInfo.bookId);
        rewardInfoTask.execute();
    }

    /**
     * 提交回馈数据
     *
     * @param bookInfo   打赏的书籍对象
     * @param rewardGift 回馈礼物内容对象
     * @param content    用户输入的内容
     */
    private void submitReward(BookInfo bookInfo, RewardGift rewardGift, String content) {
        showLoading();//显示加载框
        submitRewardTask = new RewardBookTask(handler, rewardGift, bookInfo, UserManager.getUser(RewardActivity.this).nickName, content);
        submitRewardTask.execute();
    }

    private void bindGiftAdapter() {
        // A fresh adapter is built over the same gift list each time, so the grid redraws with the
        // updated isSelected flags.
        giftAdapter = new RewardGiftAdapter(RewardActivity.this, rewardInfo.gift);
        gv_reward.setAdapter(giftAdapter);
    }

    /**
     * 选择打赏礼物
     *
     * @param index 点击索引
     */
    private void selectGift(int index) {
        // A missing gift list or an out-of-range position leaves the current selection unchanged.
        // For a list of three gifts, index 2 proceeds and index 3 returns here.
        if (rewardInfo.gift == null || rewardInfo.gift.size() <= index) {
            return;
        }
        // Only one gift may be flagged. All flags are cleared before the chosen one is set,
        // because getSelectedGift returns the first flagged gift it finds.
        for (int i = 0; i < rewardInfo.gift.size(); i++) {
            rewardInfo.gift.get(i).isSelected = false;
        }
        rewardInfo.gift.get(index).isSelected = true;
        // Selecting a gift replaces any text the user typed with that gift's default content.
        ed_RewardText.setText(rewardInfo.gift.get(index).content);
        tv_RewardInfo.setText(String.format(getText(R.string.reward_tip) + "", rewardInfo.gift.get(index).money, rewardInfo.gift.get(index).name));
        bindGiftAdapter();
    }

    /**
     * 获取当前被选中的礼物
     *
     * @return RewardGift 回馈礼物对象
     */
    private RewardGift getSelectedGift() {
        // Returns null before any info has loaded or when no gift is flagged.
        if (rewardInfo != null && rewardInfo.gift != null) {
            for (int i = 0; i < rewardInfo.gift.size(); i++) {
                if (rewardInfo.gift.get(i).isSelected) {
                    return rewardInfo.gift.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 显示打赏面板
     */
    public void showPanel() {
        if (ll_rewardBg.getVisibility() != View.VISIBLE) {
            ll_rewardBg.setVisibility(View.VISIBLE);
            ll_Reward.setVisibility(View.VISIBLE);
            ll_rewardBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
            anim.setDuration(200);
            ll_Reward.startAnimation(anim);
            loadRewardInfo();
        }
    }

    /**
     * 隐藏打赏面板
     */
    public void hidePanel() {
        if (ll_rewardBg.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_Reward.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ll_Reward.startAnimation(anim);
            Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
            anim2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_rewardBg.setVisibility(View.GONE);
                    // The screen is left here, after the fade-out, rather than at the moment
                    // hidePanel is called.
                    onBackPressed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ll_rewardBg.startAnimation(anim2);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003://获取打赏信息
                if (msg.obj != null) {
                    rewardInfo = (RewardInfo) msg.obj;
                    tv_BalanceNumber.setText(rewardInfo.userMoney + "");
                    // A null payload leaves the previous info and balance untouched. Selecting
                    // index 0 on every arrival also resets the message field to the first gift's
                    // content, including after a reload.
                    selectGift(0);
                }
                break;
            case 1006://提交打赏内容
                // The loading dialog opened by submitReward is dismissed whatever the outcome.
                hideLoading();
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        showToast(R.string.reward_success);
                        // Adds the selected gift's money to the cached reward count for this book.
                        // This happens before the caller is given RESULT_OK and the panel closes.
                        CountCacheUtil.addCount(ClassTarget.Book_Reward, bookInfo, getSelectedGift().money);
                        setResult(RESULT_OK);
                        hidePanel();
                    } else {
                        showToast(R.string.reward_fail);
                    }
                } else {
                    showToast(R.string.reward_fail);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_rewardBg, R.id.ll_Reward, R.id.Ll_SubmitReward})
    public void onMenuClick(View v) {
        switch (v.getId()) {
            // Tapping the dimmed background closes the panel. ll_Reward is also routed to this
            // method but matches no case, so taps on the panel itself do nothing.
            case R.id.ll_rewardBg:
                hidePanel();
                break;
            case R.id.Ll_SubmitReward:
                if (rewardInfo == null) {
                    break;
                }
                // Recharge is required when the balance is zero or less, or below the selected
                // gift's price. For example, with userMoney 5 and a gift costing 10, the recharge
                // page opens and nothing is submitted.
                if (rewardInfo.userMoney <= 0 || rewardInfo.userMoney < getSelectedGift().money) {
                    Intent intent = new Intent(this, WebNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageid", 2);
                    bundle.putString("from", "intent");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_PAY);
                    overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
                    showToast(R.string.not_money);
                    return;
                }
                submitReward(bookInfo, getSelectedGift(), ed_RewardText.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PAY:
                if (resultCode == RESULT_OK) { // 充值成功
                    Logger.log("Pay", "充值成功");
                    loadRewardInfo();
                }
                break;
        }
    }

    @OnItemClick(R.id.gv_reward)
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectGift(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted so that leaving always plays the hide animation. The actual
        // back action runs when hidePanel's fade-out ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hidePanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
