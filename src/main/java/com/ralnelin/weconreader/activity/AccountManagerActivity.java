/*
 * Account screen that shows the user's gold balance and offers recharge, consumption records,
 * recharge records and coupon redemption. The balance first shows the optional goldNum extra, and
 * then loadAccount runs UserGoldTask, whose 4097 reply replaces the text. Codes entered in
 * EditCouponCodeDialog go to CheckCardTask, and a 1002 reply with non-empty content counts as
 * success and reloads the balance. The recharge page is opened for result with request code 20115,
 * and it also triggers a reload when it returns RESULT_OK.
 */
package com.ralnelin.weconreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.C;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.CheckCardTask;
import com.ralnelin.weconreader.logic.UserGoldTask;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.dialog.EditCouponCodeDialog;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

public class AccountManagerActivity extends BaseActivity implements EditCouponCodeDialog.CouponCodeListener {

    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.commonToolbar)
    View commonTbLl;

    private EditCouponCodeDialog couponDialog;

    /**
     * Optional extra set by AutoBundle.bind; it stays null when the caller passes no goldNum, and
     * tvGold then starts out blank.
     */
    @AutoBundleField(required = false)
    public String goldNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        // Must run before initViews, which reads goldNum straight away.
        AutoBundle.bind(this);
        initViews();
    }

    private void initViews() {
        ToolbarHelper.with(this, commonTbLl).setTitle(getString(R.string.u_MyAccount)).build();
        tvGold.setText(goldNum);
        ViewUtils.setDrawableTint(this, tvRecharge.getBackground(), R.color.recharge_btn);

        // Runs even when goldNum was supplied, so the passed value is only a placeholder until the
        // 4097 reply arrives.
        loadAccount();
    }

    @OnClick({R.id.tv_recharge, R.id.rl_consumeRecord, R.id.rl_RechargeRecord, R.id.rl_cashCoupon})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:      // 充值
                openRechargePage();
                break;
            case R.id.rl_consumeRecord:  // 消费记录
                startActivity(new Intent(this, ConsumeRecordActivity.class));
                break;
            case R.id.rl_RechargeRecord:
                startActivity(new Intent(this, RechargeRecordActivity.class));
                break;
            case R.id.rl_cashCoupon:     // 兑换优惠劵
                // A new dialog is made on each click, with this activity as its listener, so
                // onCouponCodeSubmit or onCancel receive the outcome.
                couponDialog = EditCouponCodeDialog.newInstance(this);
                couponDialog.show(getSupportFragmentManager(), "editCouponCodeDialog");
                break;
        }
    }

    private void loadAccount() {
        // The task is handed this activity's handler, and the 4097 case in handleMessage applies
        // the balance.
        new UserGoldTask(this, getHandler()).execute(new Void[0]);
    }

    private void redeemCoupon(String couponCode) {
        new CheckCardTask(this, getHandler(), couponCode).execute(new Void[0]);
    }

    public void openRechargePage() {
        Intent intent = new Intent(this, WebNewActivity.class);
        Bundle pbundle = new Bundle();
        pbundle.putInt("pageid", 0x2);
        pbundle.putString("from", "intent");
        intent.putExtras(pbundle);
        // The request code 20115 must match the case in onActivityResult, otherwise a finished
        // recharge would not refresh the balance.
        this.startActivityForResult(intent, C.R_RECHARGE);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // Hides the loading dialog that onCouponCodeSubmit showed, even when msg.obj is null.
            case 1002:
                hideLoading();
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    // Non-empty content means the code was accepted: the balance is reloaded and
                    // content is shown; otherwise only errorMsg is shown and the balance stays as
                    // it is.
                    if (!TextUtils.isEmpty(result.content)) {
                        loadAccount();
                        showToast(result.content);
                    } else {
                        showToast(result.errorMsg);
                    }
                }
                break;
            // Balance reply; content replaces the gold text, while a null obj leaves the old value
            // on screen.
            case 4097:
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    tvGold.setText(result.content);
                }
                break;
        }

    }

    /**
     * 充值成功
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case C.R_RECHARGE:
                // A cancelled or failed recharge returns some other code and leaves the shown
                // balance alone.
                if (resultCode == RESULT_OK) {
                    Logger.log("Pay", "充值成功");
                    loadAccount();
                }
                break;
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCouponCodeSubmit(String couponCode) {
        // Loading is shown before the task starts so that the 1002 branch has a dialog to hide.
        showLoading();
        redeemCoupon(couponCode);
    }
}
