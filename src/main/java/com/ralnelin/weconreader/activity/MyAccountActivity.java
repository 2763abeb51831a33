/*
 * Shows and edits the signed-in user's profile: avatar, nickname, mobile, sex, birthday and
 * register-type badge, plus logout. The User and UserExtra arrive as launch extras, are bound in
 * onCreate and drawn by refreshUserInfo. Each edit opens a dialog or picker whose callback starts
 * a background task on the shared handler behind a loading indicator. handleMessage reads the
 * returned Result, updates user or userExtra, and redraws. Visitor accounts cannot change avatar
 * or mobile; they get a confirm dialog that can lead to binding the account. Logout removes the
 * stored encryptId and opens LoginActivity.
 */
package com.ralnelin.weconreader.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.been.User;
import com.ralnelin.weconreader.been.UserExtra;
import com.ralnelin.weconreader.bitmap.DisplayOptions;
import com.ralnelin.weconreader.bitmap.ImageLoader;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ToolbarHelper;
import com.ralnelin.weconreader.logic.EditBirthdayTask;
import com.ralnelin.weconreader.logic.EditFaceImageTask;
import com.ralnelin.weconreader.logic.EditMobileTask;
import com.ralnelin.weconreader.logic.EditNickNameTask;
import com.ralnelin.weconreader.logic.EditSexTask;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DateUtil;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.ViewUtils;
import com.ralnelin.weconreader.widget.CommonDialog;
import com.ralnelin.weconreader.widget.dialog.BaseDialogFragment;
import com.ralnelin.weconreader.widget.dialog.EditMobileDialog;
import com.ralnelin.weconreader.widget.dialog.EditNicknameDialog;
import com.ralnelin.weconreader.widget.dialog.ImagePickerDialog;
import com.ralnelin.weconreader.widget.dialog.SexSelectDialog;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the callbacks of its edit dialogs and image picker so their results come back to this
 * activity.
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener,
        EditMobileDialog.EditMobileCallback, EditNicknameDialog.EditNicknameCallback,
        BaseDialogFragment.ResultCallback, ImagePickerDialog.ImageSelectListener {
    /**
     * Request code given to the sex dialog and matched in onResult.
     */
    public static final int REQUEST_SEX = 1;
    /**
     * Request code for the bind-visitor screen. A RESULT_OK for it closes this screen in
     * onActivityResult.
     */
    public static final int REQUEST_BIND_VISITOR = 2;
    @BindView(R.id.commonToolbar)
    View commonTbLl;
    @BindView(R.id.user_account_id)
    protected TextView userAccountId;
    @BindView(R.id.tv_Mobile)
    protected TextView tv_Mobile;
    @BindView(R.id.tv_Nickname)
    protected TextView tv_Nickname;
    @BindView(R.id.iv_UserFace)
    protected ImageView iv_UserFace;
    @BindView(R.id.tv_Sex)
    protected TextView tv_Sex;
    @BindView(R.id.tv_Birthday)
    protected TextView tv_Birthday;
    @BindView(R.id.iv_RegisterType)
    protected ImageView iv_RegisterType;
    @BindView(R.id.ll_RegisterTypePanel)
    protected LinearLayout ll_RegisterTypePanel;
    /**
     * Required launch extras, filled by AutoBundle.bind in onCreate. Every redraw reads both.
     */
    @AutoBundleField
    public User user;
    @AutoBundleField
    public UserExtra userExtra;
    private ImageLoader imageLoader;
    private DisplayOptions displayOptions;
    private EditMobileDialog mobileDialog;
    private EditNicknameDialog nicknameDialog;
    private SexSelectDialog sexDialog;
    private ImagePickerDialog avatarDialog;
    private CommonDialog messageDialog;
    /**
     * Cached from user in refreshUserInfo, which onCreate calls before any click can arrive.
     */
    private boolean isVisitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind and before refreshUserInfo, which needs both the bound views
        // and user/userExtra.
        AutoBundle.bind(this);

        initToolbar();
        imageLoader = ImageLoader.getInstance(this);
        displayOptions = new DisplayOptions();
        displayOptions.setAnimation((Animation) null);
        displayOptions.setAnimationType(1);
        // The same default avatar serves as the placeholder while loading and after a failed load.
        displayOptions.setLoadingBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_normal));
        displayOptions.setLoadFailBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_icon_normal));

        // Needs imageLoader and displayOptions to be set up, so it comes last.
        refreshUserInfo();
    }

    private void initToolbar() {
        ToolbarHelper helper = ToolbarHelper.with(this, commonTbLl);
        helper.setTitle(getString(R.string.u_AccountDetail)).build();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every reply ends the loading indicator, whether or not it succeeded.
        hideLoading();
        Result result;
        switch (msg.what) {
        // The nickname, avatar and mobile replies share one pattern. A missing or non-Result
        // payload gives a failure toast, and a non-empty errorMsg is shown while the dialog stays
        // open. Otherwise the dialog closes, and a non-empty content becomes the new value, saved
        // through UserManager and displayed. An empty content still closes the dialog with a
        // success toast but changes nothing.
        case 1013:
            if (null == msg.obj || !(msg.obj instanceof Result)) {
                showToast(R.string.modification_fail);
                break;
            }
            result = (Result) msg.obj;
            if (!TextUtils.isEmpty(result.errorMsg)) {
                showToast(result.errorMsg);
                break;
            }
            // Relies on nicknameDialog having been set when the nickname row was clicked, before
            // this task started.
            nicknameDialog.dismiss();
            showToast(R.string.modification_success);
            String nickname = result.content;
            if (!TextUtils.isEmpty(nickname)) {
                user.nickName = nickname;
                UserManager.saveUser(this, user);

                tv_Nickname.setText(user.nickName);
            }
            break;
        case 1015:
            if (null == msg.obj || !(msg.obj instanceof Result)) {
                showToast(R.string.modification_fail);
                break;
            }
            result = (Result) msg.obj;
            if (!TextUtils.isEmpty(result.errorMsg)) {
                showToast(result.errorMsg);
                break;
            }
            avatarDialog.dismiss();
            showToast(R.string.modification_success);
            String avatar = result.content;
            if (!TextUtils.isEmpty(avatar)) {
                user.avatar = avatar;
                UserManager.saveUser(this, user);
                imageLoader.display(iv_UserFace, avatar, displayOptions, true);
            }
            break;
        case 1016:
            if (null == msg.obj || !(msg.obj instanceof Result)) {
                showToast(R.string.modification_fail);
                break;
            }
            result = (Result) msg.obj;
            if (!TextUtils.isEmpty(result.errorMsg)) {
                showToast(result.errorMsg);
                break;
            }
            mobileDialog.dismiss();
            showToast(R.string.modification_success);
            String telephone = result.content;
            if (!TextUtils.isEmpty(telephone)) {
                user.telephone = telephone;
                UserManager.saveUser(this, user);

                tv_Mobile.setText(user.telephone);
            }
            break;
        // Sex and birthday replies are judged by result.success instead of errorMsg. The new value
        // comes from the message's data bundle, is written to userExtra, and the whole screen is
        // redrawn.
        case 10216:
            if (null == msg.obj || !(msg.obj instanceof Result)) {
                showToast(R.string.modification_fail);
                break;
            }
            result = (Result) msg.obj;
            if (result.success) {
                showToast(result.content);
                userExtra.setSex(msg.getData().getInt("sex"));
                // The sex value is sent as the "sex" parameter of the SexClick event through
                // trackEvent below.
                trackEvent("SexClick", "" + msg.getData().getInt("sex"));
                refreshUserInfo();
            } else showToast(result.errorMsg);
            break;
        case 10217:
            if (null == msg.obj || !(msg.obj instanceof Result)) {
                showToast(R.string.modification_fail);
                break;
            }
            result = (Result) msg.obj;
            if (result.success) {
                showToast(result.content);
                userExtra.setBirthday(msg.getData().getString("birthday"));
                refreshUserInfo();
            } else showToast(result.errorMsg);
            break;
        default:
            break;
        }
    }

    @OnClick({ R.id.rl_EditAvatar, R.id.rl_EditNickname, R.id.rl_Sex, R.id.rl_Birthday, R.id.rl_EditMobile,
            R.id.bt_Logout })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_EditAvatar:
            // Visitors get the bind-account prompt with actionId 0, under which the dialog's first
            // button does nothing.
            if (isVisitor) {
                showConfirmDialog(getString(R.string.title_tip), getString(R.string.visitor_information_tip),
                        getString(R.string.cancel), getString(R.string.setting_account), 0);
                break;
            }
            avatarDialog = ImagePickerDialog.newInstance(this, true);
            avatarDialog.show(getSupportFragmentManager(), "editAvatarDialog");
            break;
        case R.id.rl_EditNickname:
            nicknameDialog = EditNicknameDialog.newInstance(user, this);
            nicknameDialog.show(getSupportFragmentManager(), "editNicknameDialog");
            break;
        case R.id.rl_Sex:
            sexDialog = SexSelectDialog.newInstance(userExtra.getSex());
            sexDialog.show(getSupportFragmentManager(), "editSexDialog");
            // The dialog's choice comes back through onResult with REQUEST_SEX.
            sexDialog.setResultTarget(this, REQUEST_SEX);
            break;
        case R.id.rl_Birthday:
            // Starts from today unless a stored birthday parses, so the picker opens on the
            // current value when there is one.
            Calendar calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(userExtra.getBirthday())) {
                Date date = DateUtil.parseDate(userExtra.getBirthday());
                if (date != null) calendar.setTime(date);
            }
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, hence the +1; for example, 1990, 0, 5 becomes
                    // "1990-01-05".
                    String birthday = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-"
                            + String.format("%02d", dayOfMonth);
                    Logger.log("birthday-->" + birthday + "  year-->" + year + "  monthOfYear-->" + monthOfYear
                            + "  dayOfMonth-->" + dayOfMonth);
                    // A task starts only when the pick differs from the stored string, so choosing
                    // the same day again sends nothing.
                    if (TextUtils.isEmpty(userExtra.getBirthday()) || !userExtra.getBirthday().equals(birthday)) {
                        updateBirthday(birthday);
                    } else Logger.log("chose date same");
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
            break;
        case R.id.rl_EditMobile:
            if (isVisitor) {
                showConfirmDialog(getString(R.string.title_tip), getString(R.string.visitor_information_tip),
                        getString(R.string.cancel), getString(R.string.setting_account), 0);
                break;
            }
            // A number can only be added, not replaced: once telephone is set, the row just shows
            // a hint.
            if (TextUtils.isEmpty(user.telephone)) {
                mobileDialog = EditMobileDialog.newInstance(user, this);
                mobileDialog.show(getSupportFragmentManager(), "editMobileDialog");
            } else showToast(R.string.modification_mobile_added_hint);
            break;
        case R.id.bt_Logout:
            if (isVisitor) {
                // For visitors, logout asks first and passes bt_Logout, so the dialog's first
                // button performs the same logout.
                showConfirmDialog(getString(R.string.title_tip), getString(R.string.cancel_visitor_tip),
                        getString(R.string.cancel_continue), getString(R.string.setting_account), R.id.bt_Logout);
                break;
            }
            // Logging out ends the session: without its encryptId no user counts as signed in.
            PreferenceHelper.remove(this, "USER_CONFIG", new String[]{"encryptId"});
            AppUtils.startActivityWithTransition(this, LoginActivity.class);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onNicknameSubmitted(String text) {
        showLoading();
        new EditNickNameTask(handler, text).execute();
    }

    @Override
    public void onNicknameCancelled() {}

    @Override
    public void onImageSelected(File file) {
        if (file != null) {
            showLoading();
            new EditFaceImageTask(handler, file).execute();
        }
    }

    @Override
    public void onMobileSubmitted(String text) {
        showLoading();
        new EditMobileTask(handler, text).execute();
    }

    public void updateSex(int sex) {
        showLoading();
        new EditSexTask(handler, sex).execute();
    }

    public void updateBirthday(String birthday) {
        showLoading();
        new EditBirthdayTask(handler, birthday).execute();
    }

    @Override
    public void onMobileCancelled() {}

    /**
     * Rebuilds every field from user and userExtra, and runs again after each sex or birthday
     * edit.
     */
    private void refreshUserInfo() {
        imageLoader.display(iv_UserFace, user.avatar, displayOptions, true);
        // isVisitor is recomputed here, so it stays in step with the user being shown.
        isVisitor = user.getIsVistor() == 1;
        userAccountId.setText(user.getUid());
        tv_Nickname.setText(user.nickName);
        tv_Mobile.setText(user.telephone);
        // Any sex value other than 1 is shown with the female label.
        tv_Sex.setText(userExtra.getSex() == 1 ? R.string.male_rank : R.string.female_rank);
        tv_Birthday.setText(userExtra.getBirthday());

        String registerType = userExtra.getRegisterType();
        // An empty value or "0" hides the panel, and "1" to "3" each pick an icon. Other values
        // leave the panel showing whatever image the layout set.
        if (TextUtils.isEmpty(registerType) || registerType.equals("0"))
            ViewUtils.gone(ll_RegisterTypePanel);
        else if (registerType.equals("1")) iv_RegisterType.setImageResource(R.drawable.login_qq);
        else if (registerType.equals("2")) iv_RegisterType.setImageResource(R.drawable.login_weibo);
        else if (registerType.equals("3")) iv_RegisterType.setImageResource(R.drawable.login_wechat);
    }

    @Override
    public void onResult(int requestType, int resultCode, Intent data) {
        switch (requestType) {
        case REQUEST_SEX:
            // Only an OK result carrying "sex" counts, and a task runs only when the choice
            // differs from the current value.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("sex")) {
                int sex = data.getIntExtra("sex", 1);
                if (sex != userExtra.getSex()) updateSex(sex);
            }
            break;
        default:
            break;
        }
    }

    // 显示Dialog
    public void showConfirmDialog(String title, String message, String btnConfirmText, String btnCancelText,
            final int actionId) {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        // Its listener keeps the actionId of the call that built it.
        if (messageDialog == null || !messageDialog.isShowing()) {
            messageDialog = new CommonDialog(this, R.style.readerDialog, 4, title,
                    message, btnConfirmText, btnCancelText, new CommonDialog.DialogClickListener() {
                        @Override
                        public void onDialogClick(int type) {
                            switch (type) {
                            // Type 1 acts only when the dialog was opened with actionId bt_Logout;
                            // with 0 it does nothing.
                            case 1:
                                // 退出登录按钮事件响应
                                if (actionId == R.id.bt_Logout) {
                                    PreferenceHelper.remove(MyAccountActivity.this, "USER_CONFIG", new String[]{"encryptId"});
                                    AppUtils.startActivityWithTransition(MyAccountActivity.this, LoginActivity.class);
                                    MyAccountActivity.this.finish();
                                }
                                break;
                            // Type 2 opens the bind-visitor screen under REQUEST_BIND_VISITOR.
                            case 2:
                                // 绑定游客账号
                                AppUtils.startActivityForResultWithTransition(MyAccountActivity.this,
                                        BindVisitorAccountActivity.class, REQUEST_BIND_VISITOR);
                                break;
                            default:
                                break;
                            }
                        }
                    });
            messageDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful bind this screen closes; all other results are ignored.
        if (requestCode == REQUEST_BIND_VISITOR && resultCode == RESULT_OK) finish();
    }

    /**
     * Stores value under the "sex" key whatever target is, then forwards to the map-based
     * trackEvent.
     */
    public void trackEvent(String target, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sex", value);
        trackEvent(target, params);
    }
}
