/*
 * Shows the user's props in a list and lets the user use one from its row. onCreate binds the
 * views and starts the list task; that task and each use task reply to this activity's handler,
 * and handleMessage tells the replies apart by msg.what. To use a prop, useProp records which prop
 * each Result belongs to in usedProps. When that same Result object later reaches handleMessage
 * and reports success, the recorded prop is removed from propList and from the adapter at the same
 * position.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.UserPropAdapter;
import com.ralnelin.weconreader.been.Prop;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.logic.MyCommodityListTask;
import com.ralnelin.weconreader.logic.UseCommodityTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MyPropActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate, so these views must not be touched before that call.
     */
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;
    @BindView(R.id.v_loading)
    View v_loading;

    private UserPropAdapter propAdapter;
    /**
     * Replaced as a whole when a list reply carries a payload, and shrunk in place when a prop is
     * used up.
     */
    private List<Prop> propList = new ArrayList<>();
    /**
     * The prop each use result belongs to, keyed by that result; read when the result arrives.
     */
    private final Map<Result, Prop> usedProps = new IdentityHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prop);
        ButterKnife.bind(this);

        initViews();
        loadProps();
    }

    private void initViews() {
        // Pull-to-refresh is switched off, so the list is loaded only once, from onCreate.
        swlRefresh.setEnabled(false);
        swlRefresh.setRefreshing(false);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        ViewUtils.setupList(this, rvContent);
    }

    /*
     * 加载道具列表
     */
    public void loadProps() {
        new MyCommodityListTask<Prop>(handler, "1", 1, 100) {
        }.execute();
    }

    /**
     * 使用道具
     */
    public void useProp(final Prop commodity) {
        // The override records the prop before calling super, so the mapping already exists when
        // handleMessage looks up this Result object.
        new UseCommodityTask(handler, commodity) {
            @Override
            protected void onPostExecute(Result result) {
                usedProps.put(result, commodity);
                super.onPostExecute(result);
            }
        }.execute();
    }

    public void setupAdapter() {
        // The adapter and its empty view are built on the first reply only; later replies just ask
        // the existing adapter to redraw.
        if (propAdapter == null) {
            View emptyView = ViewUtils.createErrorTipView(this, rvContent, R.string.no_prop);
            propAdapter = new UserPropAdapter(this, propList);
            propAdapter.setEmptyView(emptyView);
            propAdapter.openLoadAnimation();
            propAdapter.setOnRecyclerViewItemChildClickListener(this);
            rvContent.setAdapter(propAdapter);

        } else {
            propAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading view is hidden on every message, whether the reply succeeded or failed.
        ViewUtils.gone(v_loading);
        switch (msg.what) {
            case R.id.w_GetMyCommodityListNet:
                if (msg.obj != null) {
                    // A reply with a null payload keeps the previous list, but setupAdapter still
                    // runs so the empty view can appear.
                    propList = AppUtils.getListPayload(msg);
                }
                setupAdapter();
                break;

            case R.id.w_UseCommodity:
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    // On success the toast shows the content; otherwise it shows the error
                    // message.
                    showToast(result.success ? result.content : result.errorMsg);
                    // 使用成功，移除选中的道具
                    if (result.success) {
                        // The list and the adapter are both told about the removal at
                        // the used prop's position so the rows and data stay in step.
                        int index = propList.indexOf(usedProps.remove(result));
                        // indexOf gives -1 when no prop was recorded for this result or the prop
                        // is no longer in the list, so nothing is removed; for a used prop at
                        // position 2, row 2 is removed from both the list and the adapter.
                        if (index >= 0) {
                            propList.remove(index);
                            propAdapter.notifyItemRemoved(index);
                        }
                    }
                } else {
                    // A null payload means the use request gave no result, so only a network error
                    // toast is shown and the list is left alone.
                    showToast(R.string.http_exception_error);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.log("onItemChildClick  view-->" + view + " position-->" + position);

        // position indexes propList directly, so the adapter's rows must stay in the same order as
        // this list.
        Prop item = propList.get(position);
        // Props that can be used from this screen are sent to the server; for the others,
        // commodityId 1 and 3 show a tip and any other id does nothing.
        if (item.isNowPageUse()) {
            useProp(item);
        } else {
            switch (item.commodityId) {
                case 1:
                    showToast(R.string.prop_shovel_tips);
                    break;

                case 3:
                    showToast(R.string.prop_whip_tips);
                    break;
            }
        }
    }
}
