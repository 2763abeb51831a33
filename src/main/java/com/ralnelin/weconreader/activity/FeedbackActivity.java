/*
 * Shows a feedback conversation and lets the user send new messages. onCreate binds the views,
 * adds listeners and asks FeedbackListTask for the list. A send goes through AddMessageTask, and
 * both tasks reply to handleMessage. There the code refills feedbacks and refreshes the list, or
 * restores the input after a failed send. A title click toggles a device-info panel and turns
 * logging on.
 */
package com.ralnelin.weconreader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.adapter.FeedbackAdapter;
import com.ralnelin.weconreader.been.Feedback;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.logic.AddMessageTask;
import com.ralnelin.weconreader.logic.FeedbackListTask;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;
import com.ralnelin.weconreader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    /**
     * Set by validateInput and read back when the 31001 reply arrives. The input field is cleared
     * before sending, so this is the only copy to append or restore.
     */
    private String inputText;//最近输入文本

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ed_input)
    EditText edInput;
    @BindView(R.id.tv_send)
    TextView tvSend;
    private FeedbackAdapter adapter;
    /**
     * The adapter is built on this list, so handleMessage replaces its contents in place with
     * clear and addAll.
     */
    private List<Feedback> feedbacks = new ArrayList<>();
    @BindView(R.id.ll_DevPanel)
    protected View ll_DevPanel;
    @BindView(R.id.tv_Info)
    protected TextView tv_Info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initListeners();
        loadFeedbacks();
    }

    private void initListeners() {
        rvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This is the root height minus the list height, in pixels. For example, a root of
                // 1920 and a list of 1200 gives 720, which is over 100, so the list scrolls to its
                // last item.
                int heightDiff = rvContent.getRootView().getHeight() - rvContent.getHeight();
                if (heightDiff > 100) {//视为显示键盘
                    // adapter stays null until the first list reply reaches refreshList.
                    if (adapter != null && adapter.getItemCount() > 0) {
                        rvContent.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
        });
        //开启debug日志
        ViewUtils.setTitleClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.visibilityToggle(ll_DevPanel);
                // Every title click sets logging on, and hiding the panel again does not turn it
                // off.
                Logger.showLog = true;
                showToast("log show:" + Logger.showLog);
                updateInfo();
            }
        }, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The device info is rebuilt each time the activity becomes visible.
        updateInfo();
    }

    private void loadFeedbacks() {
        new FeedbackListTask(getHandler()).execute();
    }

    public void sendFeedback() {
        if (!validateInput()) {
            return;
        }
        // The field is cleared before the task runs, and inputText keeps the text in case the send
        // fails.
        edInput.setText("");
        // Only the 31001 reply re-enables the button, which blocks a second send while one is
        // pending.
        tvSend.setEnabled(false);
        new AddMessageTask(this, getHandler(), inputText, 2).execute();
    }

    /**
     * 验证用户输入，必填
     */
    public boolean validateInput() {
        inputText = edInput.getText().toString();
        if (StringUtils.isEmpty(inputText)) {
            showToast(R.string.search_no_input);
            return false;
        }

        return true;
    }

    private void refreshList() {
        // The adapter and layout manager are created on the first call only, and later calls just
        // notify the adapter.
        if (adapter == null) {
            adapter = new FeedbackAdapter(this, feedbacks);
            adapter.openLoadAnimation();
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            rvContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The list scrolls to the newest message after every refresh.
        if (adapter.getItemCount() > 0) {
            rvContent.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 发送失败时填充原内容
     */
    public void setInputText(String content) {
        edInput.setText(content);
        edInput.setSelection(edInput.length());
    }

    /**
     * 发送成功后
     */
    public void addFeedback(String content) {
        Feedback fb4Add = new Feedback();
        fb4Add.content = content;
        fb4Add.type = 1;
        feedbacks.add(fb4Add);
        refreshList();
    }

    @OnClick(R.id.tv_send)
    public void onClickSend() {
        sendFeedback();

        // When no normal send is pending, a rapid repeat click sends the device info as a message.
        if (AppUtils.isDoubleClick(1000,5) && tvSend.isEnabled()) {
            edInput.setText(AppUtils.buildDeviceInfo(this));
            sendFeedback();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        afterBackPressed(this);
    }

    private void updateInfo(){
        AppUtils.logDeviceInfo(FeedbackActivity.this);

        String html = AppUtils.buildDeviceInfo(this);
        tv_Info.setText(html);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 4097 and 4098 both replace the list. Only 4097 also clears the unread flag. A
            // null obj keeps the old list but still refreshes the view.
            case 4097:
                if (msg.obj != null) {
                    feedbacks.clear();
                    feedbacks.addAll((List<Feedback>) msg.obj);
                    //更新用户未读标示
                    PreferenceHelper.putBoolean(ReaderApplication.getInstance(), AppUtils.appendSuffix("USER_FEEDBACK_UNREAD_BOOL_"), false);
                }

                refreshList();
                break;
            case 4098:
                if (msg.obj != null) {
                    feedbacks.clear();
                    feedbacks.addAll((List<Feedback>) msg.obj);
                }

                refreshList();
                break;
            case 31001:
                // 开启发送按钮
                tvSend.setEnabled(true);
                // A null result counts as a failure with a generic message. A successful send
                // appends inputText locally instead of reloading the list.
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        addFeedback(inputText);
                    } else {
                        setInputText(inputText);
                        showToast(result.errorMsg);
                    }
                } else {
                    setInputText(inputText);
                    showToast(R.string.feedback_failed);
                }
                break;
            default:
                break;
        }
    }
}
