/*
 * Callback interface through which a finished BatchOrder is handed to its listener.
 */
package com.ralnelin.weconreader.listener;

import com.ralnelin.weconreader.been.BatchOrder;

public interface BatchOrderCallback {
    void onBatchOrder(BatchOrder batchOrder);
}
