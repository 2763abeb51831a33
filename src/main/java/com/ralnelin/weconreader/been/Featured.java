package com.ralnelin.weconreader.been;

import java.io.Serializable;

/**
 * The type field holds one of the TYPE_ string codes, and its value picks the image size.
 */
public class Featured implements Serializable{
    public static final String TYPE_ONE = "0";//热门
    public static final String TYPE_TWO = "1";//状态
    public static final String TYPE_THREE = "2";//信誉
    public static final String TYPE_FOURTH = "3";//爽无
    //以下接口里面的字段
    public String bookId;
    public String endTime;  //推荐最后时间
    public String url;      //图片的地址
    public int recommendId;       //推荐位id
    public String webface;        //图片是在线
    public String webfacelocal;   //图片是离线
    /**
     * Expected to match one of the TYPE_ constants; any other value matches none of them.
     */
    public String type;         //推荐位类型：0：热门；1：状态；2：信誉；3：爽无 判断图片大小
}
