/*
 * A vertical loading indicator inflated from a layout, showing a tip text above an image that bobs
 * up and down without end. The animation starts in the constructor, and setLoadingTipText changes
 * the message.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelin.weconreader.R;

/**
 * 加载中的提示控件，显示提示文本和一个上下跳动的加载图片
 * 
 * */
public class LoadingContentView extends LinearLayout {
	private ImageView loadingImage;
	private TextView tipText;

	public LoadingContentView(Context context) {
		this(context, null);
	}

	public LoadingContentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.progressbar_layout, this, true);

		tipText = (TextView) findViewById(R.id.tv_LoadingTip);
		loadingImage = (ImageView) findViewById(R.id.iv_Loading);

		// Moves the image up by 5% of its own height; with REVERSE and INFINITE it goes up over
		// 400 ms, back down over 400 ms, and repeats.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.05f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setDuration(400);

		loadingImage.startAnimation(animation);
	}

	public void show() {
	}

	public void hide() {
	}

	public void setLoadingTipText(String text) {
		tipText.setText(text);
	}
}
