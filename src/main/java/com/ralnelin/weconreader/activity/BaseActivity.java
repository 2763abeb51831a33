package com.ralnelin.weconreader.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.common.ActivityStack;
import com.ralnelin.weconreader.widget.dialog.ProgressDialogHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TimerTask;

/**
 * Base of the app's activities: registers the activity in ActivityStack, reports it to analytics
 * while it is shown, and gives it a handler whose messages arrive in handleMessage, a toast, a
 * loading dialog and a polling timer.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Handler handler = new ActivityHandler(this);
    /**
     * Period in milliseconds of the task given to startTaskPolling.
     */
    protected long pollPeriod;

    private Toast toast;
    /** The modal loading dialog; null until the first showLoading. */
    public ProgressDialogHelper loadingDialog;
    private Runnable pollRunner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityStack.getInstance().add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(pollRunner);
        hideLoading();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Receives every message sent to handler, on the main thread.
     */
    public void handleMessage(Message msg) {
    }

    /**
     * The handler holds the activity only weakly; a message that arrives after the activity is
     * gone is dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * One toast is reused, so a new text replaces the one shown.
     */
    public void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    public void showToast(@StringRes int textRes) {
        showToast(getString(textRes));
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper(this).setCancelable(false);
        }
        loadingDialog.show();
    }

    public void showLoading(String message) {
        showLoading();
        loadingDialog.setMessage(message);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.getDialog().isShowing();
    }

    /**
     * Cancels the given tasks; null entries and tasks already cancelled are skipped.
     */
    protected void cancelRequests(TaskBase... tasks) {
        for (TaskBase task : tasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
    }

    /**
     * Shows the window's action bar, if any, with an up button that goes back.
     */
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the task every pollPeriod milliseconds, off the main thread, until the activity is
     * destroyed. The period is kept by the main handler, so the app's clock drives it.
     */
    protected void startTaskPolling(final TimerTask task) {
        handler.removeCallbacks(pollRunner);
        pollRunner = new Runnable() {
            @Override
            public void run() {
                new Thread(task).start();
                handler.postDelayed(this, pollPeriod);
            }
        };
        handler.postDelayed(pollRunner, pollPeriod);
    }

    protected void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The closing transition of a screen left with the back key.
     */
    protected void afterBackPressed(Activity activity) {
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
    }

    public void trackEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }

    public void trackEvent(String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(this, eventId, params);
    }
}
