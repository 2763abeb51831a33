package com.ralnelin.weconreader.fragment;

import android.support.v4.app.Fragment;

/**
 * Tracks whether a fragment (a page of a ViewPager) is really shown: its view exists, it is
 * resumed and it is the page the user sees. Loading is enabled only then, and pull-to-refresh
 * only when the page is also fully visible. The listener hears of every change, and the
 * fragment's child pages follow its visibility.
 */
public class VisibilityHelper {
    private final Fragment fragment;
    private final VisibilityListener listener;
    private boolean viewCreated;
    private boolean resumed;
    private boolean userVisible;
    private boolean fullVisible = true;
    private boolean loadEnabled;
    private boolean refreshEnabled;

    public VisibilityHelper(Fragment fragment, VisibilityListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void onViewCreated() {
        viewCreated = true;
        update();
    }

    public void onResume() {
        resumed = true;
        userVisible = fragment.getUserVisibleHint();
        update();
    }

    public void onPause() {
        resumed = false;
        update();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof VisibilityListener) {
                    ((VisibilityListener) child).setVisibleFlag(isVisibleToUser);
                }
            }
        }
        update();
    }

    public void setVisibilityState(boolean fullVisible) {
        this.fullVisible = fullVisible;
        update();
    }

    public boolean isLoadEnabled() {
        return loadEnabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    private void update() {
        boolean load = viewCreated && resumed && userVisible;
        boolean refresh = load && fullVisible;
        if (load != loadEnabled || refresh != refreshEnabled) {
            loadEnabled = load;
            refreshEnabled = refresh;
            listener.onStatusChanged(load, refresh);
        }
    }

    public interface VisibilityListener {
        void setVisibilityState(boolean fullVisible);

        boolean isLoadEnabled();

        boolean isRefreshEnabled();

        void setVisibleFlag(boolean visible);

        void onStatusChanged(boolean isLoadEnabled, boolean isRefreshEnabled);
    }
}
