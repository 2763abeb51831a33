package com.ralnelin.weconreader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Gives each fragment a container view with a loading indicator over it. The fragment inflates
 * its own layout in onCreateView, returns super.onCreateView and hands the layout to
 * setContentView in onViewCreated.
 */
public abstract class SupportBaseFragment extends Fragment {
    private FrameLayout containerView;
    private View loadingView;
    private boolean viewReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = new FrameLayout(inflater.getContext());
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        containerView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return containerView;
    }

    /**
     * Puts the content under the loading indicator.
     */
    public void setContentView(View view) {
        containerView.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        viewReady = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loaded data hides the loading indicator.
     */
    public void setDataLoaded(boolean loaded) {
        setLoading(!loaded);
    }

    /**
     * True once the content view is set, until the view is destroyed.
     */
    public boolean isViewReady() {
        return viewReady;
    }

    /**
     * True while the fragment is resumed and is the page the user sees.
     */
    public boolean isUserVisible() {
        return isResumed() && getUserVisibleHint();
    }
}
