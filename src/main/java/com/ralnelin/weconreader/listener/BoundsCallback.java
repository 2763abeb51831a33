/*
 * Callback reporting a view's new left, top, right and bottom edges.
 */
package com.ralnelin.weconreader.listener;

import android.view.View;

/**
 * view 上下左右的位置变化回调
 */
public interface BoundsCallback {
    void onBoundsChanged(View view,int left,int top,int right,int bottom);
}
