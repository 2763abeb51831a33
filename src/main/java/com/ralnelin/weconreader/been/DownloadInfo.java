/*
 * Holds one item's download state as a two-digit status code plus an integer progress. A new
 * instance starts as not downloaded with progress 0, and toString prints every field by
 * reflection.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/*
 * 下载信息 默认为00
 */
public class DownloadInfo implements Serializable {
    //下载状态
    public static final String DOWNLOAD_STATUS_DOWNLOADABLE = "00";//未下载
    public static final String DOWNLOAD_STATUS_READY_DOWNLOAD = "01";//准备下载
    public static final String DOWNLOAD_STATUS_DOWNLOADING = "02";//下载中
    public static final String DOWNLOAD_STATUS_ERROR = "03";//下载错误
    public static final String DOWNLOAD_STATUS_PAUSE = "04";//暂停
    public static final String DOWNLOAD_STATUS_DOWNLOADED = "05"; //已下载

    /**
     * The codes are strings compared with equals, so "5" would not match
     * DOWNLOAD_STATUS_DOWNLOADED ("05").
     */
    public String downloadStatus;                //状态
    public int downloadProgress;                 //下载进度
    public DownloadInfo() {
        downloadStatus = DOWNLOAD_STATUS_DOWNLOADABLE;
    }

    @Override
    public String toString() {

        return  ToStringBuilder.reflectionToString(this);
    }
}
