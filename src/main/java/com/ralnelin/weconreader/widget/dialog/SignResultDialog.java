/*
 * Plays a sign-in reward animation, then waits for a tap or a back press to close. onCreate binds
 * the views, writes the integral text and schedules the sequence: the book and two circles pop in,
 * a one-shot leaf frame animation starts at 1250 ms, the star at 1650 ms, and the text and success
 * image at 2150 ms, which sets revealed. hideResult acts only once revealed and only once,
 * shrinking and fading rlMain for 300 ms before dismissing. onDialogShown clears the window
 * background and routes the back key to hideResult.
 */
package com.ralnelin.weconreader.widget.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnelin.weconreader.R;

public class SignResultDialog extends BaseDialogFragment {
    private Unbinder unbinder;
    /**
     * Text shown in tvSignIntegral; it is set only by newInstance and is not stored in arguments.
     */
    private String integral;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.iv_sign_circle_1)
    ImageView ivSignCircle1;
    @BindView(R.id.iv_sign_circle_2)
    ImageView ivSignCircle2;
    @BindView(R.id.iv_sign_book)
    ImageView ivSignBook;
    @BindView(R.id.iv_sign_leaf)
    ImageView ivSignLeaf;
    @BindView(R.id.iv_sign_book_tip)
    ImageView ivSignBookTip;
    @BindView(R.id.iv_SignStar)
    ImageView ivSignStar;
    @BindView(R.id.rl_sign_book)
    RelativeLayout rlSignBook;
    @BindView(R.id.tv_sign_integral)
    TextView tvSignIntegral;
    @BindView(R.id.iv_sign_success)
    ImageView ivSignSuccess;

    private AnimationDrawable frameAnimation;
    /**
     * False from the start of the sequence until the 2150 ms runnable runs, which gates
     * hideResult.
     */
    private boolean revealed;
    /**
     * Non-null once a hide has begun, so further taps or back presses start no second hide.
     */
    private AnimationSet hideAnimation;

    public static SignResultDialog newInstance(String integral) {
        SignResultDialog fragment = new SignResultDialog();
        fragment.integral = integral;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomLayout(R.layout.dialog_sign_result);
        // Binds before showResult, because showResult writes to the bound views; the layout is set
        // first since binding reads customView.
        ButterKnife.bind(this, customView);
        showResult();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds again to keep an Unbinder, which onDestroyView needs.
        unbinder = ButterKnife.bind(this, customView);
        return view;
    }

    private void showResult() {
        tvSignIntegral.setText(integral);
        startAnimations();
    }

    private void startAnimations() {
        revealed = false;
        // All three start at once: the book pops over 1000 ms, circle 1 over 500 ms and circle 2
        // over 750 ms.
        rlSignBook.startAnimation(createPopAnimation(bookDuration));
        ivSignCircle1.startAnimation(createPopAnimation((long) (bookDuration * 0.5)));
        ivSignCircle2.startAnimation(createPopAnimation((long) (bookDuration * 0.75)));

        frameAnimation = new AnimationDrawable();
        frameAnimation.setOneShot(true);
        // Spreads frameDuration over the frames, 400 / 10 = 40 ms each, so the leaf run ends near
        // 1650 ms, when the star starts.
        int duration = (int) (frameDuration / leafFrames.length);
        for (int i = 0; i < leafFrames.length; i++) {
            frameAnimation.addFrame(ContextCompat.getDrawable(getContext(), leafFrames[i]), duration);
        }

        ivSignBook.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each delayed runnable checks its views for null, because unbind clears them if
                // the view is destroyed before the delay ends.
                if (ivSignBookTip != null) {
                    ivSignBookTip.setBackground(frameAnimation);
                    frameAnimation.start();
                }
            }
        }, leafStartDelay);

        ivSignStar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ivSignStar!=null){
                    // The star grows from its bottom edge (pivot 1) with no rotation and
                    // overshoots with tension 2 over 300 ms.
                    AnimationSet anim = createAnimation(false, 1, revealDuration);
                    anim.setInterpolator(new OvershootInterpolator(2));
                    ivSignStar.startAnimation(anim);
                    ivSignStar.setVisibility(View.VISIBLE);
                }
            }
        }, starStartDelay);

        // Runs after textStartDelay (2150 ms), half a star beat after the star.
        ivSignStar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvSignIntegral != null && ivSignSuccess != null) {
                    Animation anim = new AlphaAnimation(0, 1);
                    anim.setDuration(revealDuration);
                    tvSignIntegral.startAnimation(anim);
                    // One AlphaAnimation instance drives both views over 300 ms.
                    ivSignSuccess.startAnimation(anim);
                    tvSignIntegral.setVisibility(View.VISIBLE);
                    ivSignSuccess.setVisibility(View.VISIBLE);
                }
                revealed = true;
            }
        }, textStartDelay);

    }

    public AnimationSet createPopAnimation(long duration) {
        return createAnimation(true, 0.5f, duration);
    }

    /**
     * Combines a fade from 0 to 1 with a scale from 0 to 1 about the horizontal centre, pivoting
     * at the given fraction of the height; addRotate adds two full turns (720 degrees) about the
     * centre. AnimationSet(true) shares one interpolator, and setDuration applies to every child.
     */
    public AnimationSet createAnimation(boolean addRotate, float pivot, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, pivot);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        if (addRotate) {
            animationSet.addAnimation(new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        }

        animationSet.setDuration(duration);
        return animationSet;
    }

    @OnClick(R.id.rl_main)
    public void onClick() {
        hideResult();
    }

    public void hideResult() {
        // Before 2150 ms this does nothing, so early taps and back presses are ignored.
        if (revealed && hideAnimation == null) {
            Animation alpha = new AlphaAnimation(1, 0);
            Animation scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            hideAnimation = new AnimationSet(true);
            hideAnimation.setDuration(hideDuration);
            hideAnimation.addAnimation(alpha);
            hideAnimation.addAnimation(scale);
            rlMain.startAnimation(hideAnimation);

            // Dismisses after hideDuration (300 ms), the same length as the animation; the
            // qualified super call runs the base class dismiss directly.
            rlMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SignResultDialog.super.dismiss();
                }
            }, hideDuration);
        }
    }

    @Override
    protected void onDialogShown(DialogInterface dialog) {
        super.onDialogShown(dialog);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.full_transparent);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Returns true for back so the dialog does not close by itself and hideResult
                // decides; other keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
                    hideResult();
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // Animation timings in milliseconds
    private long bookDuration = 1000;
    /**
     * Field initializers run in declaration order, so each delay may use only fields declared
     * above it: leafStartDelay = 1000 + 250 = 1250.
     */
    private long leafStartDelay = bookDuration + 250;
    private long starDelayBase = 1000;
    private long revealDuration = 300;
    private long hideDuration = 300;
    private long frameDuration = 400;
    /**
     * 1250 + 400 = 1650 ms; textStartDelay then adds 1000 / 2 = 500, giving 2150 ms.
     */
    private long starStartDelay = leafStartDelay + frameDuration;
    private long textStartDelay = starStartDelay + starDelayBase / 2;
    private int[] leafFrames = new int[]{R.drawable.sign_leaf_0, R.drawable.sign_leaf_1, R.drawable.sign_leaf_2,
            R.drawable.sign_leaf_3, R.drawable.sign_leaf_4, R.drawable.sign_leaf_5, R.drawable.sign_leaf_6,
            R.drawable.sign_leaf_7, R.drawable.sign_leaf_8, R.drawable.sign_leaf_9};
}
