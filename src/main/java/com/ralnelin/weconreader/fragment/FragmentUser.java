/*
 * Shows the signed-in user's profile card (nickname, avatar, level and gold balance) and routes
 * taps to the account, consumption, recharge, guide and settings screens, asking for login first
 * where needed. refreshUserInfo runs when the page becomes visible with its views ready, or
 * resumes while visible. It redraws the card from the locally stored user, then starts a login
 * task and a prompt task with the fragment's handler. onMessage handles their message ids and
 * updates user, userExtra and userPrompt. updateFeaturedList compares an incoming featured list
 * with a cached JSON copy and lights the notice menu icon when the list changed or the cache is
 * newer than the last recorded check.
 */
package com.ralnelin.weconreader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.activity.APPSettingActivity;
import com.ralnelin.weconreader.activity.AccountManagerActivityAutoBundle;
import com.ralnelin.weconreader.activity.BookOrderRecordActivity;
import com.ralnelin.weconreader.activity.HelpActivity;
import com.ralnelin.weconreader.activity.MyAccountActivityAutoBundle;
import com.ralnelin.weconreader.been.C;
import com.ralnelin.weconreader.been.Featured;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.been.UserExtra;
import com.ralnelin.weconreader.been.UserPrompt;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.logic.UserLoginTask;
import com.ralnelin.weconreader.logic.UserPromptTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.widget.CommonDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentUser extends BaseFragment {

    /* ---------------------------- fields ---------------------------- */
    private Activity activity;
    private View rootView;
    private Unbinder unbinder;
    private ImageLoader imageLoader;
    private DisplayOptions faceImageOptions;
    private DisplayOptions emptyImageOptions;

    private MenuItem noticeMenuItem;
    private MenuItem extraMenuItem;

    /**
     * Last list passed to updateFeaturedList; it starts empty, so it is not null before the first
     * update.
     */
    private List<Featured> featuredList;
    private User user;
    private UserExtra userExtra;
    private UserPrompt userPrompt;
    private CommonDialog progressDialog;
    private int pageIndex = 0;

    /**
     * Parses and serializes the featured list cached under C_COLLECTION_FEATURE_FLOAT.
     */
    private Gson gson = new Gson();
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.user_greetings)
    TextView userGreetings;
    @BindView(R.id.user_more_iv)
    ImageView userMoreIv;
    @BindView(R.id.user_face)
    ShapedImageView userFace;
    @BindView(R.id.user_level_tv)
    TextView userLevelTv;
    @BindView(R.id.user_face_rl)
    RelativeLayout userFaceRl;
    @BindView(R.id.user_info_rl)
    RelativeLayout userInfoRl;
    @BindView(R.id.user_MyAccount_forward)
    ImageView userMyAccountForward;
    @BindView(R.id.rl_MyAccount)
    RelativeLayout rlMyAccount;
    @BindView(R.id.user_Consume_forward)
    ImageView userConsumeForward;
    @BindView(R.id.rl_Consume)
    RelativeLayout rlConsume;
    @BindView(R.id.rl_UserGuide)
    RelativeLayout rlUserGuide;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.userCard_label)
    TextView userCard_label;

    /**
     * Only the featured list is set up here; the image options, bound views and activity are
     * filled in later in the lifecycle.
     */
    public FragmentUser() {
        this.featuredList = new ArrayList<>();
    }

    /* ---------------------------- override ---------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is already set here because onAttach runs before onCreate in the fragment
        // lifecycle.
        imageLoader = ImageLoader.getInstance(activity);
        faceImageOptions = new DisplayOptions();
        faceImageOptions.setAnimation(null);
        faceImageOptions.setAnimationType(1);
        // Avatar options show the default user icon both while the image loads and when loading
        // fails; emptyImageOptions keeps the same animation settings but has no placeholders.
        faceImageOptions.setLoadingBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_normal));
        faceImageOptions.setLoadFailBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_normal));

        emptyImageOptions = new DisplayOptions();
        emptyImageOptions.setAnimation(null);
        emptyImageOptions.setAnimationType(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in rootView and bound here, but the base class's view is
        // what gets returned; onViewCreated hands rootView to it through setContentView.
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        // loadUserData only switches the base class into its loading state; the user data itself
        // arrives through refreshUserInfo.
        loadUserData();
    }

    private void loadUserData() {
        setLoading(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists, so the refresh waits until the views are
        // bound; otherwise onResume refreshes once the fragment resumes while visible.
        if (isViewReady() && isVisibleToUser) {
            refreshUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh when the fragment resumes but is not the page the user currently sees.
        if (isUserVisible()) {
            refreshUserInfo();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; for any other context, activity stays null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    protected void loadData() {
        // Nothing is fetched here; the card is filled by refreshUserInfo, so the load is simply
        // marked as done.
        setDataLoaded(true);
    }

    /**
     * featuredList must not be null. Nothing is compared while the list is empty or the notice
     * menu item is not yet set, but the new list is still stored.
     */
    public void updateFeaturedList(List<Featured> featuredList) {
        this.featuredList = featuredList;
        if (!featuredList.isEmpty() && noticeMenuItem != null) {
            // 对比新旧集合，内容不一致时显示提醒图标并更新缓存
            boolean showNewFloatIcon = false;
            CacheManager cacheManager = CacheManager.getInstance();
            String featuredListStr = cacheManager.get("C_COLLECTION_FEATURE_FLOAT");
            List<Featured> cacheFeaturedList = gson.fromJson(featuredListStr,
                    new TypeToken<List<Featured>>() {
                    }.getType());
            // A null parse result is replaced by an empty list, so every new item then counts as
            // unmatched and the icon is lit.
            if (cacheFeaturedList == null) {
                cacheFeaturedList = new ArrayList<>();
            }

            // Counts matching recommendId pairs between the new list and the cache. For new ids
            // [1, 2, 3] against cached [1, 2] the count is 2, which differs from the size 3, so
            // the icon is lit and the cache is overwritten with the new list.
            int newFloatCount = 0;
            int newSize = featuredList.size();
            int cacheSize = cacheFeaturedList.size();
            for (int i = 0; i < newSize; i++) {
                Featured newFeatured = featuredList.get(i);
                for (int j = 0; j < cacheSize; j++) {
                    Featured oldFeatured = cacheFeaturedList.get(j);
                    if (newFeatured.recommendId == oldFeatured.recommendId) {
                        newFloatCount++;
                    }
                }
            }
            if (newSize != newFloatCount) {
                showNewFloatIcon = true;
            }
            if (showNewFloatIcon) {
                setNoticeIcon(true);
                try {
                    // Writing the cache also updates the cache file's modification time, which the
                    // else branch compares with the stored check time.
                    cacheManager.put("C_COLLECTION_FEATURE_FLOAT", gson.toJson(featuredList));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // 缓存更新时间晚于上次查看时间时，同样显示提醒图标
                File cacheFile = cacheManager.getCacheFile("C_COLLECTION_FEATURE_FLOAT");
                // lastModified is in milliseconds and is divided down to seconds to match the
                // stored check time. With the default check time of 0, any existing cache file
                // lights the icon. A missing file reports 0, and with that default no icon is
                // shown.
                long cacheFileTime = cacheFile.lastModified() / 1000;
                long checkTime = PreferenceHelper.getLong(getActivity(),
                        "SP_STR_COLLECTION_FEATURED_FLOAT_CHECK_TIME", 0L);
                if (checkTime < cacheFileTime) {
                    setNoticeIcon(true);
                }
            }
        }
    }

    /**
     * Requires noticeMenuItem to be set; updateFeaturedList checks this before calling.
     */
    private void setNoticeIcon(boolean notice) {
        if (notice) {
            noticeMenuItem.setIcon(R.drawable.user_icon_notice_new);
        } else {
            noticeMenuItem.setIcon(R.drawable.user_icon_notice_normal);
        }
    }

    /**
     * Dispatches handler messages by their what id. A login success re-reads the stored user and
     * redraws the card. The extra result is kept for opening the account screen, and a prompt is
     * kept in userPrompt. Other ids and payloads of the wrong type are ignored.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {

            case R.id.w_UserLoginSuccess:
                user = UserManager.getUser(getActivity());
                Logger.log("handleUiMessage.USER_LOGIN_SUCCESS:" + user);
                showLoggedInUser();
                break;

            case R.id.w_UserLoginSuccessExtra:
                if (msg.obj instanceof UserExtra) {
                    userExtra = (UserExtra) msg.obj;
                    Logger.log("handleUiMessage.USER_LOGIN_SUCCESS_EXTRA:" + userExtra);
                }
                break;
            case R.id.w_UserPrompt:
                if (msg.obj != null && msg.obj instanceof UserPrompt) {
                    userPrompt = (UserPrompt) msg.obj;
                }
                break;
            default:

                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful recharge result is acted on, and only by logging it.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case C.R_RECHARGE:// 充值返回
                if (resultCode == Activity.RESULT_OK) {
                    Logger.log("Pay", "充值成功");
                }
                break;
            default:
                break;
        }
    }

    /* ---------------------------- private ---------------------------- */

    private void refreshUserInfo() {
        // Draws the stored user right away, so the card is filled before the login task reports
        // back, then starts that task with the saved credentials. The prompt task runs whether or
        // not a user is stored.
        user = UserManager.getUser(activity);
        Logger.log("user:" + user);
        if (user != null) {
            new UserLoginTask(activity, handler, user.userName, user.password, user.encryptId, true).execute();

            showLoggedInUser();
        } else {
            showLoggedOut();
        }
        new UserPromptTask(handler, activity).execute();
    }

    private void showLoggedOut() {
        // The logged-out state shows zero for level and gold, a login prompt as the name, and the
        // default avatar.
        updateAccountLabels(false);
        this.userNameTv.setText(R.string.please_login);
        this.userFace.setImageResource(R.drawable.user_icon_normal);
    }

    private void updateAccountLabels(boolean showIcon) {
        userLevelTv.setText(getString(R.string.u_Level, 0));
        String strAccounts = getString(R.string.u_MyAccount2, 0);
        userCard_label.setText(strAccounts);
    }

    /**
     * Does nothing when user is null, leaving whatever the card showed before; the avatar goes
     * through imageLoader with the default icon as placeholder and fallback.
     */
    private void showLoggedInUser() {
        Logger.log("user:" + user);
        if (user != null) {
            this.userNameTv.setText(user.nickName);
            imageLoader.display(this.userFace, user.avatar, faceImageOptions, true);

            String strAccounts = getString(R.string.u_MyAccount2, user.gold);
            userCard_label.setText(strAccounts);
            userLevelTv.setText(getString(R.string.u_Level, user.commonLevel));
        }
    }

    /**
     * Applies a 16dp size and the primary font colour to the first four characters, so s needs at
     * least four characters or setSpan throws.
     */
    private SpannableStringBuilder buildStyledTitle(String s) {

        AbsoluteSizeSpan iconSizeSpan = new AbsoluteSizeSpan(16, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.primary_font));
        SpannableStringBuilder infoTile = new SpannableStringBuilder(s);
        infoTile.setSpan(iconSizeSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        infoTile.setSpan(colorSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return infoTile;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the @BindView fields are null, so nothing may update the card until the
        // view is created and bound again.
        unbinder.unbind();
    }

    @OnClick(R.id.user_info_rl)
    public void onClickUserInfo() {
        // A logged-in user reaches the account screen only once both user and userExtra are set.
        // userExtra comes only from the w_UserLoginSuccessExtra message, so a toast is shown until
        // that message arrives.
        if (UserManager.isLoggedIn(activity)) {
            if (user != null && userExtra != null) {
                startActivity(MyAccountActivityAutoBundle.createIntentBuilder(user, userExtra)
                        .createIntent(activity));
            } else {
                showToast(R.string.u_UserDataLoadTip);
            }
        } else {
            // Guests are sent to login, and the result comes back under C.R_LOGIN.
            AppUtils.promptLoginForResult(this, C.R_LOGIN);
        }
    }


    @OnClick({R.id.rl_MyAccount, R.id.rl_Consume, R.id.tv_Recharge_Tip})
    public void onViewClicked(View view) {
        // 检查是否已经登录咯
        if (UserManager.getUser(activity) == null) {
            AppUtils.promptLoginForResult(this, C.R_LOGIN);
            return;
        }
        // Past the login check, the rl_MyAccount branch reads gold from the user field set by
        // refreshUserInfo or a login message, not from the stored user just checked.
        switch (view.getId()) {
            case R.id.rl_MyAccount:// 我的账户

                startActivity(AccountManagerActivityAutoBundle.createIntentBuilder().setGoldNum("" + user.gold)
                        .build(activity));
                break;
            case R.id.tv_Recharge_Tip:// 充值
                // Recharge opens a web page for a result under C.R_RECHARGE, which
                // onActivityResult handles.
                AppUtils.openWebPageForResult(getActivity(), C.R_RECHARGE, 2);

                break;
            case R.id.rl_Consume:// 消费记录
                startActivity(new Intent(activity, BookOrderRecordActivity.class));
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.rl_UserGuide, R.id.rl_setting})
    public void onClickCard(View view) {
        // These two rows open their screens without any login check.
        switch (view.getId()) {
            case R.id.rl_UserGuide:// 用户引导
                AppUtils.startActivityWithTransition(this, HelpActivity.class);
                break;
            case R.id.rl_setting:// 设置
                AppUtils.startActivityWithTransition(this, APPSettingActivity.class);
                break;
            default:
                break;
        }
    }

}
