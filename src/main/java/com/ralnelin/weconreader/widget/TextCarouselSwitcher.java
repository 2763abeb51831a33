/*
 * Shows one line of text at a time and slides it up to the next string on a fixed delay, looping
 * through a list. Setup must follow an order: setTextStyle, then setAnimTime (which registers this
 * class as the view factory and sets the animations), then setTextStillTime (which creates the
 * Handler), then setTextList and start. Each switch message shows the next string and queues
 * itself again after the still time; a stop message removes the pending switches. Tapping the
 * visible text reports the index of the string being shown.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class TextCarouselSwitcher extends TextSwitcher implements
		ViewSwitcher.ViewFactory {

	/**
	 * Shows the next string and queues itself again.
	 */
	private static final int MSG_SWITCH = 0;

	private static final int MSG_STOP = 1;
	// 当前要显示内容的下标
	private int index = -1;
	// 上下文环境
	private Context context;
	// 定时发送消息用到的handler
	private Handler handler;
	// 存储要显示的内容
	private ArrayList<String> textList;
	// 条目点击监听
	private ItemClickListener itemClickListener;
	// 文字大小
	private float textSize = 16.0f;
	// 文字内边距
	private int padding = 5;
	// 文字颜色
	private int textColor = 0xff000000;

	/**
	 * 设置文体样式
	 * 
	 * @param textSize
	 *            文字大小
	 * @param padding
	 *            文字内边距
	 * @param textColor
	 *            文字颜色
	 */
	public void setTextStyle(float textSize, int padding, int textColor) {
		// Only views made afterwards use these values, and makeView runs when setAnimTime calls
		// setFactory, so call this first.
		this.textSize = textSize;
		this.padding = padding;
		this.textColor = textColor;
	}

	public TextCarouselSwitcher(Context context) {
		this(context, null);
		this.context = context;
	}

	public TextCarouselSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The switcher keeps its own list; setTextList copies into it.
		textList = new ArrayList<String>();
	}

	/**
	 * 设置切换动画时长
	 * 
	 * @param animTime
	 */
	public void setAnimTime(long animTime) {
		setFactory(this);
		// animTime is used both as the duration in milliseconds and as the slide distance in
		// pixels. For example, 300 makes text enter from 300 px below over 300 ms and leave 300 px
		// upward.
		TranslateAnimation in = new TranslateAnimation(0.0f, 0.0f, animTime,
				0.0f);
		in.setDuration(animTime);
		in.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation out = new TranslateAnimation(0.0f, 0.0f, 0.0f,
				-animTime);
		out.setDuration(animTime);
		out.setInterpolator(new AccelerateInterpolator());
		setInAnimation(in);
		setOutAnimation(out);
	}

	/**
	 * 设置每条文字的停留时长
	 * 
	 * @param stillTime
	 */
	public void setTextStillTime(final long stillTime) {
		// Must run before start() or stop(), which both send to this handler. It handles messages
		// on the calling thread's looper.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SWITCH:
					if (textList.size() > 0) {
						index++;
						// index grows without bound and is reduced modulo the size. For example,
						// with 3 strings the first message shows item 0, then 1, 2, 0 and so on.
						setText(textList.get(index % textList.size()));
					}
					// Queues the next switch even when the list is empty, so text added later
					// starts showing without another start().
					handler.sendEmptyMessageDelayed(MSG_SWITCH, stillTime);
					break;
				case MSG_STOP:
					// Clears only switches that are already queued.
					handler.removeMessages(MSG_SWITCH);
					break;
				}
			};
		};
	}

	/**
	 * 设置要显示的文本内容
	 * 
	 * @param textList
	 */
	public void setTextList(ArrayList<String> textList) {
		this.textList.clear();
		this.textList.addAll(textList);
		// Resets so that the next switch shows the first string again.
		index = -1;
	}

	// 开始显示
	public void start() {
		handler.sendEmptyMessage(MSG_SWITCH);
	}

	// 停止显示
	public void stop() {
		handler.sendEmptyMessage(MSG_STOP);
	}

	// TextSwitcher实现ViewFactory接口必须实现的方法，用来初始化内部View
	@Override
	public View makeView() {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setMaxLines(1);
		textView.setPadding(padding, padding, padding, padding);
		// 字体颜色
		textView.setTextColor(textColor);
		textView.setTextSize(textSize);
		textView.setClickable(true);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until the first switch has run, while index is still -1; the
				// reported position matches the string on screen.
				if (itemClickListener != null)
					if (textList.size() > 0 && index != -1)
						itemClickListener.onItemClick(index % textList.size());
			}
		});
		return textView;
	}

	public void setOnItemClickListener(ItemClickListener l) {
		itemClickListener = l;
	}

	// 对TextSwitcher添加内容点击事件
	public interface ItemClickListener {
		void onItemClick(int position);
	}

}
