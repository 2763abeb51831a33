/*
 * Shows a one-off full-screen tip over the search screen. It hides the other tip containers, fills
 * in the wash tip text, fades the book tip in and records in preferences that it was shown, and a
 * tap on the tip dismisses the dialog. onCreate sets the layout, and onCreateView binds the views
 * and runs the tip before the base view is built. onDialogShown makes the window transparent,
 * undimmed and screen-sized, and onDestroyView releases the bindings.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.util.FadeAnimationUtils;
import com.ralnelin.weconreader.util.ViewUtils;

public class SearchTipsDialog extends BaseDialogFragment {
    @BindView(R.id.rl_collection_egg_tips)
    RelativeLayout rlCollectionEggTips;
    @BindView(R.id.rl_collection_book_tips)
    RelativeLayout rlCollectionBookTips;
    @BindView(R.id.ll_collection_book_tips)
    LinearLayout llCollectionBookTips;
    private Unbinder unbinder;
    @BindView(R.id.tv_collection_history_tips)
    TextView tvCollectionHistoryTips;

    public static SearchTipsDialog newInstance() {
        Bundle args = new Bundle();

        SearchTipsDialog fragment = new SearchTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomLayout(R.layout.dialog_collection_tips);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds to the customView prepared in onCreate and keeps the Unbinder for onDestroyView;
        // showTips uses these views, so binding must come first.
        unbinder = ButterKnife.bind(this, customView);
        showTips();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onDialogShown(DialogInterface dialogInterface) {
        super.onDialogShown(dialogInterface);
        // A transparent background and zero dim let only the tip layout show over the activity.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.full_transparent);
        getDialog().getWindow().setDimAmount(0);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Sizes the window to the display's full width and height in pixels.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is set in onCreateView, which runs before this in the fragment view
        // lifecycle.
        unbinder.unbind();
    }

    private void showTips() {
        ViewUtils.gone(rlCollectionEggTips);
        ViewUtils.gone(llCollectionBookTips);
        tvCollectionHistoryTips.setText(R.string.s_BookWashTips);
        ViewUtils.visible(rlCollectionBookTips);

        // Fades in over 500 ms, from alpha 0 to 1.
        rlCollectionBookTips.startAnimation(FadeAnimationUtils.createFadeAnimation(0f,1f,500));
        // Remember that the tips have been shown
        PreferenceHelper.putBoolean(getActivity(), "sp_search_tips_wash", true);
    }

    @OnClick(R.id.rl_collection_book_tips)
    public void onClick() {
        // dismiss follows in the same call, without waiting for this 500 ms fade-out to end.
        rlCollectionBookTips.startAnimation(FadeAnimationUtils.createFadeAnimation(1f,0f,500));
        ViewUtils.gone(rlCollectionBookTips);
        dismiss();
    }
}
