// Stand-in for EasyDialog (com.michael.easydialog.EasyDialog): a tip bubble with a small pointer,
// shown above or below an anchor view over a tinted full-screen backdrop, with show/dismiss
// animations.
package com.michael.easydialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyDialog {
    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;
    public static final int DIRECTION_X = 0;
    public static final int DIRECTION_Y = 1;

    public interface OnEasyDialogDismissed {
        void onDismissed();
    }

    private final Dialog dialog;
    private final FrameLayout root;
    private final LinearLayout bubble;
    private final FrameLayout content;
    private final Pointer pointer;
    private final GradientDrawable contentBackground = new GradientDrawable();
    private final List<Animator> showAnimators = new ArrayList<>();
    private final List<Animator> dismissAnimators = new ArrayList<>();
    private int gravity = GRAVITY_BOTTOM;
    private View attachedView;
    private int marginLeft;
    private int marginRight;
    private boolean touchOutsideDismiss = true;
    private boolean dismissing;
    private OnEasyDialogDismissed onEasyDialogDismissed;

    public EasyDialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        root = new FrameLayout(context);
        bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        contentBackground.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        contentBackground.setColor(Color.WHITE);
        content.setBackground(contentBackground);
        pointer = new Pointer(context);
        root.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchOutsideDismiss) {
                    dismiss();
                }
            }
        });
        bubble.setClickable(true);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onEasyDialogDismissed != null) {
                    onEasyDialogDismissed.onDismissed();
                }
            }
        });
    }

    public EasyDialog setLayout(View layout) {
        content.removeAllViews();
        content.addView(layout);
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        contentBackground.setColor(color);
        pointer.paint.setColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
        return this;
    }

    public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
        showAnimators.add(translation(direction, duration, values));
        return this;
    }

    public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
        dismissAnimators.add(translation(direction, duration, values));
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        showAnimators.add(ObjectAnimator.ofFloat(bubble, "alpha", values).setDuration(duration));
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        bubble.getLayoutParams().width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        root.setBackground(new ColorDrawable(color));
        return this;
    }

    public EasyDialog setOnEasyDialogDismissed(OnEasyDialogDismissed listener) {
        this.onEasyDialogDismissed = listener;
        return this;
    }

    public EasyDialog show() {
        int pointerSize = (int) (10 * root.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams pointerParams = new LinearLayout.LayoutParams(2 * pointerSize, pointerSize);
        bubble.removeAllViews();
        pointer.down = gravity == GRAVITY_TOP;
        if (pointer.down) {
            bubble.addView(content);
            bubble.addView(pointer, pointerParams);
        } else {
            bubble.addView(pointer, pointerParams);
            bubble.addView(content);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubble.getLayoutParams();
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        bubble.setVisibility(View.INVISIBLE);
        dialog.show();
        root.post(new Runnable() {
            @Override
            public void run() {
                placeBubble();
                bubble.setVisibility(View.VISIBLE);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(showAnimators);
                set.start();
            }
        });
        return this;
    }

    private void placeBubble() {
        if (attachedView == null) {
            return;
        }
        int[] anchor = new int[2];
        int[] origin = new int[2];
        attachedView.getLocationOnScreen(anchor);
        root.getLocationOnScreen(origin);
        int anchorX = anchor[0] - origin[0] + attachedView.getWidth() / 2;
        int y = pointer.down ? anchor[1] - origin[1] - bubble.getHeight()
                : anchor[1] - origin[1] + attachedView.getHeight();
        int x = Math.max(marginLeft, Math.min(anchorX - bubble.getWidth() / 2,
                root.getWidth() - marginRight - bubble.getWidth()));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubble.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        bubble.setLayoutParams(params);
        pointer.setTranslationX(anchorX - x - pointer.getLayoutParams().width / 2f);
    }

    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(dismissAnimators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }
        });
        set.start();
    }

    private ObjectAnimator translation(int direction, int duration, float... values) {
        return ObjectAnimator.ofFloat(bubble, direction == DIRECTION_X ? "translationX" : "translationY", values)
                .setDuration(duration);
    }

    /** The little triangle that points at the attached view. */
    private static class Pointer extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();
        boolean down;

        Pointer(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            path.reset();
            if (down) {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2, h);
            } else {
                path.moveTo(0, h);
                path.lineTo(w, h);
                path.lineTo(w / 2, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
