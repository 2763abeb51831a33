/*
 * Shows one-time guide overlays in a transparent full-screen dialog: first a tip placed at a given
 * book position, then a second tip. newInstance stores the position in the arguments; onCreate
 * sets the layout, and onCreateView binds the views and picks which tip to show. Each tip appears
 * only while its preference flag is unset, and the flag is set as the tip appears. The second tip
 * also needs a logged-in user, and when it cannot be shown the dialog dismisses itself. Tapping
 * the first tip moves on to the second; tapping the second closes the dialog.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;

/**
 * 引导用户点击长按书架封面（收藏本书）和进入阅读历史的tips
 */
public class CollectionTipsDialog extends BaseDialogFragment {

    private Unbinder unbinder;
    /**
     * Read from the arguments in showTips; null skips the book tip.
     */
    private int[] bookLocation;

    @BindView(R.id.ll_collection_book_tips)
    LinearLayout llCollectionBookTips;
    @BindView(R.id.tv_collection_egg_tips)
    TextView tvCollectionEggTips;
    @BindView(R.id.tv_collection_history_tips)
    TextView tvCollectionHistoryTips;
    @BindView(R.id.rl_collection_book_tips)
    RelativeLayout rlCollectionBookTips;
    @BindView(R.id.rl_collection_egg_tips)
    RelativeLayout rlCollectionEggTips;

    private final long delayMillis = 500;

    /**
     * Passing null leads straight to the second tip.
     */
    public static CollectionTipsDialog newInstance(int[] bookLocation) {
        Bundle args = new Bundle();
        args.putIntArray("bookLocation", bookLocation);
        CollectionTipsDialog fragment = new CollectionTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public CollectionTipsDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomLayout(R.layout.dialog_collection_tips);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before showTips, which touches them.
        unbinder = ButterKnife.bind(this, customView);
        showTips();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void showTips() {
        Logger.log("init");
        bookLocation = getArguments().getIntArray("bookLocation");
        if (bookLocation != null) {
            showBookTips();
        } else {
            showEggTips();
        }
    }


    public Animation createFadeAnimation(float fromAlpha, float toAlpha, long durationMillis) {
        Animation rotate = new AlphaAnimation(fromAlpha, toAlpha);
        rotate.setDuration(durationMillis);
        return rotate;
    }

    private void showBookTips() {
        // Falls through to the second tip when this one was already shown, or when the position
        // does not hold exactly two values.
        if (PreferenceHelper.getBoolean(getActivity(), "sp_collection_tips_long_click_and_history", false) || bookLocation == null || bookLocation.length != 2) {
            showEggTips();
            return;
        }
        llCollectionBookTips.setX(bookLocation[0]);
        // Places the tip container at the book's x, and at its y raised by the status bar height.
        llCollectionBookTips.setY(bookLocation[1] - ViewUtils.getStatusBarHeight((Context) getActivity()));
        rlCollectionBookTips.setVisibility(View.VISIBLE);
        rlCollectionBookTips.startAnimation(createFadeAnimation(0, 1, 500));
        // The flag is written as the tip appears, so it is not shown again even if the user never
        // taps it.
        PreferenceHelper.putBoolean(getActivity(), "sp_collection_tips_long_click_and_history", true);
    }

    private void showEggTips() {
        // Dismisses instead when this tip was already shown or when getUser returns null.
        if (PreferenceHelper.getBoolean(getActivity(), "sp_collection_tips_egg", false) || UserManager.getUser(getActivity()) == null) {
            dismiss();
            return;
        }
        rlCollectionEggTips.setVisibility(View.VISIBLE);
        rlCollectionEggTips.startAnimation(createFadeAnimation(0, 1, 500));
        PreferenceHelper.putBoolean(getActivity(), "sp_collection_tips_egg", true);
    }

    @OnClick(R.id.rl_collection_book_tips)
    public void onClickCollectionBookTips() {
        Logger.log("onClickCollectionBookTips -- onClick");
        // Starts the fade-out and then hides the view at once, before moving on to the second tip.
        rlCollectionBookTips.startAnimation(createFadeAnimation(1, 0, 500));
        rlCollectionBookTips.setVisibility(View.GONE);
        showEggTips();
    }

    @OnClick(R.id.rl_collection_egg_tips)
    public void onClickEggTips() {
        Logger.log("onClickEggTips -- onClick");
        dismiss();
    }

    @Override
    protected void onDialogShown(DialogInterface dialogInterface) {
        super.onDialogShown(dialogInterface);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.full_transparent);
        getDialog().getWindow().setDimAmount(0.0f);
        //设置背景色透明
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics); //分辨率
        getDialog().getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bindings made in onCreateView; a second call would throw.
        unbinder.unbind();
    }
}
