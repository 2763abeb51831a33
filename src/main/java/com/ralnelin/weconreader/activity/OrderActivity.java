/*
 * Lets the user pay for a chapter or a whole book, or order a batch of chapters, and remembers the
 * auto-buy choice per user and book. The activity reads bookId and menuId from the intent, then
 * reloads the order info in every onStart. All replies come to handleMessage, keyed by msg.what:
 * 1008 carries the OrderInfo, 10003 carries an order Result, and w_GetBatchOrderMoney carries the
 * batch choices. The submit buttons stay disabled until the order info arrives. Each purchase sets
 * isOrdering, which showLoadingDialog needs before it shows a message; finishOrder clears it and,
 * 1.5 s later, either opens the web reader, returns to the caller or just closes the dialog.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.BatchOrder;
import com.ralnelin.weconreader.been.OrderInfo;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.listener.BatchOrderCallback;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.BatchOrderTask;
import com.ralnelin.weconreader.logic.NewOrderTask;
import com.ralnelin.weconreader.logic.OrderMoneyTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;
import com.ralnelin.weconreader.widget.BatchOrderDialog;
import com.ralnelin.weconreader.widget.CommonDialog;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.Locale;

/**
 * 订阅
 */
public class OrderActivity extends BaseActivity implements BatchOrderCallback {
    /**
     * RESULT_MENU_ORDERED goes back to the caller with a "menuid" extra, and RESULT_ORDER_DONE is
     * set on any back press.
     */
    public static final int RESULT_MENU_ORDERED = 1000;// 单章购买成功返回码
    public static final int RESULT_ORDER_DONE = 10103;
    public static final int REQUEST_LOGIN = 12201;// 登入请求

    /**
     * bookId and menuId are filled from the intent by AutoBundle.bind, which throws if either is
     * missing.
     */
    @AutoBundleField
    public int bookId;
    @AutoBundleField
    public int menuId;

    @BindView(R.id.cb_AutoBuy)
    CheckBox cb_AutoBuy;// 是否自动购买
    @BindView(R.id.tv_order_chapters1)
    TextView tv_order_chapters1;
    @BindView(R.id.tv_OrderChapters)
    TextView tv_OrderChapters;// 章节名称
    @BindView(R.id.tv_order_words1)
    TextView tv_order_words1;
    @BindView(R.id.tv_OrderWords)
    TextView tv_OrderWords;// 字数
    @BindView(R.id.tv_Prompt)
    TextView tv_Prompt;
    @BindView(R.id.tv_Balance)
    TextView tv_Balance;// 金币余额
    @BindView(R.id.tv_need_gold1)
    TextView tv_need_gold1;// 需要金币
    @BindView(R.id.tv_NeedGold)
    TextView tv_NeedGold;// 需要金币数
    @BindView(R.id.bt_SubmitOrder)
    Button bt_SubmitOrder;// 提交订阅章节
    @BindView(R.id.bt_SubmitOrderAll)
    Button bt_SubmitOrderAll;// 批量订阅
    @BindView(R.id.commonToolbar)
    View commonTbLl;

    /**
     * Null until the first 1008 reply; onMenuClick reads it, and the buttons stay disabled until
     * that reply arrives, so it is set before any click.
     */
    private OrderInfo orderInfo;

    /**
     * Built in restoreAutoBuyState from the user id and bookId, and used again when an order
     * succeeds, to save the checkbox state.
     */
    private String autoBuyConfigKey = "";

