/*
 * First-run screen where the user picks one of two pictures or logs in; the choice is saved as an
 * int preference and the app moves on to IndexActivity. A picture tap disables both pictures,
 * fades the other one and slides the tapped one, and the end of that slide calls finishGuide. A
 * successful login skips the animation and finishes straight away. The saved value is 1 or 2,
 * because every path to finishGuide sets sex first.
 */
package com.ralnelin.weconreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.C;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.DisplayUtils;
import com.ralnelin.weconreader.util.ViewUtils;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.iv_Boy)
    ImageView iv_Boy;
    @BindView(R.id.iv_Girl)
    ImageView iv_Girl;
    @BindView(R.id.loginPanel)
    LinearLayout loginPanel;

    /**
     * 1 for the boy picture, 2 for the girl picture, and also 1 after a successful login.
     */
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        setupWindow();
        adjustImageSize();
    }

    /**
     * The guide draws under a translucent status bar, like the other full-picture screens.
     */
    private void setupWindow() {
        ViewUtils.setTranslucentStatus(this);
    }

    private void adjustImageSize() {
        // Each picture becomes a square half the screen width wide; for example, 540 by 540 px on
        // a 1080 px screen.
        int size = DisplayUtils.getScreenWidth((Context) this)/2;
        iv_Boy.getLayoutParams().width = size;
        iv_Boy.getLayoutParams().height = size;
        iv_Girl.getLayoutParams().width = size;
        iv_Girl.getLayoutParams().height = size;

    }

    private void animateSelection(final View view, final boolean male) {
        // Disabling both pictures stops a second pick while the 600 ms animation runs.
        iv_Boy.setEnabled(false);
        iv_Girl.setEnabled(false);

        /**渐变动画*/
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(600);//设置动画持续时间
        alpha.setFillAfter(true);//设置动画是否保持动画结束的状态

        /**根据X轴方向位置平移动画*/
        Animation translate;
        if(male){
            iv_Girl.startAnimation(alpha);
            // The boy picture slides right by half its own width, and the girl picture slides left
            // by the same amount; fillAfter keeps both views at their end state until the activity
            // closes.
            translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        }else{
            iv_Boy.startAnimation(alpha);
            translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        }
        translate.setDuration(600);
        translate.setFillAfter(true);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The guide finishes only after the slide ends, so the choice is visible before
                // the next screen opens.
                finishGuide();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(translate);
    }

    @OnClick({R.id.iv_Boy,R.id.iv_Girl,R.id.loginPanel})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Boy:
                // sex is set after the animation starts but well before it ends, so finishGuide
                // still reads the new value.
                animateSelection(view, true);
                sex = 1;
                break;
            case R.id.iv_Girl:
                animateSelection(view, false);
                sex = 2;
                break;
            case R.id.loginPanel:
                AppUtils.promptLoginForResult(this, C.R_LOGIN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case C.R_LOGIN:
                    // Login success is saved as 1, whatever was picked before.
                    sex = 1;
                    finishGuide();
                    break;
            }
        }
    }

    private void finishGuide() {
        PreferenceHelper.putInt(this, "BOOK_COLLECT_SEX_INT", sex);
        AppUtils.startActivityWithTransition(this,IndexActivity.class);
        // Finishing takes the guide off the back stack.
        finish();
    }
}
