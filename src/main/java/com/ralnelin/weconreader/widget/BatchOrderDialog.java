/*
 * Dialog fragment that lists batch pay or download options and reports the one the user taps.
 * newInstance sets the mode and callback on the instance. onCreate inflates the custom layout,
 * binds the views and picks the title and tip strings for the mode. The caller later passes the
 * loaded options to showOrders, which hides the progress panel and fills the list. A tap on a row
 * hands the matching option to the callback.
 */
package com.ralnelin.weconreader.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.BatchOrderAdapter;
import com.ralnelin.weconreader.been.BatchOrder;
import com.ralnelin.weconreader.listener.BatchOrderCallback;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BatchOrderDialog extends BaseDialogFragment implements com.chad.library.adapter.base.BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * Modes that choose the text pair and are passed to BatchOrderAdapter; any other value falls
     * back to the pay texts.
     */
    public static final int TYPE_PAY = 0;
    public static final int TYPE_DOWNLOAD = 1;

    @BindView(R.id.rl_ProgressPanel)      protected RelativeLayout rl_ProgressPanel;
    @BindView(R.id.tv_Tips)             protected TextView tv_Tips;
    @BindView(R.id.rv_BatchOptionList)  protected RecyclerView rv_BatchOptionList;

    /**
     * Each pair holds {title, tip} string resource ids; initViews reads index 0 as the title and
     * index 1 as the tip.
     */
    private int[] payTexts = {R.string.batchOrder_PayTitle, R.string.batchOrder_PayTips};
    private int[] downloadTexts = {R.string.batchOrder_DownTitle, R.string.batchOrder_DownTips};
    private int type = TYPE_PAY;

    private BatchOrderAdapter adapter;
    /**
     * Owned by this dialog and given to the adapter by reference, so showOrders refills it in
     * place and only has to notify.
     */
    private List<BatchOrder> orders = new ArrayList<>();
    private BatchOrderCallback listener;

    /**
     * Type and listener are set on the instance itself; the argument Bundle stays empty.
     */
    public static BatchOrderDialog newInstance(int type, BatchOrderCallback listener) {
        Bundle args = new Bundle();
        BatchOrderDialog fragment = new BatchOrderDialog();
        fragment.setArguments(args);
        fragment.setType(type);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs against customView after the custom layout is set, and initViews relies on
        // the bound views.
        setCustomLayout(R.layout.dialog_batch_order);

        ButterKnife.bind(this, customView);

        initViews();
    }

    @Override
    public void onItemClick(View view, int position) {
        listener.onBatchOrder(orders.get(position));
    }

    private void initViews() {
        int[] tips;
        switch (type) {
            case TYPE_PAY:
                tips = payTexts;
                break;
            case TYPE_DOWNLOAD:
                tips = downloadTexts;
                break;
            default:
                tips = payTexts;
                break;
        }
        setTitle(tips[0]);
        tv_Tips.setText(tips[1]);
        rv_BatchOptionList.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewUtils.addListDivider(getContext(), rv_BatchOptionList);
    }

    /**
     * Replaces the shown options with the given list's items. The first call builds the adapter
     * with the current type and this dialog as click listener; later calls reuse it and only
     * refresh. Must run after onCreate because it touches bound views.
     */
    public void showOrders(List<BatchOrder> orders) {
        ViewUtils.gone(rl_ProgressPanel);
        this.orders.clear();
        this.orders.addAll(orders);
        if (adapter == null) {
            adapter = new BatchOrderAdapter(getContext(), this.orders, type);
            adapter.openLoadAnimation();
            adapter.setOnRecyclerViewItemClickListener(this);
            rv_BatchOptionList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BatchOrderCallback getListener() {
        return listener;
    }

    public void setListener(BatchOrderCallback listener) {
        this.listener = listener;
    }
}
