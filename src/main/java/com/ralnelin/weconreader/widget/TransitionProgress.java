/*
 * A RoundCornerProgressBar that animates upward to a new value in steps of 1 every 10 ms, driven
 * by messages on a Handler, while a lower value applies at once. targetProgress holds the clamped
 * destination that each handler step moves toward.
 */
package com.ralnelin.weconreader.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * 过渡的进度条
 * 
 * */
public class TransitionProgress extends RoundCornerProgressBar {

	private static final int MSG_UPDATE = 1;
	
	private float targetProgress;
	
	public TransitionProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TransitionProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionProgress(float progress) {
		if (progress < 0.0f){
			targetProgress = 0.0f;
		}else if (progress > getMax()){
			targetProgress = getMax();
		}else{
			targetProgress = progress;
		}
		
		//设置的进度小于当前进度,则直接设置,不需要过渡
		if (progress < getProgress()){
			this.setProgress(progress);
		}else{
			// Clearing pending steps first keeps a single update chain running toward the latest
			// target.
			progressHandler.removeMessages(MSG_UPDATE);
			progressHandler.obtainMessage(MSG_UPDATE).sendToTarget();
		}
	}
	
	private Handler progressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Example: from 20 with target 25, the first step runs at once and four more follow 10
			// ms apart, the last capped so it never passes the target.
			float next = getProgress() + 1;
			TransitionProgress.super.setProgress(next > targetProgress ? targetProgress : next);
			
			if (getProgress() < targetProgress){
				progressHandler.sendEmptyMessageDelayed(MSG_UPDATE, 10);
			}
		}
	};
}