    /**
     * True only from a submit until finishOrder, and it decides whether showLoadingDialog shows
     * anything.
     */
    private boolean isOrdering = false;
    private CommonDialog loadingDialog;
    private com.ralnelin.weconreader.widget.BatchOrderDialog batchOrderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_order);
        AutoBundle.bind(this);
        ButterKnife.bind(this);

        // Disabled here and enabled only after order info loads, because onMenuClick dereferences
        // orderInfo.
        setSubmitEnabled(false);
        setupToolbar();

        restoreAutoBuyState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Order info is fetched every time the screen starts, including when the user comes back
        // from the web reader.
        loadOrderInfo(1);
    }

    private void setupToolbar() {
        ToolbarHelper.with(this, commonTbLl)
                .setTitle(R.string.book_order_detail)
                .build();
    }

    /**
     * 恢复自动购买设置
     */
    private void restoreAutoBuyState() {
        // Example: user id "42" and book 7 give the key "IS_AUTO_BUY427".
        autoBuyConfigKey = "IS_AUTO_BUY" + UserManager.getUserId() + bookId;
        String isAutoBuy = PreferenceHelper.getConfigString(this, "USER_CONFIG", autoBuyConfigKey);
        // A stored "1" ticks the box and any other stored value clears it; with nothing stored,
        // auto-buy is on by default.
        if (!StringUtils.isEmpty(isAutoBuy)) {
            if (isAutoBuy.equals("1")) {
                cb_AutoBuy.setChecked(true);
            } else {
                cb_AutoBuy.setChecked(false);
            }
        } else {
            cb_AutoBuy.setChecked(true);
        }

        // 登入
        if (StringUtils.isEmpty(UserManager.getUserId())) {
            AppUtils.showMessageAndLoginForResult(this, R.string.readVIP_before_login, REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If login is cancelled the screen is left through onBackPressed; if it succeeds, the key
        // is rebuilt with the new user id and the info is reloaded.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_CANCELED) {
            onBackPressed();
        } else if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            restoreAutoBuyState();
            loadOrderInfo(1);
        }
    }

    /**
     * 加载订阅信息
     */
    private void loadOrderInfo(int isUnSubscriptionMenu) {
        // The loading indicator is hidden again by handleMessage, which runs for every reply.
        showLoading();
        new OrderMoneyTask(handler, bookId, menuId, isUnSubscriptionMenu).execute();
    }

    /**
     * 单章购买或者批量购买
     *
     * @param batchNum -2：全部订阅
     */
    private void submitOrder(int batchNum) {
        showLoading();
        // The auto-buy checkbox is sent along with the order as 1 or 0.
        int isBatch = cb_AutoBuy.isChecked() ? 1 : 0;
        new NewOrderTask(handler, bookId, menuId, batchNum, isBatch).execute();
    }

    private void showLoadingDialog(String msg) {
        Logger.log("order", "进入show dialog");
        // No dialog is shown unless an order is in flight, which onMenuClick and onBatchOrder mark
        // before submitting.
        if (isOrdering) {
            Logger.log("order", "正在加载中dialog");

            // A new dialog carrying the current message is created unless one is still showing.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new CommonDialog(this, R.style.readerDialog, 1, msg);
            }
            // A dialog that is already showing is left up rather than shown a second time.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    // jump：1 打开 WebNewActivity，2 返回结果并关闭
    private void finishOrder(boolean isSS, final int jump) {
        // The flag is cleared first, whether the order succeeded or failed.
        isOrdering = false;
        // If no dialog is showing, nothing else happens, not even the jump.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (isSS) {
                // The 1500 ms delay leaves the message on screen before the dialog closes and the
                // jump runs; with jump 0 the dialog just closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();

                        if (jump == 1) {
                            openWebReader();
                        } else if (jump == 2) {
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putInt("menuid", menuId);
                            intent.putExtras(b);
                            // The caller learns which chapter was bought from the "menuid" extra.
                            setResult(RESULT_MENU_ORDERED, intent);
                            finish();
                        }
                    }
                }, 1500);
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    private void openWebReader() {
        // Opens WebNewActivity for the same book and chapter; this is the path taken after a
        // "no_money" failure.
        Intent intent = new Intent(this, WebNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("pageid", 2);
        bundle.putInt("bookid", bookId);
        bundle.putInt("menuid", menuId);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    public void setSubmitEnabled(boolean isEnabled) {
        bt_SubmitOrder.setEnabled(isEnabled);
        bt_SubmitOrderAll.setEnabled(isEnabled);
    }

    private void bindOrderInfo() {
        // Example: a balance of 350 shows as "350" followed by the gold string.
        tv_Balance.setText(String.format(Locale.getDefault(), "%d%s", orderInfo.balance, getString(R.string.gold)));
        tv_Prompt.setText(orderInfo.prompt);
        // isAllBook 1 means the whole book is sold as one item: book name, book word count and
        // total price are shown, and the batch button is hidden; otherwise the chapter details are
        // shown and the batch button is visible.
        if (orderInfo.isAllBook == 1) {
            tv_order_chapters1.setText(R.string.order_book_name1);
            tv_OrderChapters.setText(orderInfo.bookName);
            tv_order_words1.setText(R.string.order_book_words);
            tv_OrderWords.setText(String.format(getString(R.string.order_menu_name), orderInfo.bookWordCount));
            tv_need_gold1.setText(R.string.order_book_need_gold1);
            tv_NeedGold.setText(String.format(getString(R.string.order_book_need_gold), orderInfo.allPrice, orderInfo.allNeedGold));
            bt_SubmitOrderAll.setVisibility(View.GONE);
        } else {
            tv_order_chapters1.setText(R.string.order_menu_name1);
            tv_OrderChapters.setText(orderInfo.menuStr);
            tv_order_words1.setText(R.string.order_menu_words);
            tv_OrderWords.setText(String.format(getString(R.string.order_menu_name), orderInfo.wordCount));
            tv_need_gold1.setText(R.string.order_menu_need_gold1);
            tv_NeedGold.setText(String.format(getString(R.string.order_menu_need_gold), orderInfo.needGold));
            bt_SubmitOrderAll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Every reply hides the loading indicator before it is handled.
        hideLoading();
        switch (msg.what) {
            case 1008:
                // A null info payload leaves the submit buttons disabled.
                if (msg.obj != null) {
                    orderInfo = (OrderInfo) msg.obj;
                    bindOrderInfo();
                    setSubmitEnabled(true);
                }
                break;

            case 10003:
                Result dataInfo = (Result) msg.obj;
                // A null result gets a generic tip and jump 0, so the user stays on this screen.
                if (dataInfo == null) {
                    showLoadingDialog(getString(R.string.order_activity_tipC));
                    finishOrder(true, 0);
                } else if (!dataInfo.success) {// 订阅失败
                    showLoadingDialog(dataInfo.content);
                    // errorMsg "no_money" picks jump 1, which opens the web reader; any other
                    // failure stays here.
                    finishOrder(true, dataInfo.errorMsg.equals("no_money") ? 1 : 0);
                } else {// 订阅成功
                    if (dataInfo.success) {
                        showLoadingDialog(dataInfo.content);
                        finishOrder(true, 2);

                        // 保存自动订阅设置
                        if (cb_AutoBuy.isChecked()) {
                            PreferenceHelper.putString(this, "USER_CONFIG", autoBuyConfigKey, "1");
                        } else {
                            PreferenceHelper.putString(this, "USER_CONFIG", autoBuyConfigKey, "0");
                        }
                    }
                }
                break;
            case R.id.w_GetBatchOrderMoney:
                // A batch reply that arrives with no dialog open is ignored; an empty or failed
                // reply closes the dialog with a network error toast.
                if (batchOrderDialog != null) {
                    if (AppUtils.hasListPayload(msg)) {
                        batchOrderDialog.showOrders(AppUtils.getListPayload(msg));
                    } else {
                        showToast(R.string.http_exception_error);
                        batchOrderDialog.dismiss();
                    }
                }
                break;
        }
    }

    @OnClick({R.id.bt_SubmitOrder, R.id.bt_SubmitOrderAll})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.bt_SubmitOrder:// 单章购买
                isOrdering = true;
                // In whole-book mode the batch number sent is -2, which means the full book;
                // otherwise it is 1, a single chapter.
                submitOrder(orderInfo.isAllBook == 1 ? -2 : 1);
                break;

            case R.id.bt_SubmitOrderAll:// 批量购买
                // Batch ordering needs a logged-in user; otherwise the login prompt is shown and
                // no request is sent.
                if (!UserManager.isLoggedIn(this)) {
                    AppUtils.showMessageAndLoginForResult(this, R.string.readVIP_before_login, REQUEST_LOGIN);
                    break;
                }
                // The batch price request is started first and the dialog opens at once; it gets
                // its choices when the w_GetBatchOrderMoney reply reaches handleMessage.
                new BatchOrderTask(getHandler(), bookId + "", menuId + "").execute();

                batchOrderDialog = BatchOrderDialog.newInstance(0, OrderActivity.this);
                batchOrderDialog.show(getSupportFragmentManager(), "BatchOrderDialog");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so the caller receives RESULT_ORDER_DONE when this
        // activity finishes.
        setResult(RESULT_ORDER_DONE);
        super.onBackPressed();
        overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
    }

    @Override
    public void onBatchOrder(BatchOrder order) {
        // Called by the batch dialog with the chosen batch; the dialog is closed and that batch
        // number is submitted as an order.
        batchOrderDialog.dismiss();
        isOrdering = true;
        submitOrder(order.batchNum);
    }
}
