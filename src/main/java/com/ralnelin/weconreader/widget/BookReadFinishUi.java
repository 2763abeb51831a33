/*
 * Controls the end-of-book panel of the reading activity: a list of suggested books under a header
 * with recommend, reward and a third prop button. Requests go out as tasks registered with the
 * activity that share the handler it supplies. Results return through handleMessage, which the
 * activity must forward, keyed by the message's what value. show makes the panel visible, requests
 * suggestions and loads ticket and reward info, which the header buttons later read from
 * recommendInfo and rewardInfo. pageIndex tracks paging: load-more advances it and a failed page
 * steps it back.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.BookReadActivity;
import com.ralnelin.weconreader.adapter.NewBookAdapter;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Prop;
import com.ralnelin.weconreader.been.RecommendInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.RewardGift;
import com.ralnelin.weconreader.been.RewardInfo;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.logic.AddTicketTask;
import com.ralnelin.weconreader.logic.BookTicketTask;
import com.ralnelin.weconreader.logic.GuessLikeTask;
import com.ralnelin.weconreader.logic.RewardBookTask;
import com.ralnelin.weconreader.logic.RewardInfoTask;
import com.ralnelin.weconreader.logic.UseCommodityTask;
import com.ralnelin.weconreader.constant.ClassTarget;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.CountCacheUtil;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BookReadFinishUi implements View.OnClickListener, com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener, com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The gift icon in the reward dialog is sized to contentWidth divided by this.
     */
    private static final int MAX_COUNT = 6;
    /**
     * Books per suggestion page, also handed to openLoadMore as the page size.
     */
    private static final int PAGE_SIZE = 5;
    private static final int DEFAULT_PAGE = 1;
    /**
     * Passed as the type argument of AddTicketTask.
     */
    private static final int TYPE_FIRST_PAGE = 1;

    @BindView(R.id.rl_FinishPanel)
    RelativeLayout rl_FinishPanel;

    @BindView(R.id.recyclerView_Content)
    RecyclerView recyclerView_Content;

    private BookReadActivity activity;
    private Handler handler;

    private View headerView;
    private NewBookAdapter adapter;
    private int contentWidth;
    /**
     * Both are set from handler messages 1004 and 1003 and stay null until those replies arrive;
     * the header buttons check for that.
     */
    private RecommendInfo recommendInfo;
    private RewardInfo rewardInfo;

    /**
     * Page last requested; starts at 1 and is set back to 1 only by reset().
     */
    private int pageIndex = DEFAULT_PAGE;
    /**
     * Given to the adapter as its data list; showBooks clears it when page 1 arrives.
     */
    private List<BookInfo> bookList = new ArrayList<>();

    public BookReadFinishUi(BookReadActivity activity, View rootView, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        ButterKnife.bind(this, rootView);

        // E.g. a 1080px screen at density 3 gives 1080 - 120 = 960px, so the gift icon is 960 / 6
        // = 160px.
        int padding = DisplayUtils.dpToPx(activity, 40.0F);
        contentWidth = DisplayUtils.getScreenWidth((Context) activity) - padding;
        recyclerView_Content.setLayoutManager(new LinearLayoutManager(activity));
        // Inflated without attaching; the list's parent only supplies layout params. The separate
        // HeadViewHolder binding makes the header buttons call onMenuClick.
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_head_finish_reading,
                (ViewGroup) recyclerView_Content.getParent(), false);
        ButterKnife.bind(new HeadViewHolder(), headerView);
        adapter = new NewBookAdapter(activity, bookList);
        adapter.openLoadAnimation();
        recyclerView_Content.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        // Enables the adapter's load-more trigger, which calls onLoadMoreRequested.
        adapter.openLoadMore(PAGE_SIZE, true);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.addHeaderView(headerView);
    }

    private BookInfo getCurrentBook() {
        return activity.getBookInfo();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request so handleMessage can roll it back if this page fails.
        pageIndex++;
        requestBookList(pageIndex, PAGE_SIZE);
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.openBookDetail(adapter.getItem(position));
    }

    private void requestBookList(int pageIndex, int size) {
        GuessLikeTask guessLikeTask = new GuessLikeTask(getCurrentBook().bookId, handler, pageIndex, size);
        activity.addTask(guessLikeTask);
        guessLikeTask.execute(new Boolean[0]);
    }

    private void loadExtraInfo() {
        BookTicketTask bookTicketTask = new BookTicketTask(handler, getCurrentBook().bookId + "");
        activity.addTask(bookTicketTask);
        bookTicketTask.execute(new String[]{});
        RewardInfoTask rewardInfoTask = new RewardInfoTask(handler, getCurrentBook().bookId);
        activity.addTask(rewardInfoTask);
        rewardInfoTask.execute(new String[]{});
    }

    /**
     * The owner must forward handler messages here; unknown what values are ignored. 1002 carries
     * a suggestion page, 1003 and 1004 the reward and ticket info, 1005 and 1006 the recommend and
     * reward results, and R.id.w_UseCommodity the prop result.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1002:
                List<BookInfo> recommendInfoList = AppUtils.getListPayload(msg);
                if (recommendInfoList != null) {
                    showBooks(recommendInfoList);
                } else {
                    // On failure the counter steps back, but never below page 1, so the next
                    // load-more retries the same page; passing true keeps loading enabled.
                    if (pageIndex > DEFAULT_PAGE) {
                        pageIndex--;
                    }
                    adapter.notifyDataChangedAfterLoadMore(true);
                    activity.showToast(R.string.http_exception_error);
                }
                break;

            case 1003:
                if (msg.obj != null) {
                    rewardInfo = (RewardInfo) msg.obj;
                }
                break;

            case 1004:
                if (msg.obj != null) {
                    recommendInfo = (RecommendInfo) msg.obj;
                }
                break;

            case 1005:
                if (msg.obj != null) {
                    boolean success = ((Result) msg.obj).success;
                    if (success) {
                        activity.showToast(R.string.recommend_success);
                        CountCacheUtil.addCount(ClassTarget.Book_Recommend, getCurrentBook(), 1);
                    } else {
                        activity.showToast(R.string.recommend_fail);
                        // The ticket was deducted locally in onMenuClick when the request was
                        // sent, so a failed recommend gives it back.
                        recommendInfo.userTicket++;
                    }
                } else {
                    activity.showToast(R.string.recommend_fail);
                    recommendInfo.userTicket++;
                }
                break;

            case 1006:
                if (msg.obj != null) {
                    Boolean result = ((Result) msg.obj).success;
                    if (result) {
                        activity.showToast(R.string.reward_success);
                        // Counts the reward by the money of the first gift, the same gift
                        // selectedGift picked for sending.
                        CountCacheUtil.addCount(ClassTarget.Book_Reward,getCurrentBook(), selectedGift().money);
                    } else {
                        activity.showToast(R.string.reward_fail);
                    }
                } else {
                    activity.showToast(R.string.reward_fail);
                }
                break;

            case R.id.w_UseCommodity:
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    // Shows the server's success content or its error message.
                    activity.showToast(result.success ? result.content : result.errorMsg);
                } else {
                    activity.showToast(R.string.http_exception_error);
                }
                break;
        }
    }

    /**
     * Page 1 replaces the list and later pages append. An empty page tells the adapter there is no
     * more to load; e.g. if page 3 comes back empty, loading stops and pages 1 and 2 stay shown.
     */
    private void showBooks(List<BookInfo> books) {
        if (pageIndex == DEFAULT_PAGE) {
            bookList.clear();
        }
        if (books.isEmpty()) {
            adapter.notifyDataChangedAfterLoadMore(false);
            activity.showToast(R.string.load_full);
        } else {
            adapter.notifyDataChangedAfterLoadMore(books, true);
        }
    }

    /**
     * Missing info counts as no tickets, so recommending is blocked until the ticket info has
     * arrived.
     */
    private boolean noTicketLeft() {
        return recommendInfo == null || recommendInfo.userTicket <= 0;
    }

    /**
     * Always picks the first gift and marks it selected; returns null when the gift list is null
     * or empty. Requires rewardInfo to be non-null.
     */
    private RewardGift selectedGift() {
        RewardGift g = null;
        if (rewardInfo.gift != null && !rewardInfo.gift.isEmpty()){
            rewardInfo.gift.get(0).isSelected = true;
            g = rewardInfo.gift.get(0);
        }
        return g;
    }

    private void showRewardDialog() {

        final RewardGift gift = selectedGift();
        // The count is fixed at 1, so the shown price is the gift's money; e.g. money 100 formats
        // as "100".
        String content = activity.getString(R.string.bookD_reward_info, 1, gift.name, gift.money * 1 + "");
        BaseDialogFragment dialog = new BaseDialogFragment();

        View innerView = LayoutInflater.from(activity).inflate(R.layout.dialog_reward_tip, null);
        ImageView iv_gift = (ImageView) innerView.findViewById(R.id.iv_RewardGift);
        ViewGroup.LayoutParams params = iv_gift.getLayoutParams();
        params.width = params.height = contentWidth / MAX_COUNT;
        iv_gift.setLayoutParams(params);
        ImageLoader.getInstance(activity).display(iv_gift, gift.image);

        TextView tv_info = (TextView) innerView.findViewById(R.id.tv_RewardInfo);
        tv_info.setText(content);

        dialog.initBuilder(activity).setCustomView(innerView)
                .setPositiveIcon(R.drawable.reward_submit).setPositiveTextColor(R.color.btnOrange).setPositiveButton(R.string.bookD_reward_submit)
                .setNegativeIcon(R.drawable.reward_cancle).setNegativeTextColor(R.color._444444).setNegativeButton(R.string.bookD_reward_cancle)
                .show(activity.getSupportFragmentManager(), "reward");

        // Only the positive button sends, using the gift captured when the dialog was built.
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    sendReward(getCurrentBook(), gift);
                }
            }
        });
    }

    /**
     * Does nothing without a stored user; otherwise sends one gift, setting num on the shared gift
     * object. The reply comes back as message 1006.
     */
    private void sendReward(BookInfo book, RewardGift gift) {
        User user = UserManager.getUser(activity);
        if (user != null) {
            gift.num = 1;
            RewardBookTask rewardBookTask = new RewardBookTask(handler, gift, book, user.nickName, gift.content);
            activity.addTask(rewardBookTask);
            rewardBookTask.execute();
        }
    }

    public boolean isShowing() {
        return rl_FinishPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Clears the adapter's data, then requests the current page. pageIndex is not reset here, so
     * reset() must be called first to start again from page 1.
     */
    public void show() {
        ViewUtils.visible(rl_FinishPanel);
        if (adapter != null) {
            adapter.getData().clear();
        }
        requestBookList(pageIndex, PAGE_SIZE);
        loadExtraInfo();
    }

    public void hide() {
        ViewUtils.gone(rl_FinishPanel);
    }

    public void reset() {
        pageIndex = DEFAULT_PAGE;
    }

    @Override
    public void onClick(View v) {

    }

    @SuppressWarnings("unused")
    class HeadViewHolder {
        @OnClick({R.id.bt_Recommend, R.id.bt_Reward, R.id.bt_Whip})
        public void onMenuClick(View view) {
            if (!UserManager.isLoggedIn(activity)) {
                AppUtils.showMessageAndLogin(activity, R.string.reward_before_login);
                return;
            }
            switch (view.getId()) {
                case R.id.bt_Recommend:
                    if (noTicketLeft()) {
                        activity.showToast(R.string.not_ticket);
                        return;
                    }
                    User user = UserManager.getUser(activity);
                    if (user != null) {
                        AddTicketTask task = new AddTicketTask(handler, TYPE_FIRST_PAGE, getCurrentBook(), user.getNickName());
                        activity.addTask(task);
                        task.execute();
                        // Deducted as soon as the request is sent so repeated taps stop at the
                        // known ticket count; handleMessage restores it if the server reports
                        // failure.
                        recommendInfo.userTicket--;
                    }
                    break;

                case R.id.bt_Reward:
                    if (rewardInfo != null) {
                        RewardGift g = selectedGift();
                        // E.g. userMoney 50 with a first gift costing 100 is refused; userMoney
                        // 100 passes and opens the confirm dialog.
                        if (rewardInfo.userMoney <= 0 || g == null || rewardInfo.userMoney < g.money) {
                            activity.showToast(R.string.not_money);
                            return;
                        }
                        showRewardDialog();
                    }
                    break;

                case R.id.bt_Whip:
                    UseCommodityTask useCommodityTask = new UseCommodityTask(handler, new Prop(3), getCurrentBook().bookId);
                    activity.addTask(useCommodityTask);
                    useCommodityTask.execute();
                    break;
            }
        }
    }
}
