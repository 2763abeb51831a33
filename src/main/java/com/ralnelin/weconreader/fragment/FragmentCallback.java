/*
 * Callbacks a fragment receives for handler messages, broadcasts and loaded product ID lists;
 * BaseFragment gives each an empty default.
 */
package com.ralnelin.weconreader.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;

public interface FragmentCallback {

    void onMessage(Message msg);

    void onBroadcastReceived(Context context, Intent intent);

    void onListLoaded(ArrayList<String> productIds);
}
