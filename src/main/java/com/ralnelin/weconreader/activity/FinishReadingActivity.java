/*
 * Shows a book's finish-reading screen: a list of suggested books, paged by load-more, under a
 * header with recommend, reward and whip buttons. Background tasks are started with the activity's
 * handler and report back through handleMessage, keyed by msg.what. handleMessage stores ticket
 * and reward info, appends pages and shows toasts for results. bookInfo must be bound from the
 * intent before initViews runs, and the header is attached only when the first page arrives.
 * Ticket and reward info are refetched on every resume; the header clicks read them and fall back
 * to toasts when they are missing or too low.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.NewBookAdapter;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.been.Prop;
import com.ralnelin.weconreader.been.RecommendInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.RewardGift;
import com.ralnelin.weconreader.been.RewardInfo;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.constant.ClassTarget;
import com.ralnelin.weconreader.logic.GuessLikeTask;
import com.ralnelin.weconreader.logic.BookTicketTask;
import com.ralnelin.weconreader.logic.AddTicketTask;
import com.ralnelin.weconreader.logic.RewardInfoTask;
import com.ralnelin.weconreader.logic.RewardBookTask;
import com.ralnelin.weconreader.logic.UseCommodityTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.util.CountCacheUtil;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.widget.dialog.BaseDialogFragment;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.List;

public class FinishReadingActivity extends BaseActivity implements com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener,
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * The gift image's side is contentWidth divided by this many columns.
     */
    private static final int GIFT_COLUMNS = 6;// 礼物列数
    private static final int PAGE_SIZE = 5;
    private static final int FIRST_PAGE = 1;

    @AutoBundleField
    BookInfo bookInfo;
    @BindView(R.id.recyclerView_Content)
    RecyclerView recyclerView_Content;

    private NewBookAdapter adapter;
    private View headView;
    private RecommendInfo recommendInfo;
    private RewardInfo rewardInfo;
    /**
     * Next page to request; starts at FIRST_PAGE and advances only after a page is shown, so a
     * failed or empty load leaves the same index for the next request.
     */
    private int pageIndex = FIRST_PAGE;
    /**
     * Screen width minus a 40dp margin, in pixels; used only to size the gift image in the reward
     * dialog.
     */
    private int contentWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.setTranslucentStatus(this);
        setContentView(R.layout.activity_finish_reading);
        // Both bindings must precede initViews, which reads recyclerView_Content and bookInfo.
        ButterKnife.bind(this);
        AutoBundle.bind(this);
        initViews();
        // The first page is requested here rather than in onResume, so coming back to the screen
        // does not reload the list; hideLoading runs when the 1002 reply arrives.
        loadPage(pageIndex, PAGE_SIZE);
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ticket and reward balances are refetched each time the screen comes back to the front,
        // for example after logging in from the click handler.
        refreshData();
    }


    private void initViews() {
        initActionBar();
        setTitle(bookInfo.bookName);
        int padding = DisplayUtils.dpToPx(this, 40.0F);
        // E.g. on a 1080px-wide screen where 40dp converts to 120px, contentWidth is 960 and the
        // gift image becomes 160px square.
        contentWidth = DisplayUtils.getScreenWidth((Context) this) - padding;
        recyclerView_Content.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the list's parent only to get layout params, without attaching it;
        // showBooks adds it as the adapter header once the first page arrives.
        headView = LayoutInflater.from(this).inflate(R.layout.item_head_finish_reading, (ViewGroup) recyclerView_Content.getParent(), false);
        // The holder is not stored; the click listeners installed by its binding keep a reference
        // to it.
        ButterKnife.bind(new HeadViewHolder(), headView);
    }

    private void refreshData() {
        loadHeadInfo();
    }

    /**
     * bookInfo.bookId is passed as the type id of the guess-like query.
     */
    private void loadPage(int pageIndex, int pageSize) {
        int typeId = bookInfo.bookId;
        new GuessLikeTask(typeId, handler, pageIndex, pageSize).execute();
    }


    private void loadHeadInfo() {
        // BookTicketTask takes the book id as a string and RewardInfoTask takes it as an int;
        // their replies fill recommendInfo and rewardInfo through handleMessage.
        new BookTicketTask(handler, bookInfo.bookId + "").execute();
        new RewardInfoTask(handler, bookInfo.bookId).execute();
    }


    /**
     * The first reply builds the adapter and header whatever its size; later replies append, and
     * an empty one ends load-more with a load-full toast. E.g. page 1 shown makes pageIndex 2, a
     * page 2 of five books makes it 3, and an empty page 3 leaves it at 3.
     */
    private void showBooks(List<BookInfo> books) {
        if (adapter==null) {
            adapter = new NewBookAdapter(this, books);
            recyclerView_Content.setAdapter(adapter);
            adapter.setOnLoadMoreListener(this);
            adapter.openLoadMore(PAGE_SIZE, true);
            adapter.setOnRecyclerViewItemClickListener(this);
            adapter.addHeaderView(headView);
            pageIndex++;
        } else {
            if (books.isEmpty()) {
                adapter.notifyDataChangedAfterLoadMore(false);
                showToast(R.string.load_full);
            } else {
                adapter.notifyDataChangedAfterLoadMore(books, true);
                pageIndex++;
            }
        }

    }


    @Override
    public void handleMessage(Message msg) {
        List<BookInfo> books;
        switch (msg.what) {
            case 1002: // book list page
                hideLoading();
                // A null payload is handled as a failed request, apart from an empty list.
                books = AppUtils.getListPayload(msg);
                if (books != null) {
                    showBooks(books);
                } else {
                    if (adapter != null) {
                        // Passes true, unlike the empty-page path that passes false, and pageIndex
                        // is left unchanged for the next request.
                        adapter.notifyDataChangedAfterLoadMore(true);
                    }
                    showToast(R.string.http_exception_error);
                }
                break;
            case 1003: // reward info
                if (msg.obj != null) {
                    rewardInfo = (RewardInfo) msg.obj;
                }
                break;
            case 1004: // recommend ticket info
                if (msg.obj != null) {
                    recommendInfo = (RecommendInfo) msg.obj;
                }
                break;
            case 1005: // recommend result; the ticket taken on click is given back on failure
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        showToast(R.string.recommend_success);
                        // Adds one to the cached recommend count for this book.
                        CountCacheUtil.addCount(ClassTarget.Book_Recommend,bookInfo,1);
                    } else {
                        showToast(R.string.recommend_fail);
                        recommendInfo.userTicket++;
                    }
                } else {
                    showToast(R.string.recommend_fail);
                    recommendInfo.userTicket++;
                }
                break;
            case 1006: // reward result
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        showToast(R.string.reward_success);
                        // The cached reward count grows by the default gift's price, matching the
                        // single gift that sendReward sends.
                        CountCacheUtil.addCount(ClassTarget.Book_Reward,bookInfo,getDefaultGift().money);
                    } else {
                        showToast(R.string.reward_fail);
                    }
                } else {
                    showToast(R.string.reward_fail);
                }
                break;
            // This case is keyed by a resource id rather than a numeric code; the toast shows
            // either the result content or its error text.
            case R.id.w_UseCommodity:
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    showToast(result.success ? result.content : result.errorMsg);
                } else {
                    showToast(R.string.http_exception_error);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero resources turn off the exit transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Plain holder whose only role is to receive clicks from the header buttons bound by its
     * ViewBinding.
     */
    class HeadViewHolder {

        @OnClick({R.id.bt_Recommend, R.id.bt_Reward, R.id.bt_Whip})
        public void onMenuClick(View view) {
            // All three buttons need a logged-in user; otherwise a login prompt is shown and
            // nothing is sent.
            if (!UserManager.isLoggedIn(FinishReadingActivity.this)) {
                AppUtils.showMessageAndLogin(FinishReadingActivity.this, R.string.reward_before_login);
                return;
            }
            switch (view.getId()) {
                case R.id.bt_Recommend:
                    if (!isTicketEmpty()) {
                        User user = UserManager.getUser(FinishReadingActivity.this);
                        if (user != null) {
                            new AddTicketTask(handler, 1, bookInfo, user.getNickName()).execute();
                            // The ticket is taken before the reply arrives, so repeated taps
                            // cannot spend more than the cached count; when there is no user, no
                            // ticket is taken.
                            recommendInfo.userTicket--;
                        }
                    } else {
                        showToast(R.string.not_ticket);
                    }
                    break;
                case R.id.bt_Reward:
                    // Without loaded reward info the tap does nothing, not even a toast.
                    if (rewardInfo != null) {
                        RewardGift gift = getDefaultGift();
                        if (rewardInfo.userMoney > 0 && gift != null) {
                            // The price check uses a quantity of one, and userMoney must also be
                            // above zero; e.g. userMoney 80 with a gift costing 100 falls through
                            // to the not-money toast.
                            if (rewardInfo.userMoney >= gift.money * 1) {
                                showRewardDialog();
                                return;
                            }
                        }
                        showToast(R.string.not_money);
                    }
                    break;
                case R.id.bt_Whip:
                    // Sends the prop for this book at once, with no balance check on this side.
                    new UseCommodityTask(handler, new Prop(3), bookInfo.bookId).execute();
                    break;
            }
        }
    }


    /**
     * A missing ticket info counts as empty, so a false result here guarantees recommendInfo is
     * non-null for the decrement in onMenuClick.
     */
    private boolean isTicketEmpty() {
        boolean isEmpty = recommendInfo == null;
        if (!isEmpty) {
            isEmpty = recommendInfo.userTicket <= 0;
        }
        return isEmpty;
    }

    /**
     * 默认选中第一个礼物
     */
    private RewardGift getDefaultGift() {
        // Needs rewardInfo to be non-null; returns null for a null or empty gift list, and also
        // marks the first gift as selected.
        RewardGift gift = null;
        if (rewardInfo.gift != null && !rewardInfo.gift.isEmpty()) {
            rewardInfo.gift.get(0).isSelected = true;
            gift = rewardInfo.gift.get(0);
        }
        return gift;
    }

    private void showRewardDialog() {
        final RewardGift gift = getDefaultGift();
        final int num = 1;
        // gift is non-null here because onMenuClick opens the dialog only after that check; e.g.
        // money 100 and num 1 give the price text "100".
        String info = getString(R.string.bookD_reward_info, num, gift.name, gift.money * num + "");
        final BaseDialogFragment dialog = new BaseDialogFragment();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reward_tip, null);
        ImageView iv_RewardGift = (ImageView) view.findViewById(R.id.iv_RewardGift);
        ViewGroup.LayoutParams params = iv_RewardGift.getLayoutParams();
        // Square image one sixth of contentWidth on each side.
        params.height = params.width = contentWidth / GIFT_COLUMNS;
        iv_RewardGift.setLayoutParams(params);
        ImageLoader.getInstance(this).display(iv_RewardGift, gift.image);
        TextView tv_RewardInfo = (TextView) view.findViewById(R.id.tv_RewardInfo);
        tv_RewardInfo.setText(info);
        dialog.initBuilder(this)
                .setCustomView(view)
                .setPositiveIcon(R.drawable.reward_submit)
                .setPositiveTextColor(R.color.btnOrange)
                .setPositiveButton(R.string.bookD_reward_submit)
                .setNegativeIcon(R.drawable.reward_cancle)
                .setNegativeTextColor(R.color._444444)
                .setNegativeButton(R.string.bookD_reward_cancle)
                .show(getSupportFragmentManager(),"reward");
        // The listener is attached after show; only the positive button leads to sendReward.
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    sendReward(bookInfo, gift);
                }
            }
        });
    }


    private void sendReward(BookInfo bookInfo, RewardGift gift) {
        User user = UserManager.getUser(this);
        if (user != null) {
            // Sets the quantity to one on the gift object held in rewardInfo before sending,
            // matching the price check and the count added on success.
            gift.num = 1;
            new RewardBookTask(handler, gift, bookInfo, user.nickName, gift.content).execute();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page pageIndex points to; the index moves on only when showBooks shows a
        // non-empty page.
        loadPage(pageIndex, PAGE_SIZE);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // The chosen book is passed to BookDetailActivity under the extra key "bookInfo".
        intent.putExtra("bookInfo", adapter.getItem(position));
        intent.setClass(this,BookDetailActivity.class);
        startActivity(intent);
    }
}
