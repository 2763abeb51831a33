/*
 * Base for app fragments that runs loadData once per created view. It runs the first time the
 * fragment is both user-visible and past onCreate, whether onResume or setUserVisibleHint sees
 * that first. Page-view analytics start on resume, or when the hint turns on while resumed. They
 * end on pause, or when the hint turns off, so each start has a matching end. Messages posted
 * through the helpers travel through a weakly held handler back into onMessage. Load and refresh
 * visibility state is delegated to a VisibilityHelper that the lifecycle callbacks feed.
 */
package com.ralnelin.weconreader.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public abstract class BaseFragment extends SupportBaseFragment implements VisibilityHelper.VisibilityListener, FragmentCallback {
    protected ImageLoader dataManager;
    protected DisplayOptions configManager;
    /**
     * Set in onCreate; a visibility hint that arrives before it cannot trigger loadData, so the
     * load then waits for onResume.
     */
    private boolean created;
    /**
     * Set by each onViewCreated and cleared just before loadData, so a recreated view loads again
     * but repeated resumes or hint changes do not.
     */
    private boolean viewCreated;
    private boolean enabled = true;
    /**
     * Page label for analytics, defaulting to the runtime subclass's simple name; subclasses may
     * overwrite it.
     */
    protected String pageName = this.getClass().getSimpleName();
    private Toast toast = null;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that constructs the
     * fragment.
     */
    protected Handler handler;

    private VisibilityHelper visibilityHelper;

    public BaseFragment() {
        super();
        this.handler = new FragmentHandler(this);
        this.visibilityHelper = new VisibilityHelper(this, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.created = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewCreated = true;
        this.visibilityHelper.onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.visibilityHelper.onResume();
        // Covers a hint that was set before the view existed; viewCreated is cleared first so the
        // setUserVisibleHint path cannot load a second time for the same view.
        if (this.getUserVisibleHint() && viewCreated && created) {
            this.viewCreated = false;
            this.loadData();
        }
        if (this.getUserVisibleHint()) {
            trackPageView(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibilityHelper.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated && created) {
            this.viewCreated = false;
            this.loadData();
        }
        // Page tracking follows the hint only once the fragment is resumed, otherwise start and end
        // would be reported for a page that was never shown.
        if (this.isResumed()) {
            trackPageView(this.getUserVisibleHint());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.visibilityHelper.onPause();
        // Only a fragment that was visible started tracking when it resumed, so only it reports an
        // end here.
        if (this.getUserVisibleHint()) {
            trackPageView(false);
        }
    }

    /**
     * True reports a page start and false a page end; when setEnabled(false) was called, both are
     * suppressed together so pairs stay balanced.
     */
    public void trackPageView(boolean active) {
        if (isEnabled()) {
            if (active) {
                MobclickAgent.onPageStart(pageName);
                MobclickAgent.onResume(getActivity());
                Logger.onPageStart(pageName);
            } else {
                MobclickAgent.onPageEnd(pageName);
                MobclickAgent.onPause(getActivity());
                Logger.onPageEnd(pageName);
            }
        }
    }

    // Called once, the first time the fragment is visible after its view was created.
    protected abstract void loadData();

    /**
     * Null entries and tasks for which isCancelled() is true are skipped; every other task gets cancel(true).
     */
    protected void cancelTasks(com.ixrenia.pluto.task.TaskBase<?, ?, ?>... tasks) {
        for (com.ixrenia.pluto.task.TaskBase<?, ?, ?> task : tasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onListLoaded(ArrayList<String> productIds) {
    }

    @Override
    public void onMessage(Message msg) {
    }

    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
    }

    protected void postMessage(Message msg) {
        handler.sendMessage(msg);
    }

    protected void postMessageDelayed(Message msg, long delayMillis) {
        handler.sendMessageDelayed(msg, delayMillis);
    }

    protected void postEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    protected void postEmptyMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void removeMessages(int id) {
        handler.removeMessages(id);
    }

    protected Message obtainMessage() {
        return handler.obtainMessage();
    }

    /**
     * Holds the fragment weakly so messages still queued after it is gone neither keep it in
     * memory nor reach it; such messages are simply dropped.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<BaseFragment> fragmentRef;

        public FragmentHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() != null) {
                fragmentRef.get().onMessage(msg);
            }
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread; one Toast is reused, so new text
     * replaces the message on screen instead of queueing behind it.
     */
    public void showToast(final String text) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        toast = Toast.makeText(getActivity(), text,
                                Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(text);
                        toast.setDuration(Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
            });
        }
    }

    public void showToast(int msg) {
        if (getActivity() == null) {
            return;
        }
        // getString needs an attached fragment, hence the activity check first.
        this.showToast(getString(msg));
    }

    /**
     * The input method service comes from the given context, while the window token comes from the
     * activity's focused view; with no focused view nothing is hidden.
     */
    protected void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected void toggleKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard when hidden and hides it when shown, using SHOW_IMPLICIT as the show
        // flag.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Forwarded to VisibilityHelper, which also answers isLoadEnabled and isRefreshEnabled.
     */
    @Override
    public void setVisibilityState(boolean fullVisible) {
        this.visibilityHelper.setVisibilityState(fullVisible);
    }

    @Override
    public boolean isLoadEnabled() {
        return this.visibilityHelper.isLoadEnabled();
    }

    @Override
    public boolean isRefreshEnabled() {
        return this.visibilityHelper.isRefreshEnabled();
    }

    @Override
    public void setVisibleFlag(boolean visible) {
        // This calls the superclass directly, which updates the hint without repeating the load
        // and tracking logic of setUserVisibleHint.
        super.setUserVisibleHint(visible);
    }

    /**
     * Empty listener hook; subclasses override it to react when the load or refresh flags change.
     */
    @Override
    public void onStatusChanged(boolean isLoadEnabled, boolean isRefreshEnabled) {

    }

    /**
     * Sends a custom analytics event with key-value attributes; unlike trackPageView, this ignores
     * isEnabled.
     */
    public void trackEvent(String eventId, Map<String, String> config) {
        MobclickAgent.onEvent(getActivity(), eventId, config);
    }

    public void trackEvent(String eventId) {
        MobclickAgent.onEvent(getActivity(), eventId);
    }
}
