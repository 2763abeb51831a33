/*
 * Describes one app-download task: what to fetch (id, URL, package name), its reward, and two
 * separate states. One is a one-digit claim status, the other a two-digit download status from
 * DownloadInfo. Both constructors set both states to their not-downloaded codes, and position
 * marks the list row being claimed.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;

/**
 * 下载任务
 */
public class DownloadMission implements Serializable{
    //状态： 0可下载   1已下载   2已下，未领取
    public static final String STATUS_DOWNLOADABLE = "0";      //未下载
    public static final String STATUS_INSTALLED = "1";         //已下载
    public static final String STATUS_INSTALLED_GOT = "2";     //已经下载游戏
    public String appId;                 //id
    public String appName;              //标题
    public String appLogo;              //logo
    public String packageName;            //包名
    public String giveMoney;            //获得金额
    public String downloadUrl;          //下载地址
    public String status;               //状态:可下载/已下载
    public String addTime;              //更新时间
    /**
     * Takes the DownloadInfo codes "00" to "05", not the one-digit STATUS_ values used by status.
     */
    public String downloadStatus;       //下载状态，默认00未下载
    public int downloadProgress;        //下载进度（1% - 100%）
    //正在领取的position
    public int position;

    /**
     * The -1 is replaced by the position argument, so the object ends with the caller's value.
     */
    public DownloadMission(String appId, String  downloadUrl,int position){
        status = STATUS_DOWNLOADABLE;
        downloadStatus = DownloadInfo.DOWNLOAD_STATUS_DOWNLOADABLE;
        this.position = -1;
        this.appId= appId;
        this.downloadUrl = downloadUrl;
        this.position = position;
    }

    /**
     * Leaves position at -1 and appId and downloadUrl null.
     */
    public DownloadMission() {
        status = STATUS_DOWNLOADABLE;
        downloadStatus = DownloadInfo.DOWNLOAD_STATUS_DOWNLOADABLE;
        this.position = -1;
    }
}
